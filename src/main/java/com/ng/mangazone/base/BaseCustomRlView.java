/*
 * Base of custom RelativeLayouts. Every constructor chains to the three-argument one, which
 * inflates getLayoutId() into this view and then calls initView. Subclasses expose the Descriptor
 * that says what they show. Both abstract methods run inside the super constructor, before
 * subclass field initializers run, so they must not rely on subclass fields.
 */
package com.ng.mangazone.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that inflates its layout into itself and shows a Descriptor.
 */
public abstract class BaseCustomRlView extends RelativeLayout {
    protected Context mContext;

    public BaseCustomRlView(Context context) {
        this(context, null);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // attachToRoot true makes the layout's views children of this view.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView(context);
    }

    protected abstract int getLayoutId();

    /**
     * Finds the child views, after the layout is inflated.
     */
    protected abstract void initView(Context context);

    public abstract Descriptor getDescriptor();

    public abstract void setDescriptor(Descriptor descriptor);
}
