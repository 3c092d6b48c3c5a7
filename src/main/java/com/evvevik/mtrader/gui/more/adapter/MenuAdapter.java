/*
 * Thin SimpleAdapter subclass that adds no behaviour of its own.
 */
package com.evvevik.mtrader.gui.more.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The More page's menu rows, each an icon and a label bound from a map.
 */
public final class MenuAdapter extends SimpleAdapter
{
	public MenuAdapter(Context context, ArrayList<HashMap<String, Object>> rows, int rowLayout, String[] from, int[] to)
	{
		// SimpleAdapter pairs from[i] with to[i]: each row map's value under from[i] is bound to
		// the view with id to[i].
		super(context, rows, rowLayout, from, to);
	}
}
