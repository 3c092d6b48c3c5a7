/*
 * Runs EventBroadcaster under Robolectric with a bare Application, so no app start-up code runs.
 * One test maps event code 3 to a page class and checks that sending that code starts that page
 * while the sending activity keeps running. The other checks that a logout request reaches every
 * registered listener.
 */
package com.evvevik.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBroadcasterTest {
	@Test
	public void opensTheMappedPageAndLeavesTheSenderRunning() {
		HashMap<Short, Class> pages = new HashMap<Short, Class>();
		pages.put((short) 3, ListActivity.class);
		EventBroadcaster.getInstance().setPageActivities(pages);
		Activity sender = Robolectric.setupActivity(Activity.class);

		EventBroadcaster.getInstance().sendEvent(sender, Short.valueOf((short) 3));

		// Robolectric's shadow records startActivity calls instead of launching anything, so the
		// intent that sendEvent produced can be read back and its target class compared.
		Intent started = shadowOf(sender).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(sender.isFinishing());
	}

	@Test
	public void logoutClosesEveryRegisteredPageEvenOneThatUnregistersItself() {
		final ArrayList<String> closed = new ArrayList<String>();
		final EventBroadcaster broadcaster = EventBroadcaster.getInstance();
		// This listener unregisters itself while the logout broadcast is running, so a size of two
		// shows that removal during the broadcast neither throws nor stops the other listener from
		// being reached.
		broadcaster.register((short) 3, () -> { broadcaster.unregister((short) 3); closed.add("login"); });
		broadcaster.register((short) 100, () -> closed.add("main"));

		broadcaster.requestLogout();

		assertEquals(2, closed.size());
	}
}
