/*
 * Base for the app's title-less dialogs: subclasses fill in refreshContent, which runs on every
 * start before the dialog is shown, and the optional MTActivity parent is kept for starting
 * intents.
 */
package com.evvevik.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;

import com.evvevik.gui.activity.MTActivity;

public abstract class BaseDialog extends Dialog
{
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	protected MTActivity activity;

	public BaseDialog(Context context)
	{
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseDialog(Context context, MTActivity parent)
	{
		super(context);

		this.activity = parent;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onStart()
	{
		refreshContent();

		super.onStart();
	}

	// Swallows the back and search keys so the dialog cannot be dismissed with them
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean status = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			status = true;
		}

		return status;
	}

	protected abstract void refreshContent();
}
