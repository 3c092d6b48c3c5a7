package com.evvevik.ayers.tradepage.listener;

/**
 * Callback with two independent setters: a float price and an int quantity.
 */
public interface ValueListener {
	public void setPrice(float price);
	public void setQuantity(int quantity);
}
