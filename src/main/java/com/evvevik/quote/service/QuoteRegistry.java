/*
 * ConnectionManager sends here every message kind it does not handle itself, along with the
 * message's widget id. onMessage picks the map by kind and the listener by id, and builds the
 * response object only when a listener is registered, so pushes for unregistered ids cost no
 * parsing. Listeners run on the link thread that delivered the message.
 */
package com.evvevik.quote.service;

import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.listener.NameListener;
import com.evvevik.quote.listener.PriceListener;
import com.evvevik.quote.listener.QueueListener;
import com.evvevik.quote.listener.VolumeListener;
import com.evvevik.quote.message.response.NameMapResponse;
import com.evvevik.quote.message.response.PriceResponse;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.quote.message.response.VolumeResponse;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners of the stock pushes that {@link QuoteSubscriber} subscribes, keyed by source id. One
 * listener of each kind per id; adding replaces.
 */
public final class QuoteRegistry {

	private static final QuoteRegistry instance = new QuoteRegistry();

	/**
	 * Four independent maps, so one source id can hold a price, name, queue and volume listener at
	 * once.
	 */
	private final ConcurrentHashMap<Byte, PriceListener> priceListeners = new ConcurrentHashMap<Byte, PriceListener>();
	private final ConcurrentHashMap<Byte, NameListener> nameListeners = new ConcurrentHashMap<Byte, NameListener>();
	private final ConcurrentHashMap<Byte, QueueListener> queueListeners = new ConcurrentHashMap<Byte, QueueListener>();
	private final ConcurrentHashMap<Byte, VolumeListener> volumeListeners = new ConcurrentHashMap<Byte, VolumeListener>();

	private QuoteRegistry() {
	}

	public static QuoteRegistry getInstance() {
		return instance;
	}

	public void addPriceListener(byte sourceId, PriceListener listener) {
		priceListeners.put(Byte.valueOf(sourceId), listener);
	}

	public void removePriceListener(byte sourceId) {
		priceListeners.remove(Byte.valueOf(sourceId));
	}

	public void addNameListener(byte sourceId, NameListener listener) {
		nameListeners.put(Byte.valueOf(sourceId), listener);
	}

	public void removeNameListener(byte sourceId) {
		nameListeners.remove(Byte.valueOf(sourceId));
	}

	public void addQueueListener(byte sourceId, QueueListener listener) {
		queueListeners.put(Byte.valueOf(sourceId), listener);
	}

	public void removeQueueListener(byte sourceId) {
		queueListeners.remove(Byte.valueOf(sourceId));
	}

	public void addVolumeListener(byte sourceId, VolumeListener listener) {
		volumeListeners.put(Byte.valueOf(sourceId), listener);
	}

	public void removeVolumeListener(byte sourceId) {
		volumeListeners.remove(Byte.valueOf(sourceId));
	}

	/**
	 * Hands a Names, Price, Queue or Volume push to the source's listener of that kind; other
	 * messages (errors, market status) are printed.
	 */
	public void onMessage(byte sourceId, QuoteMessage message) {
		// Boxed once and reused for whichever map the kind selects.
		Byte key = Byte.valueOf(sourceId);
		// String.valueOf turns a null kind into "null", which falls to the printed branch instead
		// of throwing.
		String kind = String.valueOf(message.getKind());
		if (kind.equals("Names")) {
			NameListener listener = nameListeners.get(key);
			if (listener != null)
				listener.onNames(new NameMapResponse(message));
		} else if (kind.equals("Price")) {
			PriceListener listener = priceListeners.get(key);
			if (listener != null)
				listener.onPrice(new PriceResponse(message));
		} else if (kind.equals("Queue")) {
			// Bid and ask queues share one listener; QueueResponse.isBid tells them apart.
			QueueListener listener = queueListeners.get(key);
			if (listener != null)
				listener.onQueue(new QueueResponse(message));
		} else if (kind.equals("Volume")) {
			VolumeListener listener = volumeListeners.get(key);
			if (listener != null)
				listener.onVolume(new VolumeResponse(message));
		} else {
			// Nothing is dispatched for these kinds; the whole message is printed, tagged, via
			// encode, whatever its source id.
			System.out.println("quote server: " + message.encode());
		}
	}
}
