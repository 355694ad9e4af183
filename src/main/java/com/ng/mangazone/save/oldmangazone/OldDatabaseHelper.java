/*
 * Opens the old app's SQLite file by name through SQLiteOpenHelper, after first checking that the
 * file exists so that no empty database gets created. The table name constants let readers query
 * the three old tables. onCreate only describes those tables for a file that has none, and the
 * empty version callbacks let a file of any version be opened as it is.
 */
package com.ng.mangazone.save.oldmangazone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The old app's database, read once to move its data into the new stores.
 */
public class OldDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "mangazone.db";
    public static final String MANGA_SECTION_TABLE = "manga_section";
    public static final String READ_HISTORY_TABLE = "read_history";
    public static final String CHAPTER_RECORD_TABLE = "chapter_record";

    private OldDatabaseHelper(Context context) {
        // At version 1, a file at version 0 goes to onCreate and a file at a higher version goes
        // to onDowngrade.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * A helper over the old database, or null when the old app left none.
     */
    public static OldDatabaseHelper getInstance(Context context) {
        // SQLiteOpenHelper would create the file on first open, so a missing file is caught here
        // before any helper is made.
        if (!context.getDatabasePath(DATABASE_NAME).exists()) {
            return null;
        }
        return new OldDatabaseHelper(context);
    }

    /**
     * Runs only for a file without a schema version: the tables as the old app had them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves any table that is already there untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MANGA_SECTION_TABLE + " (manga_id INTEGER, manga_name TEXT, no TEXT,"
                + " status TEXT, manga_cover TEXT, chapterid TEXT, update_time TEXT, url_total TEXT, url_current TEXT,"
                + " urls TEXT, prev_chapter_id TEXT, next_chapter_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + READ_HISTORY_TABLE + " (id TEXT, name TEXT, code TEXT, author TEXT,"
                + " cover TEXT, chapterid TEXT, lastreaddate INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAPTER_RECORD_TABLE + " (chapterid TEXT, source_name TEXT,"
                + " source_code TEXT, source_domain TEXT, source_weblink TEXT, page INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The old app's schema version may be higher than this one; its tables are read as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
