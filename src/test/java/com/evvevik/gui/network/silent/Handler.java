/*
 * Implements the silent URL scheme. openConnection returns an HTTP connection whose connect and
 * disconnect do nothing and whose input stream never produces data.
 */
package com.evvevik.gui.network.silent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The "silent" scheme (with java.protocol.handler.pkgs=com.evvevik.gui.network): a server that
 * takes the connection and never answers. A read with a timeout ends in SocketTimeoutException (the
 * time taken as passed at once); one without waits until the thread is interrupted.
 */
public final class Handler extends URLStreamHandler {
	@Override
	protected URLConnection openConnection(URL url) {
		return new HttpURLConnection(url) {
			@Override
			public void connect() {
			}

			@Override
			public void disconnect() {
			}

			@Override
			public boolean usingProxy() {
				return false;
			}

			@Override
			public InputStream getInputStream() throws IOException {
				// getReadTimeout returns 0 unless the caller set a timeout, so only callers
				// without one reach the endless sleep.
				if (getReadTimeout() > 0) {
					throw new SocketTimeoutException("Read timed out");
				}
				try {
					Thread.sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
					// given up by the caller
				}
				// Whether the sleep ends by interruption or not, the reader gets an
				// InterruptedIOException, never data.
				throw new InterruptedIOException();
			}
		};
	}
}
