/*
 * Robolectric test that starts ApiServer through ServerRule and launches MainActivity from the
 * launcher intent. It waits until the account config is set and the start-up message config has
 * been stored, then prints the visible text of every window root, in order.
 */
package com.ng.mangazone;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not run by default): the server stand-in, then the app from its
 * launcher intent until the first screen's requests have answered; prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void start() {
        ServerRule.launch();
        // idleUntil runs the main looper between checks, so callbacks posted when the start-up
        // requests answer can set both values.
        ServerRule.idleUntil(() -> MyApplication.accountConfig != null
                && !AppPreferences.getString("get_start_up_message_config").isEmpty());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Each window, whether the activity, a dialog or a popup, has its own view root.
        String[] names = windows.getViewRootNames();
        for (int i = 0; i < names.length; i++) {
            System.out.println("--- window " + (i + 1));
            print(windows.getRootView(names[i]));
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews with text are printed; layouts are descended into below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
