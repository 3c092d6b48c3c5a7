/*
 * Gives pages access to the host screen's bottom radio bar.
 */
package com.evvevik.gui.listeners;

import android.widget.RadioGroup;

/**
 * A main screen with a bottom bar of shortcut buttons.
 */
public interface TabBarHost
{
	public RadioGroup getTabBar();
}
