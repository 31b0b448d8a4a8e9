/*
 * Limits its text to three lines ending in an ellipsis, and toggles on each click between that
 * state and unlimited lines with no ellipsis. One boolean flag holds the state, and setExpanded
 * always resets the line limit and the ellipsis together.
 */
package com.cyvitra.pro.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// A text view that shows the first lines of its text and expands or collapses on a tap.
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        // Chains to the three-argument form with textViewStyle, so a view built in code without
        // attributes still gets the theme's default text view style.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        // Installed in the constructor, so any later setOnClickListener call on this view replaces
        // the toggle.
        setOnClickListener(v -> setExpanded(!expanded));
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        // Integer.MAX_VALUE removes the line limit, and a null ellipsis stops truncation marks
        // while expanded.
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
