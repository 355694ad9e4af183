/*
 * Switches a container between fragments tagged by their class name, so each class has at most one
 * instance in the manager and that instance is reused on later switches.
 */
package com.ng.mangazone.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ng.mangazone.activity.MyApplication;

public class FragmentUtils {

    /**
     * Shows the fragment of the given class in the container, adding it (tagged by class name) the
     * first time, and hides the current one. Returns the fragment now shown.
     */
    public static Fragment replaceFragment(FragmentManager manager, int containerId, Fragment current,
                                           Class<? extends Fragment> cls, Bundle args, boolean addToBackStack) {
        String tag = cls.getName();
        Fragment target = manager.findFragmentByTag(tag);
        // The fragment is already showing, so nothing is committed.
        if (target != null && target == current) {
            return current;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (target == null) {
            // args reach only a fragment made here; a reused fragment keeps its first arguments.
            target = Fragment.instantiate(MyApplication.getInstance(), tag, args);
            transaction.add(containerId, target, tag);
        } else {
            transaction.show(target);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit only schedules the transaction, so the returned fragment may not be attached yet
        // when this method returns.
        transaction.commit();
        return target;
    }
}
