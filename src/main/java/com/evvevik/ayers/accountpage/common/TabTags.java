package com.evvevik.ayers.accountpage.common;

import android.app.Dialog;

/**
 * State the trade and account pages share: the loading dialog showing, and the tags that mark a
 * market radio of the holdings page selected or not.
 */
public final class TabTags {
	/** The loading dialog showing, or null; one at a time. */
	public static Dialog loadingDialog;

	/** Tag of the selected market radio. */
	public static final Integer selected = Integer.valueOf(1);

	/** Tag of the other market radios. */
	public static final Integer unselected = Integer.valueOf(0);
}
