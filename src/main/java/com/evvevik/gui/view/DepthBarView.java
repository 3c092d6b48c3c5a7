/*
 * Draws the bid and ask queue quantities as one horizontal bar of colored segments, one segment
 * per price level, whose widths together fill the given capacity. Each onDraw reads the latest
 * queues from the shared data store and sums the quantities of the first 5 levels (10 in full
 * depth) into totalVolume. It then lays the bid segments from the deepest level inward, followed
 * by the ask segments outward, so both sides meet at their level 0. calcBarWidth reads
 * totalVolume, so the sums must be set before any segment is drawn.
 */
package com.evvevik.gui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.util.common.SharedDataStore;

/**
 * Custom view drawing the bid and ask queue quantities as one depth bar
 *
 */
public final class DepthBarView extends View {

	/**
	 * Colors are picked by level index: the full-depth arrays hold 10 entries and the half-depth
	 * arrays 5, matching the number of levels drawn.
	 */
	private static final String[] BID_COLORS_FULL = { "#CAEBFC", "#B6E4FC", "#A2DEFC", "#8DD7FC", "#7AD1FC", "#65CAFC", "#51C3FC",
													"#3DC3FC", "#29B6FC", "#15AFFC" };
	private static final String[] ASK_COLORS_FULL = { "#FDD2CD", "#FDBBB9", "#FDA4A5", "#FD8D91", "#FD767D", "#FD5F69", "#FD4855",
													"#FD3141", "#FD1A2D", "#FD0319" };

	private static final String[] BID_COLORS_HALF = { "#CAEBFC", "#8DD7FC", "#65CAFC", "#3DC3FC", "#15AFFC" };
	private static final String[] ASK_COLORS_HALF = { "#FDD2CD", "#FD8D91", "#FD5F69", "#FD3141", "#FD0319" };

	private QueueResponse bidQueue = null;
	private QueueResponse askQueue = null;
	/**
	 * Fixed bar height in pixels; every segment spans from y 0 to this value.
	 */
	private int barHeight = 30;
	/**
	 * Total width in pixels that all segments together fill, set from the constructor.
	 */
	private long capacity = -1l;
	private long totalVolume = -1l;
	private boolean fullDepth = false;
	
    public DepthBarView(Context context, int barCapacity, boolean fullDepthQueue) {
        super(context);
        this.capacity = barCapacity;
        this.fullDepth = fullDepthQueue;
    } 
    
    @Override 
    protected final void onDraw(Canvas canvas) {
    	// The queues are re-read on every draw, so a redraw after the store changes picks up new
    	// quantities; a missing entry skips that side.
    	bidQueue = (QueueResponse)SharedDataStore.getInstance().get("CURRENT_WATCHING_STOCK_BID_QUEUE_RESPONSE");
    	
    	askQueue = (QueueResponse)SharedDataStore.getInstance().get("CURRENT_WATCHING_STOCK_ASK_QUEUE_RESPONSE");

    	long totalBidVolume = 0;
    	long totalAskVolume = 0;
    	
    	float startXPosition = 0;
    	
    	if (bidQueue != null){
	    	// Only levels 0-4, or 0-9 for full depth, are summed; negative quantities (missing
	    	// levels) are left out of the total and drawn with no width.
	    	for (int i = 0; i < (fullDepth ? 10 : 5); i++){
	    		if (bidQueue.getQuantity(i) >= 0){
    				totalBidVolume += bidQueue.getQuantity(i) >= 0 ? bidQueue.getQuantity(i) : 0; 
	    		}
	    	}
    	}
    	
    	if (askQueue != null){
	    	for (int i = 0; i < (fullDepth ? 10 : 5); i++){
	    		if (askQueue.getQuantity(i) >= 0){
	    			totalAskVolume += askQueue.getQuantity(i) >= 0 ? askQueue.getQuantity(i) : 0; 
	    		} 
	    	}
    	}
    	
        if (totalBidVolume >= 0 && totalAskVolume >= 0){
        	// With both queues absent the total is 0, and every segment then gets zero width.
        	totalVolume = totalBidVolume + totalAskVolume ;
        } 
    	        
        if (bidQueue != null){
            Paint paint;
            // Walking the bid levels from deepest to 0 places level 0 at the bar's middle, right
            // where the first ask segment starts.
            for (int i = (fullDepth ? 9 : 4); i >= 0 ; i--) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                
                if (fullDepth){
                    paint.setColor(Color.parseColor(BID_COLORS_FULL[i]));
                }
                else{
                    paint.setColor(Color.parseColor(BID_COLORS_HALF[i]));
                }
                // startXPosition carries across both loops; for example, with bid widths summing
                // to 120, the ask segments begin at x 120.
                canvas.drawRect(startXPosition, 0, startXPosition + calcBarWidth(bidQueue.getQuantity(i)), barHeight, paint);
                startXPosition += calcBarWidth(bidQueue.getQuantity(i));
            }
        }
               

        if (askQueue != null){
            Paint paint;
            for (int i = 0; i < (fullDepth ? 10 : 5) ; i++){
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                if (fullDepth){
                    paint.setColor(Color.parseColor(ASK_COLORS_FULL[i]));
                }
                else{
                    paint.setColor(Color.parseColor(ASK_COLORS_HALF[i]));
                }
                canvas.drawRect(startXPosition, 0, startXPosition + calcBarWidth(askQueue.getQuantity(i)), barHeight, paint);
                startXPosition += calcBarWidth(askQueue.getQuantity(i));
            }
        }
    	
        super.onDraw(canvas); 
    }
    
    /**
     * Width is this quantity's share of capacity: capacity 300, total volume 600 and quantity 150
     * give 75 px. A missing level (negative quantity) or an empty bar gets no width.
     */
    private float calcBarWidth(long quantity){
    	float barWidth = 0f;
    	
    	if (quantity <= 0 || totalVolume <= 0){
    		return barWidth;
    	}
    	
    	try{
    		barWidth = ((float) capacity / (float) totalVolume) * (float) quantity;
    	}
    	catch (Exception e){ 
    		barWidth = 0f; 
    	} 
    	return barWidth;
    }
}
