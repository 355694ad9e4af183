/*
 * Turns a push message's jump bean into an activity intent. It passes the class name to
 * AppRouter.createIntent without params, then adds the message id as the only extra.
 */
package com.ng.mangazone.utils;

import android.content.Intent;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.notification.NoticeJumpBean;

public class IntentFactory {

    /**
     * An intent to the push message's activity with its id as the "id" extra.
     *
     * @throws ClassNotFoundException when the class name is no activity of the app
     */
    public static Intent createIntent(NoticeJumpBean bean) throws ClassNotFoundException {
        Intent intent = AppRouter.createIntent(MyApplication.getInstance(), bean.getClassName(), null);
        intent.putExtra("id", bean.getId());
        return intent;
    }
}
