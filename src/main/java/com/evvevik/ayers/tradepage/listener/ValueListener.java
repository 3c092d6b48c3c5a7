package com.evvevik.ayers.tradepage.listener;

/**
 * Callback with two independent setters: a float ratio and an int count.
 */
public interface ValueListener {
	public void setRatio(float ratio);
	public void setCount(int count);
}
