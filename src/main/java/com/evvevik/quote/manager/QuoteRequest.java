/*
 * Turns each call into one QuoteMessage and hands it to ConnectionManager.send on the link the
 * item belongs to: index items on stream 1, futures items on stream 2. Subscribe, Unsubscribe and
 * Snapshot share the feed helper, so both links receive messages of the same shape. Send failures
 * surface as QuoteRequestException rather than IOException.
 */
package com.evvevik.quote.manager;

import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.exception.QuoteRequestException;

import java.io.IOException;

/**
 * Requests on the streaming links for index and futures items (item ids from the index list),
 * made for a widget id: the answers and ticks reach the listeners registered under that id in
 * {@link StreamListenerRegistry}.
 */
public final class QuoteRequest {

	private static final QuoteRequest instance = new QuoteRequest();

	private QuoteRequest() {
	}

	public static QuoteRequest getInstance() {
		return instance;
	}

	/**
	 * Asks the trading state of a market (1 securities, on the index link; 2 futures, on the
	 * futures link) for the given session type.
	 */
	public void requestMarketStatus(byte market, byte session) throws QuoteRequestException {
		// Only market 2 goes to the futures link; 1 and any other value go to the index link.
		// Example: market 2, session 1 sends MarketStatus on stream 2.
		send(market == ConnectionManager.FUTURES ? ConnectionManager.FUTURES : ConnectionManager.INDEX,
				new QuoteMessage("MarketStatus").setAttribute("market", market).setAttribute("session", session));
	}

	/**
	 * Logs in on the futures link; the server answers with a login status.
	 */
	public static void loginFutures(int loginId, String loginName, String loginToken) throws QuoteRequestException {
		// Unlike the other request methods, this one is static, so it can be called without
		// getInstance.
		send(ConnectionManager.FUTURES, new QuoteMessage("Login").setAttribute("login", loginId)
				.setAttribute("name", loginName).setAttribute("token", loginToken));
	}

	/**
	 * Drops the widget's own language, so its answers use the link's login language again.
	 */
	public void resetLanguage(byte widgetId, byte languageId) throws QuoteRequestException {
		send(ConnectionManager.INDEX, new QuoteMessage("Language").setAttribute("widget", widgetId).setAttribute("reset", "true"));
	}

	/**
	 * Sets the language (1-4) of the names in the widget's answers.
	 */
	public void setLanguage(byte widgetId, byte languageId) throws QuoteRequestException {
		send(ConnectionManager.INDEX, new QuoteMessage("Language").setAttribute("widget", widgetId).setAttribute("lang", languageId));
	}

	/**
	 * Subscribes ticks of an index; the previous close comes first.
	 */
	public void subscribeIndex(byte widgetId, int itemId) throws QuoteRequestException {
		// The widget id travels in the message, so the server's pushes come back tagged with it
		// and ConnectionManager routes them to this widget's listeners.
		send(ConnectionManager.INDEX, feed("Subscribe", widgetId, itemId));
	}

	public void unsubscribeIndex(byte widgetId, int itemId) throws QuoteRequestException {
		send(ConnectionManager.INDEX, feed("Unsubscribe", widgetId, itemId));
	}

	/**
	 * Asks the previous close and the current quote of an index once.
	 */
	public void requestIndexSnapshot(byte widgetId, int itemId) throws QuoteRequestException {
		send(ConnectionManager.INDEX, feed("Snapshot", widgetId, itemId));
	}

	public void subscribeFutures(byte widgetId, int itemId) throws QuoteRequestException {
		send(ConnectionManager.FUTURES, feed("Subscribe", widgetId, itemId));
	}

	public void unsubscribeFutures(byte widgetId, int itemId) throws QuoteRequestException {
		send(ConnectionManager.FUTURES, feed("Unsubscribe", widgetId, itemId));
	}

	public void requestFuturesSnapshot(byte widgetId, int itemId) throws QuoteRequestException {
		send(ConnectionManager.FUTURES, feed("Snapshot", widgetId, itemId));
	}

	private static QuoteMessage feed(String kind, byte widgetId, int itemId) {
		// Every feed request carries feed="quote", the widget id and one item id; only the message
		// kind and the chosen link differ between calls.
		return new QuoteMessage(kind).setAttribute("feed", "quote").setAttribute("widget", widgetId).setAttribute("items", itemId);
	}

	private static void send(byte stream, QuoteMessage request) throws QuoteRequestException {
		try {
			ConnectionManager.getInstance().send(stream, request);
		} catch (IOException e) {
			// Only the message of the IOException is kept; the new exception wraps no cause.
			throw new QuoteRequestException(e.getMessage());
		}
	}
}
