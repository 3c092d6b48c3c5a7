package com.evvevik.ayers.accountpage.common;

import android.app.Dialog;

/**
 * State the trade and account pages share.
 */
public final class TabTags {
	/** The loading dialog showing, or null; one at a time. */
	public static Dialog loadingDialog;
}
