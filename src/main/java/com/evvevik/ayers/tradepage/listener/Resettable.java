/*
 * Single-method contract for anything that can be put back into its reset state.
 */
package com.evvevik.ayers.tradepage.listener;

public interface Resettable {
	public void reset();
}
