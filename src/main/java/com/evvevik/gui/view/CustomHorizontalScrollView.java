/*
 * Reports each change of scroll position to one optional ScrollListener, after the parent has
 * applied it. Setting a listener replaces the previous one, and null stops the reports.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.evvevik.gui.listeners.ScrollListener;

/**
 * A HorizontalScrollView that tells its listener each time it scrolled.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView
{
	private ScrollListener scrollListener;

	public CustomHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener)
	{
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
	{
		super.onScrollChanged(left, top, oldLeft, oldTop);

		if (scrollListener != null)
			scrollListener.onScrollChanged(this);
	}
}
