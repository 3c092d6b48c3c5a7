/*
 * Callback that takes order-check flags, a multiplier and a marked code from a quote update, plus
 * a plain refresh.
 */
package com.evvevik.ayers.tradepage.listener;

public interface TradeUpdateListener
{
	public void onUpdate(boolean checkAmendOrder, boolean checkMarkedOrder, long multiplier, String userMarkedCode);
	public void refresh();
}
