/*
 * Process-wide singleton holding two mutable lists of shortcut ids. ShortcutOrder fills them, and
 * the getters return the live lists, so any change made through them is shared.
 */
package com.evvevik.gui.buttonbar;

import java.util.ArrayList;

public final class ShortcutSelection {
	private static ShortcutSelection instance = null;
	private ArrayList<Short> primary = new ArrayList<Short>();
	private ArrayList<Short> secondary = new ArrayList<Short>();
	
	public static ShortcutSelection getInstance() {
        if (instance == null) {
            instance = new ShortcutSelection();
        }
        return instance;
    }

	public final ArrayList<Short> getPrimary() {
		return primary;
	}

	public final ArrayList<Short> getSecondary() {
		return secondary;
	}
}
