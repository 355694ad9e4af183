/*
 * A MessageDialog with a fixed message. Its Details button opens DetailActivity with the id stored
 * by setMangaId, and its Close button only dismisses.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.Intent;

import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.utils.StringUtils;

/**
 * Shown for a download of a restricted manga (section types 2 and 3), which has no offline page:
 * it offers the manga's detail page instead.
 */
public class MangaActionDialog extends MessageDialog {

    private String mangaId;

    public MangaActionDialog(final Context context) {
        super(context);
        setMessage("This manga is restricted and cannot be read offline.");
        setPositiveButton("Details", v -> {
            dismiss();
            Intent intent = new Intent(context, DetailActivity.class);
            // The id is read on the tap, so setMangaId may come any time before it; the id passes
            // through toIdSafe before going into the id extra.
            intent.putExtra("id", StringUtils.toIdSafe(mangaId));
            context.startActivity(intent);
        });
        setNegativeButton("Close", v -> dismiss());
    }

    public void setMangaId(String mangaId) {
        this.mangaId = mangaId;
    }
}
