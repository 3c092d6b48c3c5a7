/*
 * Carries a numeric failure code and turns it into a user-facing message through the app context.
 */
package com.evvevik.gui.exception;

import android.content.Context;

import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.util.app.ContextHolder;
import com.evvevik.util.ui.DensityUtils;

/**
 * A fetch from a server failed; the code tells the user which.
 */
public class FetchException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int code;

	public FetchException(int code)
	{
		super("fetch failed: " + code);
		this.code = code;
	}

	/** Tells the user, in the application's context, that the fetch failed. */
	public void showMessage()
	{
		// The application context comes from ContextHolder, so no activity is needed; the code
		// fills the string's format argument.
		Context context = ContextHolder.getInstance().getContext();
		DensityUtils.showMessage(context, context.getString(ActivityResources.string.fetch_error_message, code));
	}
}
