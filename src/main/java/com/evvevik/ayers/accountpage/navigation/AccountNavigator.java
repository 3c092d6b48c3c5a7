package com.evvevik.ayers.accountpage.navigation;

import com.evvevik.ayers.tradepage.listener.TabSwitchListener;

/**
 * A screen that goes to one of its tabs by id (onTabSwitched).
 */
public interface AccountNavigator extends TabSwitchListener {
}
