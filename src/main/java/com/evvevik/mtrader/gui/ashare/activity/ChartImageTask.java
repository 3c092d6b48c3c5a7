/*
 * Runnable that installs a received chart bitmap as the small stock chart's background and
 * re-enables the chart view.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ChartImageTask implements Runnable {
    final AShareNativeQuoteActivity activity;
    private final byte type;
    private final Bitmap bitmap;

    ChartImageTask(AShareNativeQuoteActivity activity, byte type, Bitmap bitmap) {
        this.activity = activity;
        this.type = type;
        this.bitmap = bitmap;
    }

    public final void run() {
        // Only type 81 updates smallStockChart. Every other type is ignored.
        if(this.type == 81) {
            // Detaches the old background's callback before replacing it, so the old drawable no
            // longer refers to the view.
            this.activity.smallStockChart.getBackground().setCallback(null);
            // The preceding getBackground() call must not return null, so the view needs a
            // background before the first run.
            this.activity.smallStockChart.setBackgroundDrawable(new BitmapDrawable(bitmap));
            this.activity.smallStockChart.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.activity.smallStockChart.refreshDrawableState();
            // The chart is enabled only once a picture has been set.
            this.activity.smallStockChart.setEnabled(true);
        }

    }
}
