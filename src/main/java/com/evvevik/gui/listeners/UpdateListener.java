/*
 * Callback with two parameterless events, one for a refresh and one for a dismissal.
 */
package com.evvevik.gui.listeners;

public interface UpdateListener {

    public void onRefresh();
 
	public void onDismiss();
}
