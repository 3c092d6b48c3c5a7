/*
 * Stateless singleton that builds Quotes requests, either by a list of symbols or by the name of a
 * server list, and sends them over StreamerConnection. Replies come back later through
 * TradeManager, never as return values.
 */
package com.evvevik.streamer.manager;

import com.evvevik.quote.QuoteMessage;
import com.evvevik.streamer.type.TradeTypes;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Snapshot quote requests on the {@link StreamerConnection} link.
 */
public final class TradeRequester {

	private static final TradeRequester instance = new TradeRequester();

	private TradeRequester() {
	}

	public static TradeRequester getInstance() {
		return instance;
	}

	/**
	 * Asks the given fields (codes such as Q3 price, A1 name) of the symbols ("700.HK", "HSI");
	 * the answer reaches TradeManager's listeners as one TradeData. The server counts stock quotes
	 * per login id. Nothing is asked while the link is not open.
	 */
	public void requestQuotes(String loginId, String sessionToken, String brokerCode, TradeTypes language, boolean delayed,
			ArrayList<String> symbols, ArrayList<String> fields) {
		// The language goes out as its numeric id from TradeTypes.getLanguageId.
		send(new QuoteMessage("Quotes").setAttribute("login", loginId).setAttribute("lang", language.getLanguageId())
				.setAttribute("delayed", delayed).setAttribute("symbols", symbols).setAttribute("fields", fields));
	}

	/**
	 * Asks the given fields of the symbols of a list the server keeps: "indices", "fx", "toprank",
	 * "ah", or "sectors" (a row per sector with its counts of stocks up, down and even); the answer
	 * reaches TradeManager's listeners as one TradeData whose getList() names the list.
	 */
	public void requestList(String loginId, TradeTypes language, String list, ArrayList<String> fields) {
		// Unlike requestQuotes, no delayed flag is sent for a list.
		send(new QuoteMessage("Quotes").setAttribute("login", loginId).setAttribute("lang", language.getLanguageId())
				.setAttribute("list", list).setAttribute("fields", fields));
	}

	private static void send(QuoteMessage request) {
		try {
			StreamerConnection.getInstance().send(request);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
