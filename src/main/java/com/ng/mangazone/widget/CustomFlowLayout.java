/*
 * Lays children out in rows like wrapped text. onMeasure and onLayout share one walk,
 * placeChildren, which places children left to right and starts a new row when the next child
 * would pass the width limit. When measuring, the walk only sums the row heights and records the
 * widest row in usedWidth, which onMeasure then reads. The generateLayoutParams overrides give
 * every child MarginLayoutParams, which the walk's cast relies on.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when one does not fit.
 */
public class CustomFlowLayout extends ViewGroup {
    /**
     * Rewritten by every placeChildren call, so it holds meaningful data only right after one.
     */
    private int usedWidth;

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the full parent spec with no width or height used, so
            // a child may be as wide as the layout itself.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // An unspecified width means no limit, so all children stay on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = placeChildren(maxWidth, false);
        // resolveSize keeps the content size within an AT_MOST limit and yields to an EXACTLY
        // size.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout walks the children again with the width actually assigned minus padding, so rows
        // break as they did during measuring when the two widths match.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the measured children in rows no wider than maxWidth, laying them out when layout is
     * true. Returns the rows' height and keeps the widest row in usedWidth.
     */
    private int placeChildren(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps a child wider than maxWidth on a row of its own instead of
            // leaving an empty row before it. Example: with maxWidth 100 and children 60 and 50
            // wide, the second child starts a new row at y equal to the first row's height.
            if (x > 0 && x + width > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                // Margins shift the child's position, but its bounds are its measured size.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += width;
            usedWidth = Math.max(usedWidth, x);
            rowHeight = Math.max(rowHeight, height);
        }
        // The last row never triggers a break, so its height is added here.
        return y + rowHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them through generateLayoutParams, so
        // the cast in placeChildren holds.
        return p instanceof MarginLayoutParams;
    }
}
