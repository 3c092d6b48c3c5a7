/*
 * Called by ChartStatusListenerManager on the chart thread: start before each download, then stop
 * after the image is delivered, or error if anything failed.
 */
package com.evvevik.chart.listener;

/**
 * Follows chart requests: the reply starts, ends, or fails.
 */
public interface ChartStatusListener {

	void onPushStart();

	void onPushStop();

	void onPushError();
}
