package com.cyvitra.pro.utility;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The Cast expanded controls, opened from the Cast notification and after a load on the Cast
 * device.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
