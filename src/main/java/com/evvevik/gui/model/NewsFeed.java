/*
 * Holds the ordered category list; getItems returns the live list, which callers fill.
 */
package com.evvevik.gui.model;

import java.util.ArrayList;

/**
 * The news categories the news feed offers, in its order.
 */
public final class NewsFeed
{
	private final ArrayList<CodeItem> items = new ArrayList<CodeItem>();

	public ArrayList<CodeItem> getItems()
	{
		return items;
	}
}
