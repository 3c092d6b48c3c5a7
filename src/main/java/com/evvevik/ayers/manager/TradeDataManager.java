/*
 * Builds the fixed list of six order-type codes once, when the singleton is created, and hands the
 * same list to every caller.
 */
package com.evvevik.ayers.manager;

import com.evvevik.ayers.login.response.OrderList;

import java.util.ArrayList;

/**
 * Trading data the screens share: the order types the gateway takes.
 */
public final class TradeDataManager {

	private static final TradeDataManager instance = new TradeDataManager();

	private final ArrayList<OrderList.OrderListItem> orderTypes = new ArrayList<OrderList.OrderListItem>();

	private TradeDataManager() {
		// The order here is the order callers see.
		for (String code : new String[] { "E", "S", "L", "I", "A", "PL" }) {
			orderTypes.add(new OrderList.OrderListItem(code));
		}
	}

	public static TradeDataManager getInstance() {
		return instance;
	}

	public ArrayList<OrderList.OrderListItem> getOrderTypes() {
		// Returns the shared list itself, not a copy.
		return orderTypes;
	}
}
