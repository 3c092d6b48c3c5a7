/*
 * Immutable holder of one stock code, set at construction.
 */
package com.evvevik.gui.model;

/**
 * One stock of a list, by its code.
 */
public final class StockItem
{
	private final String code;

	public StockItem(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}
}
