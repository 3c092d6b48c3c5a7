/*
 * Checks that a chart request returns an image of the requested size. A push server runs on
 * loopback, the chart base URL points at it, and a listener registered under key 1 puts each
 * delivered image into a queue. The test requests a 220 by 150 chart, waits up to five seconds for
 * one image, then unregisters and stops the server before checking the size.
 */
package com.evvevik.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import com.evvevik.chart.manager.ChartImageListenerManager;
import com.evvevik.chart.manager.ChartRequestManager;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.push.PushServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartRequestManagerTest {
	@Test
	public void chartRequestGivesAnImageOfTheRequestedSize() throws Exception {
		// Port 0 lets the server pick any free port, which getPort then reads back to build the
		// URL.
		PushServer server = PushServer.start(0);
		ChartRequestManager.baseUrl = "http://127.0.0.1:" + server.getPort() + "/chart";
		BlockingQueue<Bitmap> images = new LinkedBlockingQueue<Bitmap>();
		ChartImageListenerManager.getInstance().register((byte) 1, (type, image) -> images.add(image));
		ChartRequestManager.getInstance().requestChart((byte) 81, (byte) 3, true, "600519", (byte) 2, (byte) 2, "9", 220,
				150, "0", "-1", "0", "0", null, false, "108", null, null, "-1", -1, "SH");
		Bitmap image = images.poll(5, TimeUnit.SECONDS);
		ChartImageListenerManager.getInstance().unregister((byte) 1);
		server.stop();
		assertEquals(220, image.getWidth());
		assertEquals(150, image.getHeight());
	}
}
