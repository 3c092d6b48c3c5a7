/*
 * Radio drawables for the account page: selected and checked share the on image, while unselected
 * and unchecked share the off image.
 */
package com.evvevik.ayers.tradepage.activity.res;

import com.evvevik.southchina.R;

/**
 * Drawables of the account page's market radios.
 */
public final class DrawableIds
{
	public static final int radioSelected = R.drawable.account_radio_on;
	public static final int radioChecked = R.drawable.account_radio_on;
	public static final int radioUnselected = R.drawable.account_radio_off;
	public static final int radioUnchecked = R.drawable.account_radio_off;
}
