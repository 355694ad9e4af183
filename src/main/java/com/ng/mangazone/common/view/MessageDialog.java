/*
 * Sets up a title-less dialog from dialog_message in the constructor, so the views exist when the
 * setters run. setButton fills in a button's text and listener and then makes it visible.
 */
package com.ng.mangazone.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ng.mangazone.R;

/**
 * A message with up to two buttons; each button shows once its text and listener are set.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.tv_dialog_positive, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.tv_dialog_negative, text, listener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
