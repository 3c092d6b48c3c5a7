package com.evvevik.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class for formatting number including abbreviation.
 */
public final class NumberFormatter {
	private NumberFormatter() {
	}

	/**
	 * Index i stands for 1000 to the power i+1. Amounts of a thousand trillion or more run past
	 * the last suffix and throw ArrayIndexOutOfBoundsException.
	 */
	private static final char[] SUFFIXES = {'K', 'M', 'B', 'T'};

	private static final NumberFormatter instance = new NumberFormatter();

	public static NumberFormatter getInstance() {
		return instance;
	}

	/**
	 * Format a value by its kind: 1 and 43 price (3 decimals), 3 and 44 change (3 decimals),
	 * 4 and 45 percentage (2 decimals), 5, 6 and 47 turnover or volume (abbreviated, see
	 * formatAmount), 15 a whole quantity with grouping. Other kinds give 2 decimals.
	 * 
	 * @param type kind of value
	 * @param value value
	 * @return formatted value
	 */
	public static String format(final int type, final double value) {
		switch (type) {
			case 1:
			case 3:
			case 43:
			case 44:
				return formatDecimal(3, value);
			case 5:
			case 6:
			case 47:
				return formatAmount((long) value);
			case 15:
				return formatDecimal(0, value);
			default:
				return formatDecimal(2, value);
		}
	}

	/**
	 * Format a value using US locale with a fixed number of decimals and grouping.
	 * 
	 * @param decimals number of decimal digits
	 * @param value value
	 * @return formatted value
	 */
	public static String formatDecimal(final int decimals, final double value) {
		final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		nf.setGroupingUsed(true);
		return nf.format(value);
	}

	/**
	 * Format a BigDecimal value using US locale.
	 * <p>
	 * Remarks: Always use dot as decimal separator, even though current device
	 * does not use English.
	 * 
	 * @param amount BigDecimal value
	 * @return formatted value
	 */
	public static final String formatDecimal(final BigDecimal amount) {
		String text;

		try {
			// use US as fixed locale
			final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			// 2 decimal digits
			nf.setMinimumFractionDigits(2);
			// Minimum and maximum of 2 fix the digit count, and DecimalFormat rounds half-even:
			// 1234.5 gives "1,234.50" and 2.345 gives "2.34".
			nf.setMaximumFractionDigits(2);
			nf.setGroupingUsed(true);
			// A null amount makes format throw IllegalArgumentException, so the catch returns
			// "null".
			text = nf.format(amount);
		} catch (final Exception e) {
			// return original amount
			text = String.valueOf(amount);
		}
		return text;
	}

	/**
	 * Format a double value using US locale, with 3 decimals.
	 * <p>
	 * Remarks: Always use dot as decimal separator, even though current device
	 * does not use English.
	 * 
	 * @param amount double value
	 * @return formatted value
	 */
	private static String formatThreeDecimals(final double amount) {
		String text;

		try {
			// use US as fixed locale
			final NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			// 3 decimal digits
			nf.setMinimumFractionDigits(3);
			nf.setMaximumFractionDigits(3);
			nf.setGroupingUsed(true);
			// format value
			text = nf.format(amount);
		} catch (final Exception e) {
			// return original amount
			text = String.valueOf(amount);
		}
		return text;
	}

	/**
	 * Format a long value; abbreviate using Thousands, Millions, Billions and
	 * Trillions when its magnitude exceeds 1000.
	 * <p>
	 * Remarks: Format always follows US locale, even though current device does
	 * not use English.
	 * <p>
	 * Sample:
	 * <p>
	 * 123456789 |-&gt;&gt;&gt;| 123.457M<br>
	 * 98765 |-&gt;&gt;&gt;| 98.700K<br>
	 * 12345 |-&gt;&gt;&gt;| 12.300K<br>
	 * 1234 |-&gt;&gt;&gt;| 1.200K<br>
	 * 130 |-&gt;&gt;&gt;| 130
	 * 
	 * @param amount long value
	 * @return formatted number
	 */
	public static final String formatAmount(final long amount) {
		final String text;

		if (amount >= 0) {
			// 1000 itself is printed plainly; 1001 becomes "1.000K".
			if (amount > 1000) {
				text = abbreviateLong(amount);
			} else {
				text = String.valueOf(amount);
			}
		} else {
			// negative number
			if (amount < -1000) {
				text = abbreviateLong(amount);
			} else {
				text = String.valueOf(amount);
			}
		}
		return text;
	}

	/**
	 * Scale a number down by a further factor of 1000 until it is below 1000
	 * and append the associated suffix.
	 * 
	 * @param value number to be scaled
	 * @param magnitude magnitude index to suffix in SUFFIXES
	 * @return scaled number with suffix
	 */
	private static String scaleWithSuffix(double value, int magnitude) {
		// scale down the number
		value = value / 100 / 10.0;

		// Here value is a double, so nothing is truncated: 123456.7 → 123.4567 → "123.457M".
		if (Math.abs(value) < 1000) {
			// output suffix using current magnitude
			return formatThreeDecimals(value) + SUFFIXES[magnitude];
		}

		// scale down further for recursive scaling
		return scaleWithSuffix(value, magnitude + 1);
	}

	/**
	 * Abbreviate a long value using K, M, B, T with 3 decimal places.
	 * 
	 * @param amount number to be scaled
	 * @return abbreviated number with suffix
	 */
	private static String abbreviateLong(final long amount) {
		// scale down the number to thousands
		final double scaledNumber = amount / 100 / 10.0;
		// amount / 100 is integer division, so the last two digits are dropped before the
		// one-decimal step: 98765 → 987 → 98.7 → "98.700K".
		if (Math.abs(scaledNumber) < 1000) {
			return formatThreeDecimals(scaledNumber) + SUFFIXES[0];
		}
		// continue scaling from 'M' (index 1)
		return scaleWithSuffix(scaledNumber, 1);
	}
}
