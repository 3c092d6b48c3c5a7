/*
 * QuoteRegistry.onMessage calls onVolume on the delivering link's thread for each Volume push
 * addressed to its source id.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.message.response.VolumeResponse;

/**
 * Receives the volume and trading status of each stock its widget subscribed with
 * QuoteSubscriber.subscribeDetails.
 */
public interface VolumeListener {

	void onVolume(VolumeResponse volume);
}
