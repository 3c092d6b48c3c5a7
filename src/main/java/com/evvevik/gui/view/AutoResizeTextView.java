/*
 * Fits its text to the width by stepping the size down one pixel at a time, measured on a copy of
 * the view's paint, starting from the size read at construction. It refits on setResizableText and
 * whenever the view's size changes.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text shrinks, from the size the layout gives down to 8 px, until it
 * fits the view's width.
 */
public class AutoResizeTextView extends TextView
{
	private final float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Read only once here, so the layout's size stays the upper bound however small the text
		// has become.
		maxTextSize = getTextSize();
	}

	/** Sets the text and fits its size to the width. */
	public void setResizableText(CharSequence text)
	{
		setText(text);
		fitText();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		fitText();
	}

	private void fitText()
	{
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, so fitting waits for onSizeChanged.
		if (width <= 0)
			return;

		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// The loop stops at 8 px even if the text still does not fit. A text that fits at once
		// keeps the maximum size.
		while (size > 8 && paint.measureText(getText().toString()) > width)
		{
			size--;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
