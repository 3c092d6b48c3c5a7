package com.evvevik.teletext.listener;

/**
 * Marks a screen that holds the teletext feed in use (TeletextManager); it has nothing to
 * receive.
 */
public interface TeletextListener {
}
