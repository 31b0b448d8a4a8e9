/*
 * Collects three string resource IDs for a dialog's title, message and exit button as static
 * constants.
 */
package app.ui.resources;

import com.cyvitra.pro.R;

/**
 * Accessible string IDs.
 */
public abstract class StringIds
{
    public static final int DIALOG_TITLE = R.string.dialog_title;
    public static final int DIALOG_MESSAGE = R.string.dialog_message;
    public static final int DIALOG_BUTTON = R.string.dialog_exit_button;
}
