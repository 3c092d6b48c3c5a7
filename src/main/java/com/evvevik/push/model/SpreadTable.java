/*
 * Parses a spread table element into pairs of lower bound and step, and gives the price step to
 * use when moving a price up or down.
 */
package com.evvevik.push.model;

import com.evvevik.push.data.PushXml;
import com.evvevik.quote.QuoteField;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * The price steps of one board type: rows of a lower price bound and the step above it, in
 * rising order.
 */
public final class SpreadTable {

	private final List<float[]> rows = new ArrayList<float[]>();

	/**
	 * Reads the Row children (Price = lower bound, Spread = step) of a table element.
	 */
	public SpreadTable(final Element table) {
		for (Element row : PushXml.children(table)) {
			if (PushXml.field(row) != QuoteField.ROW) {
				continue;
			}
			// Index 0 holds the lower bound and index 1 the step; a Row that lacks either keeps
			// zero there.
			final float[] r = new float[2];
			for (Element e : PushXml.children(row)) {
				switch (PushXml.field(e)) {
				case PRICE: r[0] = (float) PushXml.number(e); break;
				case SPREAD: r[1] = (float) PushXml.number(e); break;
				default: break;
				}
			}
			rows.add(r);
		}
	}

	/**
	 * The step from a price to the next one: upward it is the step of the band holding the
	 * price, downward that of the band just below it, so a band's lower bound steps down with
	 * the lower band's step.
	 */
	public float getSpread(final float price, final boolean downward) {
		// The last row that matches wins, so rows must rise in order. With rows (0, 0.01) and (10,
		// 0.02), price 10 gives 0.02 upward and 0.01 downward. A price below every bound gets the
		// first row's step, and an empty table gives 0.
		float step = rows.isEmpty() ? 0 : rows.get(0)[1];
		for (float[] r : rows) {
			if (downward ? r[0] < price : r[0] <= price) {
				step = r[1];
			}
		}
		return step;
	}
}
