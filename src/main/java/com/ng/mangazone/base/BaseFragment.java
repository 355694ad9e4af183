/*
 * Gives fragments the host activity's loading dialog and toasts. Each method passes the call on
 * only when the host is a BaseActivity. Otherwise it does nothing, which includes the detached
 * case, where getActivity() is null and instanceof is false.
 */
package com.ng.mangazone.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments; the loading dialog and toasts are the host activity's.
 */
public class BaseFragment extends Fragment {

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }

    public void showToast(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(message);
        }
    }
}
