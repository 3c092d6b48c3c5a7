/*
 * Keeps the account's portfolio list in step with holdings answers. getPortfolios sends a request
 * and blocks on a latch that onHoldings or onError releases. State shared between the calling
 * thread and the listener's thread is guarded by the instance lock.
 */
package com.evvevik.portfolio.manager;

import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.TradeWidgetIdManager;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.portfolio.Portfolio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The account's portfolios, one per exchange it holds products on, as the trading gateway's
 * holdings answer (1301) lists them. A portfolio keeps its id from one answer to the next:
 * HKEX 1, SHA 2, SZA 3, any other exchange the next id when first seen.
 */
public final class PortfolioManager implements AccountListener {

	private static final PortfolioManager instance = new PortfolioManager();

	/** How long getPortfolios waits for the answer, in milliseconds. */
	private static final long ANSWER_WAIT = 3000;

	private final ArrayList<String> exchanges = new ArrayList<String>(Arrays.asList("HKEX", "SHA", "SZA"));
	private ArrayList<Portfolio> portfolios = new ArrayList<Portfolio>();
	/**
	 * Starts at count zero, so answers that arrive before any request count down nothing.
	 */
	private CountDownLatch answer = new CountDownLatch(0);

	private PortfolioManager() {
		// Registered once, when the singleton is built, under a widget id allocated for it.
		AccountManager.getInstance().addListener(TradeWidgetIdManager.getInstance().allocate(), this);
	}

	public static PortfolioManager getInstance() {
		return instance;
	}

	/**
	 * Asks the gateway for the holdings and waits for its answer. Without a session the list is
	 * empty; when the gateway refuses or no answer comes in time, it is that of the last answer.
	 */
	public ArrayList<Portfolio> getPortfolios() {
		if (SessionManager.getInstance().getSessionId().length() == 0) {
			return new ArrayList<Portfolio>();
		}
		// The new latch is installed before the request is sent, so even a quick answer releases
		// this wait.
		CountDownLatch latch = new CountDownLatch(1);
		synchronized (this) {
			answer = latch;
		}
		AccountUtils.requestPortfolio("");
		try {
			// The timeout result is not checked; both paths return the current list.
			latch.await(ANSWER_WAIT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller instead of swallowing it.
			Thread.currentThread().interrupt();
		}
		synchronized (this) {
			return portfolios;
		}
	}

	@Override
	public synchronized void onHoldings(QuoteBatch holdings) {
		HashSet<String> held = new HashSet<String>();
		for (QuoteBatch.QuoteItem item : holdings.getItems()) {
			held.add(item.getMarket());
			// exchanges only grows, so an exchange keeps its index, and therefore its id, across
			// answers.
			if (!exchanges.contains(item.getMarket())) {
				exchanges.add(item.getMarket());
			}
		}
		ArrayList<Portfolio> list = new ArrayList<Portfolio>();
		for (int i = 0; i < exchanges.size(); i++) {
			if (held.contains(exchanges.get(i))) {
				// Example: holdings in SZA and a new market X append X fourth, giving portfolios 3
				// "SZA" and 4 "X"; HKEX and SHA get none.
				list.add(new Portfolio(i + 1, exchanges.get(i)));
			}
		}
		portfolios = list;
		answer.countDown();
	}

	/** A refused request ends the wait; the portfolios stay those of the last answer. */
	@Override
	public synchronized void onError(ErrorInfo error) {
		answer.countDown();
	}
}
