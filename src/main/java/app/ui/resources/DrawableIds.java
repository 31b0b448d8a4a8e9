/*
 * Collects two drawable resource IDs, a placeholder image and a placeholder badge, as static
 * constants.
 */
package app.ui.resources;

import com.cyvitra.pro.R;

/**
 * Accessible drawable IDs.
 */
public abstract class DrawableIds
{
    public static final int PLACEHOLDER_IMAGE = R.drawable.placeholder_image;
    public static final int PLACEHOLDER_BADGE = R.drawable.placeholder_badge;
}
