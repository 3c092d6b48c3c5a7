/*
 * Maps broker order status codes (NEW, WA, PRO, REJ, CAN, PEX, FEX, Q) to a display color, a
 * numeric rank and a localized label, and holds a shared order list slot. The static block fills
 * the two tables once, and callers read them through the public fields. Labels are resolved
 * through the caller's Activity resources.
 */
package com.evvevik.gui.config;

import android.app.Activity;

import com.evvevik.ayers.login.response.OrderList;
import com.evvevik.gui.activity.ActivityResources;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderStatus
{
	/**
	 * Maps a status code to a color string in #RRGGBB form; a code that is not in the map gives
	 * null from get.
	 */
	public static final HashMap<String, String> statusColors;
	/**
	 * Maps a status code to a rank, from 8 for NEW down to 1 for Q, so each of the eight codes has
	 * a distinct value.
	 */
	public static final HashMap<String, Integer> statusRanks;
	public static ArrayList<OrderList.OrderListItem> orderEntries;

	static
	{
		statusColors = new HashMap<String, String>();
		statusColors.put("NEW", "#FFFD00");
		statusColors.put("WA", "#00FCFB");
		statusColors.put("PRO", "#D4D4D2");
		statusColors.put("REJ", "#FBC4CA");
		statusColors.put("CAN", "#FD0000");
		statusColors.put("PEX", "#027E06");
		statusColors.put("FEX", "#AFFF3E");
		statusColors.put("Q", "#FFA301");

		statusRanks = new HashMap<String, Integer>();
		statusRanks.put("NEW", 8);
		statusRanks.put("WA", 7);
		statusRanks.put("PRO", 6);
		statusRanks.put("REJ", 5);
		statusRanks.put("CAN", 4);
		statusRanks.put("PEX", 3);
		statusRanks.put("FEX", 2);
		statusRanks.put("Q", 1);

		// Starts as null until a list is assigned.
		orderEntries = null;
	}

	/**
	 * Compares the code against each known status in turn and returns that status's resource text.
	 * The status must be non-null, and an unknown code such as "XYZ" returns null.
	 */
	public static String getStatusLabel(Activity ownerActivity, String status)
	{
		if (status.equals("NEW"))
			return ownerActivity.getText(ActivityResources.string.status_new).toString();

		else if (status.equals("WA"))
			return ownerActivity.getText(ActivityResources.string.status_waiting_approval).toString();

		else if (status.equals("PRO"))
			return ownerActivity.getText(ActivityResources.string.status_processed).toString();

		else if (status.equals("Q"))
			return ownerActivity.getText(ActivityResources.string.status_queued).toString();

		else if (status.equals("REJ"))
			return ownerActivity.getText(ActivityResources.string.status_rejected).toString();

		else if (status.equals("PEX"))
			return ownerActivity.getText(ActivityResources.string.status_partially_executed).toString();

		else if (status.equals("FEX"))
			return ownerActivity.getText(ActivityResources.string.status_fully_executed).toString();

		else if (status.equals("CAN"))
			return ownerActivity.getText(ActivityResources.string.status_cancelled).toString();

		return null;
	}
}
