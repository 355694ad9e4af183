/*
 * Thin wrapper around a PopupWindow that can only be made through PopupDialogBuilder. The builder
 * collects a content view and a size, and build creates a focusable popup with a transparent
 * background. The helper then shows the popup at a location and dismisses it.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow built by PopupDialogBuilder; Back or onDismiss closes it.
 */
public class PopupWindowHelper {
    private final PopupWindow popupWindow;

    private PopupWindowHelper(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public PopupWindowHelper showAtLocation(View parent, int gravity, int x, int y) {
        // Returns this, so the call can be chained straight after build.
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * Closes the popup.
     */
    public void onDismiss() {
        popupWindow.dismiss();
    }

    public static class PopupDialogBuilder {
        private final Context context;
        private View contentView;
        /**
         * Width and height stay 0 unless setSize is called.
         */
        private int width;
        private int height;

        public PopupDialogBuilder(Context context) {
            this.context = context;
        }

        public PopupDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowHelper build() {
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // A focusable popup receives key input, so Back reaches it while it is shown.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return new PopupWindowHelper(popupWindow);
        }
    }
}
