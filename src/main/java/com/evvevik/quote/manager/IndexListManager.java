/*
 * Keeps the last index list the index link delivered. load asks for it through ConnectionManager,
 * and the link thread calls onIndexList with the answer, which replaces the list and notifies the
 * listeners. Screens then read it with getIndexList until clear drops it.
 */
package com.evvevik.quote.manager;

import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.listener.IndexListListener;
import com.evvevik.quote.model.IndexInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list of indices and futures contracts the index link streams, with their item ids.
 */
public final class IndexListManager {

	private static final IndexListManager instance = new IndexListManager();

	/**
	 * Copy-on-write, so the link thread can iterate while screens add or remove listeners;
	 * addIfAbsent keeps each listener to one notification.
	 */
	private final CopyOnWriteArrayList<IndexListListener> listeners = new CopyOnWriteArrayList<IndexListListener>();
	/**
	 * Volatile, so a list set on the link thread is seen by other threads; null means not loaded.
	 */
	private volatile ArrayList<IndexInfo> indexList;

	private IndexListManager() {
	}

	public static IndexListManager getInstance() {
		return instance;
	}

	/**
	 * Asks the list, with names in the language (1-4), on the index link; the listeners hear when
	 * it has arrived. Nothing is asked while the link is not open.
	 */
	public void load(byte languageId) {
		try {
			ConnectionManager.getInstance().send(ConnectionManager.INDEX, new QuoteMessage("IndexList").setAttribute("lang", languageId));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isLoaded() {
		return indexList != null;
	}

	/**
	 * @return the list, or null until loaded.
	 */
	public ArrayList<IndexInfo> getIndexList() {
		return indexList;
	}

	/**
	 * Forgets the list, so the next screen loads it again.
	 */
	public void clear() {
		indexList = null;
	}

	public void addListener(IndexListListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(IndexListListener listener) {
		listeners.remove(listener);
	}

	void onIndexList(QuoteMessage message) {
		// The full list is built first and assigned in one step, so readers never see a
		// half-filled list.
		ArrayList<IndexInfo> list = new ArrayList<IndexInfo>();
		for (QuoteMessage row : message.getRows())
			list.add(new IndexInfo(row));
		indexList = list;
		for (IndexListListener listener : listeners)
			listener.onIndexListLoaded();
	}
}
