/*
 * Exposes R.color.default_color as a constant in a class with only static members.
 */
package app.ui.resources;

import com.cyvitra.pro.R;

/**
 * Accessible color IDs.
 */
public abstract class ColorIds
{
    public static final int DEFAULT_COLOR = R.color.default_color;
}
