/*
 * Draws the theme's list divider after each RecyclerView item. getItemOffsets reserves a gap below
 * each child in a vertical list, or to its right in a horizontal one, and onDraw paints the
 * drawable into those gaps from each child's edges and margins. dividerInset, in dp, shortens the
 * line at its left end or at both ends.
 */
package app.data;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private static final int[] ATTRS=    {android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;
    private int dividerInset;

    public DividerItemDecoration(Context context, int orientation, int dividerInset) {
        this.context = context;
        this.dividerInset=dividerInset;
        // The theme must define listDivider, since getDrawable returns null otherwise and the
        // other methods use divider without a check.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }
    /**
     * Example: 8 dp at density 2.0 gives 16 px, and fractional pixels are rounded.
     */
    private int dpToPx(int dp) {
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(orientation== RecyclerView.VERTICAL){
            // Every child, the last one included, reserves the drawable's intrinsic height below
            // it, so a 1 px divider adds 1 px under each item.
            outRect.set(0,0,0,divider.getIntrinsicHeight());
        }
        else{
            outRect.set(0,0,divider.getIntrinsicWidth(),0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A vertical list stacks its items, so its dividers are horizontal lines, and the reverse
        // holds for a horizontal list.
        if(orientation== RecyclerView.VERTICAL){
            drawHorizontal(c,parent);

        }
        else{
            drawVertical(c,parent);
        }
    }
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            // With dividerInset 8 at density 2.0, the line starts 16 px below the top padding and
            // ends 16 px above the bottom padding.
            divider.setBounds(left, top + dpToPx(dividerInset), right, bottom -dpToPx(dividerInset));
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left + dpToPx(dividerInset), top, right, bottom);
            divider.draw(c);
        }
    }

    // 0 = horizontal list, 1 = vertical list
    public void setOrientation(int orientation) {
        // The constructor calls this, so an orientation other than these two fails at
        // construction.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

}
