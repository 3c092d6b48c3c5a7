/*
 * String ids for the order panels' quote tasks: the A-share code format, a not-found message, and
 * the out-of-list messages for sh, sz and both.
 */
package com.evvevik.ayers.tradepage.activity.resource;

import com.evvevik.southchina.R;

/**
 * Strings of the order panels' quote tasks.
 */
public final class StringIds
{
	public static final int stockCodeFormat = R.string.formatter_a_share_stock;
	public static final int stockNotFound = R.string.stock_not_found;
	public static final int invalidStockCcog = R.string.out_of_sh_stock_list;
	public static final int invalidStockCcogSz = R.string.out_of_sz_stock_list;
	public static final int invalidStockCcogAll = R.string.out_of_sh_sz_stock_list;
}
