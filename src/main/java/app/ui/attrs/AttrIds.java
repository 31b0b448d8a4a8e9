/*
 * Groups integer constants for states, alignment, sizes and orientation together with fixed int
 * arrays of attribute IDs, in an abstract class with only static members.
 */
package app.ui.attrs;

import com.cyvitra.pro.R;

/**
 * IDs for Attrs.
 */
public abstract class AttrIds
{
    /**
     * STATE_DEFAULT shares the value 2 with STATE_SECOND, so a switch cannot list both as case
     * labels and a stored 2 cannot tell them apart.
     */
    public static final int STATE_DEFAULT = 2;
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;
    public static final int STATE_FOURTH = 4;
    public static final int STATE_FIFTH = 5;
    public static final int STATE_SIXTH = 6;
    public static final int STATE_SEVENTH = 7;
    public static final int STATE_EIGHTH = 8;
    public static final int STATE_NINTH = 9;
    public static final int STATE_TENTH = 10;

    public static final int ALIGN_START = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_END = 2;
    public static final int ALIGN_FILL = 3;

    public static final int SIZE_SMALL = 1;
    public static final int SIZE_MEDIUM = 2;
    public static final int SIZE_LARGE = 3;

    /**
     * GRAVITY_NONE and ORIENT_NONE are both 0, as are STATE_NONE and ALIGN_START.
     */
    public static final int GRAVITY_NONE = 0;
    public static final int ORIENT_NONE = 0;
    public static final int ORIENT_HORIZONTAL = 1;

    /**
     * Each array mixes literal numbers with R.attr references in a fixed order; 16842960 appears
     * both here and in ENTRY_ATTRS.
     */
    public static final int[] THEME_ATTRS = {
            16842960,
            R.attr.am_clickEffectColor,
            R.attr.am_dividerBehindIcons,
            R.attr.am_iconsSizeSource,
            R.attr.am_removeLastDivider,
            R.attr.am_maskContent,
            R.attr.am_maskAsTitle,
            R.attr.am_maskAsValue,
            R.attr.am_maskAsLabel,
            R.attr.am_maskAsSubtitle,
            R.attr.am_subtitleAlignment,
    };

    public static final int[] LAYOUT_ATTRS = {
            16842755,
            16843245,
            R.attr.divider,
            R.attr.dividerOverlay
    };

    public static final int[] ITEM_ATTRS = {
            16844014,
            R.attr.am_backgroundOverlay,
            R.attr.am_boxedItem,
            R.attr.am_pressedOverlay,
    };

    /**
     * Holds a single literal ID and no R.attr reference.
     */
    public static final int[] SINGLE_ATTR = {
            2130969831
    };

    public static final int[] ENTRY_ATTRS = {
            16842753,
            16842960,
            R.attr.am_separated
    };
}
