/*
 * Base for list rows that carry only an immutable integer id.
 */
package com.evvevik.model;

/**
 * A row of a settings list, known by its id.
 */
public class ListItemData
{
	private final int id;

	public ListItemData(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
