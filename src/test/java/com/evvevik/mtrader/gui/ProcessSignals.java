/*
 * A Robolectric shadow of android.os.Process that records every signal passed to sendSignal and
 * ignores the pid. The list is static and is never cleared here. A test must clear it itself and
 * turn the shadow on through @Config(shadows = ...).
 */
package com.evvevik.mtrader.gui;

import android.os.Process;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** Records the signals the app sends to a process (Robolectric otherwise drops them). */
@Implements(Process.class)
public class ProcessSignals extends ShadowProcess {
	public static final ArrayList<Integer> sent = new ArrayList<Integer>();

	@Implementation
	protected static void sendSignal(int pid, int signal) {
		sent.add(signal);
	}
}
