/*
 * Callback that delivers one PreviousCloseData per item, on subscription or snapshot request.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.response.data.PreviousCloseData;

/**
 * Receives the previous close of each item its widget subscribes or asks a snapshot of.
 */
public interface PreviousCloseListener {

	void onPreviousClose(PreviousCloseData data);
}
