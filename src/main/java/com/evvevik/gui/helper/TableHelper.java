/*
 * Small static helpers over Android table layouts.
 */
package com.evvevik.gui.helper;

import android.widget.TableLayout;

/**
 * Helpers for the pages' tables.
 */
public final class TableHelper
{
	/** Removes every row of the table. */
	public static void clear(TableLayout table)
	{
		table.removeAllViews();
	}
}
