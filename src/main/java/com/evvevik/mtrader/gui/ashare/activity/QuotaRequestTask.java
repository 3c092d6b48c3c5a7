/*
 * Runnable that asks PushRequester for quota, using the broker id resource together with the user
 * id and session token stored in AppConfig.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.content.res.Resources;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.southchina.R;

/**
 * Runs every 5000 ms on the activity's scheduler thread. The three listed exceptions are logged,
 * so one failed request does not stop later runs.
 */
final class QuotaRequestTask implements Runnable {
    final AShareQuoteMainActivity activity;

    QuotaRequestTask(AShareQuoteMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        // Unchecked exceptions other than the two caught below leave run uncaught.
        try {
            // The broker id is read from resources on each run; a missing resource surfaces as
            // Resources.NotFoundException.
            PushRequester.getInstance().requestQuota(activity.getResources().getInteger(R.integer.int_broker_id), AppConfig.getInstance().getUserId(), AppConfig.getInstance().getSessionToken());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
