/*
 * Builds one QuoteMessage per call, naming the feed (names, details, price, bid or ask), the
 * source id and the codes, and sends it on the index link through ConnectionManager; nothing goes
 * to the futures link. The answers come back through ConnectionManager's receiver, which hands
 * them to QuoteRegistry under the same source id. A listener must therefore be registered there
 * under that id to receive them.
 */
package com.evvevik.quote.service;

import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.error.ServiceException;
import com.evvevik.quote.manager.ConnectionManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stock subscriptions on the streaming index link, made for a source (widget) id; the answers and
 * pushes reach the listeners registered under that id in {@link QuoteRegistry}. Codes are stock
 * numbers, e.g. 700.
 */
public final class QuoteSubscriber {

	private static final QuoteSubscriber instance = new QuoteSubscriber();

	private QuoteSubscriber() {
	}

	public static QuoteSubscriber getInstance() {
		return instance;
	}

	/**
	 * Subscribes the stocks' names in the language (1-4); the known ones come back in one
	 * NameMapResponse.
	 */
	public void subscribeQuotes(byte sourceId, ArrayList<Integer> codes, byte languageId) throws ServiceException {
		// The whole list travels as one items attribute in a single message.
		send(feed("Subscribe", "names", sourceId, codes).setAttribute("lang", languageId));
	}

	public void unsubscribeQuotes(byte sourceId, ArrayList<Integer> codes, byte languageId) throws ServiceException {
		send(feed("Unsubscribe", "names", sourceId, codes));
	}

	/**
	 * Subscribes volume and trading status (VolumeResponse), now and on every move. The two flags
	 * are the callers' and change nothing in the answer.
	 */
	public void subscribeDetails(byte sourceId, ArrayList<Integer> codes, boolean first, boolean second) throws ServiceException {
		send(feed("Subscribe", "details", sourceId, codes));
	}

	public void unsubscribeDetails(byte sourceId, ArrayList<Integer> codes) throws ServiceException {
		send(feed("Unsubscribe", "details", sourceId, codes));
	}

	/**
	 * Subscribes the price (PriceResponse), now and on every move.
	 */
	public void subscribePrice(byte sourceId, int code) throws ServiceException {
		send(feed("Subscribe", "price", sourceId, Integer.valueOf(code)));
	}

	public void unsubscribePrice(byte sourceId, int code) throws ServiceException {
		send(feed("Unsubscribe", "price", sourceId, Integer.valueOf(code)));
	}

	/**
	 * Subscribes the bid or ask queue (QueueResponse), now and on every move. The server sends
	 * the levels it has, whatever the depth asked.
	 */
	public void subscribeQueue(byte sourceId, boolean bid, int code, byte depth) throws ServiceException {
		// The side picks the feed name, so bid and ask are separate subscriptions; each must be
		// cancelled on its own, with the same flag.
		send(feed("Subscribe", bid ? "bid" : "ask", sourceId, Integer.valueOf(code)));
	}

	public void unsubscribeQueue(byte sourceId, boolean bid, int code) throws ServiceException {
		send(feed("Unsubscribe", bid ? "bid" : "ask", sourceId, Integer.valueOf(code)));
	}

	private static QuoteMessage feed(String kind, String feed, byte sourceId, Object codes) {
		// codes is either a list or one Integer; both go into the same items attribute.
		return new QuoteMessage(kind).setAttribute("feed", feed).setAttribute("widget", sourceId).setAttribute("items", codes);
	}

	private static void send(QuoteMessage request) throws ServiceException {
		try {
			ConnectionManager.getInstance().send(ConnectionManager.INDEX, request);
		} catch (IOException e) {
			// Only the IOException's message is kept in the ServiceException.
			throw new ServiceException(e.getMessage());
		}
	}
}
