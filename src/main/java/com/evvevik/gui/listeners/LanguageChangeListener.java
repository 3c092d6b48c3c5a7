/*
 * Callback for components that must redraw their texts.
 */
package com.evvevik.gui.listeners;

/**
 * Relabels itself after the app language changed.
 */
public interface LanguageChangeListener
{
	public void onLanguageChanged();
}
