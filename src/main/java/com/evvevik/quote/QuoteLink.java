/*
 * Owns the socket, a single-thread sender executor and a reader thread for one connection attempt
 * at a time, and open replaces all three. Each background task keeps the executor it started with
 * and compares it with the current sender under the lock. Work from a closed or replaced attempt
 * therefore does nothing. Failures of the current attempt end in drop, which closes the link and
 * calls onClosed once.
 */
package com.evvevik.quote;

import com.evvevik.quote.config.QuoteServerConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * One TCP connection to the quote server at {@link QuoteServerConfig}'s address, carrying one
 * {@link QuoteMessage} a line (UTF-8) each way. Connecting and sending run in turn on one
 * background thread, so a request made while the link is still connecting goes out once it is
 * open; a reader thread hands each message received to the receiver.
 */
public final class QuoteLink {

	/**
	 * What a link reports to its owner, on the link's own threads.
	 */
	public interface Receiver {
		void onOpen();

		void onMessage(QuoteMessage message);

		/**
		 * The link could not be opened or the server dropped it; not called after {@link #close()}.
		 */
		void onClosed();
	}

	private static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable task) {
			Thread thread = new Thread(task, "quote-link");
			thread.setDaemon(true);
			return thread;
		}
	};

	private final Receiver receiver;
	private ExecutorService sender;
	private Socket socket;
	private Writer out;
	private volatile boolean open;

	public QuoteLink(Receiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Starts connecting in the background, dropping the current connection first.
	 */
	public synchronized void open() {
		// Closing first shuts down the old executor, so its queued writes and a late connect see a
		// different sender and give up.
		close();
		final ExecutorService executor = Executors.newSingleThreadExecutor(DAEMON);
		sender = executor;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				connect(executor);
			}
		});
	}

	private void connect(final ExecutorService executor) {
		final Socket connection = new Socket();
		try {
			// This runs on the sender thread and reads host, port and timeout from
			// QuoteServerConfig now, so changes there apply at the next open.
			connection.connect(new InetSocketAddress(QuoteServerConfig.host, QuoteServerConfig.port), QuoteServerConfig.timeout);
			synchronized (this) {
				// If close or open ran during connecting, the socket belongs to no current attempt
				// and is discarded without telling the receiver.
				if (sender != executor) {
					connection.close();
					return;
				}
				socket = connection;
				out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
				open = true;
			}
			// The reader starts before onOpen is called, so onMessage can run on the reader thread
			// before or while onOpen runs.
			DAEMON.newThread(new Runnable() {
				@Override
				public void run() {
					read(connection, executor);
				}
			}).start();
			receiver.onOpen();
		} catch (IOException e) {
			drop(connection, executor);
		}
	}

	private void read(Socket connection, ExecutorService executor) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// readLine returns null when the server ends the stream. close() also makes it fail,
			// but drop then sees that the sender has changed and stays quiet.
			while ((line = in.readLine()) != null) {
				QuoteMessage message = QuoteMessage.decode(line);
				// A line that decodes to no Root element is skipped without ending the link.
				if (message != null)
					receiver.onMessage(message);
			}
		} catch (IOException e) {
			// handled as a drop below
		}
		drop(connection, executor);
	}

	/**
	 * Closes the link after a failure of the given connection, telling the receiver unless the
	 * link was closed or reopened meanwhile.
	 */
	private void drop(Socket connection, ExecutorService executor) {
		synchronized (this) {
			// The method returns when the failure belongs to an attempt that was closed, reopened
			// or replaced by another socket. When connect itself failed, socket is still null, and
			// that failure does count.
			if (sender != executor || socket != null && socket != connection)
				return;
			close();
		}
		// The receiver is called outside the lock, so other threads are not blocked while it runs.
		receiver.onClosed();
	}

	/**
	 * @return true once connected, until closed or dropped.
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * Queues the message behind the connecting and any earlier sends.
	 *
	 * @throws IOException when the link was never opened, or was closed or dropped.
	 */
	public synchronized void send(final QuoteMessage message) throws IOException {
		final ExecutorService executor = sender;
		if (executor == null)
			throw new IOException("quote link not open");
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					write(message, executor);
				}
			});
		} catch (RejectedExecutionException e) {
			throw new IOException("quote link closed", e);
		}
	}

	private void write(QuoteMessage message, ExecutorService executor) {
		Socket connection;
		synchronized (this) {
			connection = socket;
			// socket is null when the connect failed, and the message is then dropped without any
			// error reaching the caller.
			if (connection == null || sender != executor)
				return;
			try {
				out.write(message.encode() + "\n");
				out.flush();
				return;
			} catch (IOException e) {
				// dropped below
			}
		}
		drop(connection, executor);
	}

	/**
	 * Closes the connection, or stops a connect still under way, without telling the receiver.
	 */
	public synchronized void close() {
		open = false;
		if (sender != null)
			sender.shutdown();
		sender = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		socket = null;
		out = null;
	}
}
