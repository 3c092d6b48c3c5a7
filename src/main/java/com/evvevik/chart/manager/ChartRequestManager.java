/*
 * Validates the request, packs the sixteen renderer options into one comma-joined string, builds
 * the URL with UrlBuilder, then queues the download on a single daemon thread and returns. On that
 * thread it signals start to ChartStatusListenerManager, reads and decodes the PNG, delivers it
 * through ChartImageListenerManager, then signals stop; any exception signals error instead.
 * Requests run one after another in the order they were made.
 */
package com.evvevik.chart.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.evvevik.chart.exception.ChartException;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.web.url.UrlBuilder;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the chart server for a chart image (PNG) of a stock and hands it to the chart receivers,
 * one request at a time on its own thread. The status receivers hear when the reply starts and
 * stops, or that it failed.
 */
public final class ChartRequestManager {

	/** Address of the chart server. */
	public static String baseUrl = "http://chart.broker.example/chart";

	private static final ChartRequestManager instance = new ChartRequestManager();

	/**
	 * One worker thread, so chart downloads never overlap. It is a daemon, so it does not keep the
	 * process alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		final Thread t = new Thread(r, "chart");
		t.setDaemon(true);
		return t;
	});

	public static ChartRequestManager getInstance() {
		return instance;
	}

	/**
	 * Requests a width x height pixel chart of a stock of a market ("SH" or "SZ"). The chart
	 * type comes back with the image; the options o1..o15 are the renderer's own settings and go
	 * to it as given. Throws ChartException for no code or an empty size.
	 */
	public void requestChart(final byte chartType, final byte o1, final boolean o2, final String code, final byte o3,
			final byte o4, final String o5, final int width, final int height, final String o6, final String o7,
			final String o8, final String o9, final String o10, final boolean o11, final String o12, final String o13,
			final String o14, final String o15, final int o16, final String market) throws ChartException, ParseException {
		// Checked before anything is queued, so a bad request throws on the caller's thread and no
		// status is sent.
		if (code == null || width <= 0 || height <= 0) {
			throw new ChartException("no chart for code " + code + " of " + width + "x" + height);
		}
		// String.join writes a null option as the text null. For example, o1 = 3, o2 = true and o3
		// = 0 start the string as 3,true,0.
		final String options = String.join(",", String.valueOf(o1), String.valueOf(o2), String.valueOf(o3),
				String.valueOf(o4), o5, o6, o7, o8, o9, o10, String.valueOf(o11), o12, o13, o14, o15, String.valueOf(o16));
		final String url = UrlBuilder.build(baseUrl, "image", "type", String.valueOf(chartType), "code", code,
				"market", market, "width", String.valueOf(width), "height", String.valueOf(height), "options", options);
		// The caller returns here; everything below runs later on the chart thread.
		executor.execute(() -> {
			ChartStatusListenerManager.getInstance().deliver(0);
			try (InputStream in = new URL(url).openStream()) {
				final byte[] png = in.readAllBytes();
				// decodeByteArray returns null for bytes it cannot read. That null image is still
				// delivered and followed by stop.
				final Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
				ChartImageListenerManager.getInstance().deliver(chartType, image);
				ChartStatusListenerManager.getInstance().deliver(1);
			} catch (Exception e) {
				e.printStackTrace();
				ChartStatusListenerManager.getInstance().deliver(2);
			}
		});
	}
}
