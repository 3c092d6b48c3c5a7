/*
 * Callback with two parameterless outcomes, one for a result and one for an error.
 */
package com.evvevik.gui.listeners;

public interface CallbackListener {
	public abstract void onResult();
	public abstract void onError();
}
