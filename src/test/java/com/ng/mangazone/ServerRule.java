/*
 * JUnit rule with static helpers for Robolectric tests. before and after start and stop ApiServer
 * around each test, and serve restarts it on custom data. The other helpers drive the app: they
 * launch MainActivity, wait on the main looper, find the visible fragment, catch the next started
 * activity, sign up, read text and send drags. idleUntil is the common wait: it runs posted
 * main-thread work and polls a condition, since background work finishes on other threads.
 */
package com.ng.mangazone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ng.mangazone.activity.MainActivity;
import com.ng.mangazone.activity.account.SignUpActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the API server stand-in around each test, the app started as its users start it. */
public class ServerRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        ApiServer.start();
    }

    @Override
    protected void after() {
        ApiServer.stop();
    }

    /** Runs the main looper until the condition holds (background requests answered), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        // The deadline is 10 s in nanoseconds; nanoTime is not affected by changes to the wall
        // clock.
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (true) {
                // Runs the tasks queued on the main looper, so callbacks posted by background work
                // run before the check.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The condition is checked once more after the deadline passes before this fails.
                assertTrue("timed out", System.nanoTime() < end);
                // A real sleep gives background threads time between polls.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Wraps an exception thrown by the condition or by the sleep; the timeout's
            // AssertionError is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** Restarts the server on the given data (the form of stubs/apiserver/data.json) for the rest of the test. */
    public static void serve(String json) throws IOException {
        File data = File.createTempFile("data", ".json");
        // The temp file holds the JSON for the restarted server and is removed when the JVM exits.
        data.deleteOnExit();
        Files.writeString(data.toPath(), json);
        // The property is set only around the restart and cleared in finally, so later starts,
        // such as the rule's next before, don't see it.
        System.setProperty("mangazone.api.data", data.getPath());
        try {
            ApiServer.stop();
            ApiServer.start();
        } finally {
            System.clearProperty("mangazone.api.data");
        }
    }

    /** The launcher intent of the app. */
    public static Intent launcher() {
        // The package manager resolves the launcher activity declared for the package.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ng.mangazone");
    }

    /** MainActivity from the intent, created, started and resumed. */
    public static MainActivity launch(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so the activity is fully shown
        // on return.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** MainActivity from the launcher intent, created, started and resumed. */
    public static MainActivity launch() {
        return launch(launcher());
    }

    /** The one fragment of the activity that is visible. */
    public static Fragment visibleFragment(MainActivity activity) {
        // Idles first so pending fragment transactions commit before visibility is checked;
        // returns the first visible fragment, or null when none is visible.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /** The next started activity's intent (once one is started; intents without a component skipped), checked to open the class. */
    public static Intent next(Activity from, Class<? extends Activity> type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            do {
                // Each intent taken is consumed; those without a component, such as implicit ones,
                // are skipped.
                next[0] = shadowOf(from).getNextStartedActivity();
            } while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        // Fails when the first intent that has a component opens a different class.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Signs up through SignUpActivity with password "secret1"; the user stays signed in. */
    public static void signUp(String email) {
        // The email arrives as the email extra, and both password fields get the same text, so
        // they match.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, new Intent().putExtra("email", email)).setup().get();
        ((EditText) signUp.findViewById(R.id.et_enter_password)).setText("secret1");
        ((EditText) signUp.findViewById(R.id.et_enter_confirm_password)).setText("secret1");
        signUp.findViewById(R.id.tv_sign_up_continue).performClick();
        // Waits until SignUpActivity starts MainActivity, which ends the sign-up.
        next(signUp, MainActivity.class);
    }

    /** The text of the view's TextView of this id. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drag through the y positions (down first, up last), after a frame lays the views out. */
    public static void drag(View view, float... ys) {
        // A 20 ms frame lets pending layout run, so the view has its positions before any touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE; a single y gives only
            // DOWN, and two give DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event is at x 100 and comes 20 ms after the previous one, with the first
            // event's time as the down time.
            MotionEvent event = MotionEvent.obtain(time, time + 20 * i, action, 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            // Events are recycled after dispatch, so the view must not keep them.
            event.recycle();
        }
    }
}
