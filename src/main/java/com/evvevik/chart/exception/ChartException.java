/*
 * Checked, so callers of requestChart must handle a rejected request.
 */
package com.evvevik.chart.exception;

/**
 * A chart request that cannot be made.
 */
public class ChartException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChartException(final String message) {
		super(message);
	}
}
