/*
 * Callback that passes the scrolled view itself to the listener.
 */
package com.evvevik.gui.listeners;

import android.widget.HorizontalScrollView;

/**
 * Hears that a horizontal scroll view scrolled.
 */
public interface ScrollListener
{
	public void onScrollChanged(HorizontalScrollView scrollView);
}
