/*
 * Holds one QuoteLink per stream type, each built with a Stream receiver that remembers its type,
 * so one callback class serves both links. Outgoing requests go through send, which picks the link
 * by type. Incoming messages come back through Stream.onMessage, which sorts them by kind into
 * StreamListenerRegistry, IndexListManager or QuoteRegistry. The connection listener map is shared
 * by the public methods and the receivers, hence the concurrent map. A single instance exists from
 * class load.
 */
package com.evvevik.quote.manager;

import com.evvevik.quote.QuoteLink;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.listener.ConnectionListener;
import com.evvevik.quote.response.data.LoginStatus;
import com.evvevik.quote.response.data.PreviousCloseData;
import com.evvevik.quote.response.data.QuoteData;
import com.evvevik.quote.service.QuoteRegistry;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The two streaming quote links: the index (streamer) link, opened at login, and the futures
 * link, opened by the main screen for accounts with index futures. Listeners hear each link
 * connect and drop; what the server pushes on a link goes to the registries, all on the link's
 * own threads.
 */
public final class ConnectionManager {

	/**
	 * Stream types, also the keys the ticks of each link are registered under.
	 */
	public static final byte INDEX = 1;
	public static final byte FUTURES = 2;

	private static final ConnectionManager instance = new ConnectionManager();

	/**
	 * Each caller puts under its own key, replacing its earlier entry; the map is iterated from
	 * both callers' threads and the links' threads.
	 */
	private final ConcurrentHashMap<Byte, ConnectionListener> listeners = new ConcurrentHashMap<Byte, ConnectionListener>();
	/**
	 * Each link's receiver carries its type, which later picks both the listener callback and the
	 * tick registry key.
	 */
	private final QuoteLink indexLink = new QuoteLink(new Stream(INDEX));
	private final QuoteLink futuresLink = new QuoteLink(new Stream(FUTURES));

	private ConnectionManager() {
	}

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * Opens the index link in the background and logs in on it with the language (1-4).
	 */
	public void connect(byte languageId) {
		// Listeners hear "connecting" before open is called, so the onOpen that open leads to
		// cannot reach them ahead of it.
		for (ConnectionListener listener : listeners.values())
			listener.onStreamerConnecting();
		indexLink.open();
		try {
			// The login is sent right after open. A send failure is only printed, so callers are
			// not told and must learn the state through isIndexConnected or the listeners.
			indexLink.send(new QuoteMessage("Login").setAttribute("lang", languageId));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the futures link in the background; QuoteRequest.loginFutures logs in on it.
	 */
	public void openFuturesConnection() {
		for (ConnectionListener listener : listeners.values())
			listener.onFuturesConnecting();
		futuresLink.open();
	}

	public boolean isIndexConnected() {
		return indexLink.isOpen();
	}

	public boolean isFuturesConnected() {
		return futuresLink.isOpen();
	}

	/**
	 * Stops links that are still connecting, so that a late connect reaches no listener.
	 */
	public void cancelReconnect() {
		// Only links not yet open are closed; an open link is left as it is. Example: index open,
		// futures still connecting, so only futures is closed.
		if (!indexLink.isOpen())
			indexLink.close();
		if (!futuresLink.isOpen())
			futuresLink.close();
	}

	/**
	 * Closes both links; the listeners are not told.
	 */
	public void disconnect() {
		indexLink.close();
		futuresLink.close();
	}

	public void addListener(Byte key, ConnectionListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(Byte key, ConnectionListener listener) {
		// The two-argument remove drops the entry only while it still maps to this listener, so a
		// late remove cannot evict a newer listener put under the same key.
		listeners.remove(key, listener);
	}

	/**
	 * Sends a request on the index or futures link.
	 *
	 * @throws IOException when that link was never opened or has dropped.
	 */
	public void send(byte stream, QuoteMessage request) throws IOException {
		(stream == FUTURES ? futuresLink : indexLink).send(request);
	}

	/**
	 * What one link reports.
	 */
	private final class Stream implements QuoteLink.Receiver {

		private final byte type;

		Stream(byte type) {
			this.type = type;
		}

		@Override
		public void onOpen() {
			// Every registered listener is told, whatever key it was added under; the receiver's
			// type alone picks the streamer or futures callback.
			for (ConnectionListener listener : listeners.values()) {
				if (type == INDEX)
					listener.onStreamerConnected();
				else
					listener.onFuturesConnected();
			}
		}

		@Override
		public void onClosed() {
			for (ConnectionListener listener : listeners.values()) {
				if (type == INDEX)
					listener.onStreamerDisconnected();
				else
					listener.onFuturesDisconnected();
			}
		}

		@Override
		public void onMessage(QuoteMessage message) {
			// A missing widget attribute gives -1, which matches no id in 1-127, so such a Quote
			// or PrevClose reaches no listener; the int is narrowed to a byte.
			byte widgetId = (byte) message.getIntAttribute("widget", -1);
			// String.valueOf turns a null kind into "null", so the checks below never throw and
			// such a message falls through to QuoteRegistry.
			String kind = String.valueOf(message.getKind());
			// Only Quote ticks pass the link type, so one widget can hold separate index and
			// futures tick listeners; previous close is keyed by widget alone, and login status by
			// nothing.
			if (kind.equals("Quote"))
				StreamListenerRegistry.getInstance().onQuote(widgetId, type, new QuoteData(message));
			else if (kind.equals("PrevClose"))
				StreamListenerRegistry.getInstance().onPreviousClose(widgetId, new PreviousCloseData(message));
			else if (kind.equals("LoginStatus"))
				StreamListenerRegistry.getInstance().onLoginStatus(new LoginStatus());
			else if (kind.equals("IndexList"))
				IndexListManager.getInstance().onIndexList(message);
			else
				QuoteRegistry.getInstance().onMessage(widgetId, message);
		}
	}
}
