package com.ng.mangazone;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ng.mangazone.activity.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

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
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.nanoTime() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity from the launcher intent, created, started and resumed. */
    public static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ng.mangazone");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The one fragment of the activity that is visible. */
    public static Fragment visibleFragment(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
