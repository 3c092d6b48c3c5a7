/*
 * Every registered listener gets every answer; the key serves only for adding and removing.
 */
package com.evvevik.streamer.listener;

import com.evvevik.streamer.data.TradeData;

/**
 * Receives every snapshot answer; answers carry no widget id, so a listener picks its symbols.
 */
public interface PriceListener {

	void onPriceUpdate(TradeData data);
}
