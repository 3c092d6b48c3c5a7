/*
 * Contract through which the number pad reports each pressed key to the screen that owns the
 * field.
 */
package com.evvevik.gui.view.keyboard.listener;

import android.view.View;

/**
 * Hears the keys of the virtual keyboard: the field it types into and the key (0-9 digits,
 * 10 decimal point, 12 delete, 11 close, 15 enter).
 */
public interface KeyboardListener
{
	/**
	 * Called only after the pad has applied the key's edit to target.
	 */
	public void onKeyboardAction(View target, byte key);
}
