package com.ng.mangazone.utils;

import android.content.Context;
import android.content.Intent;

import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.save.UserSession;

import java.io.File;

public class AppRestarter {

    /**
     * Creates the manga folder and sets the login flag from the stored session.
     */
    public static void initAppState() {
        new File(AppConfig.mangaRootDir).mkdirs();
        AppConfig.isLogin = UserSession.getUserId() != -1 && UserSession.getLoginType() != 0;
    }

    /**
     * Restarts the app at its launcher activity in a fresh task; callable from any thread.
     */
    public static void restartApp() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
