package com.evvevik.chart.listener;

import android.graphics.Bitmap;

/**
 * Receives chart images.
 */
public interface ChartImageListener {

	/**
	 * A chart of the requested type; null when the image could not be read.
	 */
	void onChartImage(byte chartType, Bitmap image);
}
