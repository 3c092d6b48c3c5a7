/*
 * Runnable that closes and then clears the shared FeedManager instance; the settings page starts
 * it on a new thread during logout.
 */
package com.evvevik.mtrader.gui.setting.activity;

import com.evvevik.feed.manager.FeedManager;

final class LogoutTask implements Runnable
{
    final TradeInsideSettingsPageActivity activity;

    LogoutTask(final TradeInsideSettingsPageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        FeedManager.getInstance().close();
        FeedManager.getInstance().clear();
    }
}
