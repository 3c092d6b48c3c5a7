/*
 * Pins the text NumberFormatter gives for decimals, abbreviated amounts and each kind of quote
 * value.
 */
package com.evvevik.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class NumberFormatterTest {
	@Test
	public void formatsDecimalsWithTwoDigitsAndGrouping() {
		assertEquals("1,234.50", NumberFormatter.formatDecimal(new BigDecimal("1234.5")));
		// A null amount prints as the string 'null'.
		assertEquals("null", NumberFormatter.formatDecimal(null));
	}

	@Test
	public void abbreviatesLargeAmounts() {
		// 1000 stays plain and ungrouped while 2000 in size already takes the K form with three
		// decimals, its sign kept.
		assertEquals("1000", NumberFormatter.formatAmount(1000));
		assertEquals("98.700K", NumberFormatter.formatAmount(98765));
		assertEquals("123.457M", NumberFormatter.formatAmount(123456789));
		assertEquals("-2.000K", NumberFormatter.formatAmount(-2000));
	}

	@Test
	public void formatsEachKindOfQuoteValue() {
		// The first argument picks the style: three decimals, two decimals, the amount form, and
		// grouping without decimals.
		assertEquals("12.346", NumberFormatter.format(43, 12.3456));
		assertEquals("-0.25", NumberFormatter.format(45, -0.2468));
		assertEquals("98.700K", NumberFormatter.getInstance().format(47, 98765L));
		assertEquals("1,000", NumberFormatter.format(15, 1000));
	}
}
