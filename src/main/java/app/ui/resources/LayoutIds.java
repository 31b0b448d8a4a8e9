/*
 * Collects four layout resource IDs as static constants; header, row and footer come from amo_
 * layouts, while CARD_LAYOUT points at card_layout.
 */
package app.ui.resources;

import com.cyvitra.pro.R;

/**
 * Accessible layout IDs.
 */
public abstract class LayoutIds
{
    public static final int HEADER_LAYOUT = R.layout.amo_header_layout;
    public static final int ROW_LAYOUT = R.layout.amo_row_layout;
    public static final int CARD_LAYOUT = R.layout.card_layout;
    public static final int FOOTER_LAYOUT = R.layout.amo_footer_layout;
}
