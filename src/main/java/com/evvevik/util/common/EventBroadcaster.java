/*
 * Singleton that keeps two maps keyed by page id: one resolves ids to activity classes for
 * getIntent and sendEvent, the other holds the MessageListener of each page currently registered.
 * Callers fill the class map first, with setPageActivities then any addPageActivity overrides,
 * before asking for intents. requestLogout is the one path that reaches every registered listener.
 */
package com.evvevik.util.common;

import android.content.Context;
import android.content.Intent;

import com.evvevik.util.listener.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page routing: page ids map to activity classes (the map SouthChina_MT hands over), and the
 * pages that are showing register under their id so they can be closed.
 */
public final class EventBroadcaster
{
	private static final EventBroadcaster instance = new EventBroadcaster();

	/**
	 * Page id to activity class; filled by setPageActivities and addPageActivity, read only by
	 * getIntent.
	 */
	private final HashMap<Short, Class> pageActivities = new HashMap<Short, Class>();
	/**
	 * One listener per page id; a second register under the same id replaces the first.
	 */
	private final HashMap<Short, MessageListener> listeners = new HashMap<Short, MessageListener>();

	public static EventBroadcaster getInstance()
	{
		return instance;
	}

	/** Takes over every entry of the page map. */
	public void setPageActivities(HashMap<Short, Class> pages)
	{
		// Merges rather than replaces: ids already mapped and absent from the argument stay, and
		// ids in both take the new class.
		pageActivities.putAll(pages);
	}

	/**
	 * Maps one more page id, for pages whose class depends on the host that shows them (302 and
	 * 303 under the streaming or the snapshot main screen).
	 */
	public void addPageActivity(short pageId, Class pageClass)
	{
		// Called after setPageActivities, it overrides that map's class for the id, since put
		// replaces.
		pageActivities.put(pageId, pageClass);
	}

	/** An Intent for the class mapped to the page id; callers add their extras. */
	public Intent getIntent(Context context, short pageId)
	{
		return new Intent(context, pageActivities.get(pageId));
	}

	/** Opens the page mapped to the id. The sender is left running. */
	public void sendEvent(Context context, short pageId)
	{
		context.startActivity(getIntent(context, pageId));
	}

	public void register(short pageId, MessageListener listener)
	{
		listeners.put(pageId, listener);
	}

	public void unregister(short pageId)
	{
		listeners.remove(pageId);
	}

	/** Asks every registered page to close. */
	public void requestLogout()
	{
		// Iterates over a copy of the listeners, so a close() that calls unregister cannot change
		// the map while it is being walked.
		for (MessageListener listener : new ArrayList<MessageListener>(listeners.values()))
		{
			listener.close();
		}
	}
}
