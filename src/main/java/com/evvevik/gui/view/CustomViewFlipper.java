/*
 * Adds nothing to ViewFlipper. Its two-argument constructor is what lets layouts inflate it by
 * name.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper of the A-share quota panels, inflated from layouts.
 */
public class CustomViewFlipper extends ViewFlipper
{
	public CustomViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
