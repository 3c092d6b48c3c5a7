/*
 * A ListItemData row that adds a display name to its id; both are fixed at construction.
 */
package com.evvevik.portfolio;

import com.evvevik.model.ListItemData;

/**
 * One portfolio of the account, known by its id and shown by its name.
 */
public final class Portfolio extends ListItemData {

	private final String name;

	public Portfolio(int id, String name) {
		super(id);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
