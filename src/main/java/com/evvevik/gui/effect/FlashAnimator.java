/*
 * One shared instance paints a view with a fixed highlight and, unless told to keep it, posts a
 * restore to the view's queue.
 */
package com.evvevik.gui.effect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Flashes a view whose value changed: its background turns to the highlight colour and, after
 * half a second, back to the given colour (unless the highlight is kept).
 */
public final class FlashAnimator
{
	private static final FlashAnimator instance = new FlashAnimator();

	/**
	 * Parsed once, when the class loads.
	 */
	private static final int HIGHLIGHT = Color.parseColor("#806A00");

	public static FlashAnimator getInstance()
	{
		return instance;
	}

	public void flash(Context context, final View view, final int restoreColor, boolean keep)
	{
		view.setBackgroundColor(HIGHLIGHT);
		if (!keep)
		{
			// The restore runs from the view's message queue 500 ms later, on its UI thread.
			view.postDelayed(new Runnable()
			{
				public void run()
				{
					view.setBackgroundColor(restoreColor);
				}
			}, 500);
		}
	}
}
