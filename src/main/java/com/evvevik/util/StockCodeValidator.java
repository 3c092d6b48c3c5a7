package com.evvevik.util;

/**
 * Utility class for validating stock code.
 */
public final class StockCodeValidator {

	/**
	 * Validate whether a value is a six-character code starting with '6'.
	 * 
	 * @param value stock value to be verified
	 * @return true, if it is a six-character code starting with '6'. Otherwise, false.
	 */
	public static boolean isSixDigitCode(final String value) {
		// Only the length and the first character are checked, so "6ABCDE" passes; a null value
		// throws NullPointerException.
		final int firstDigitIdx = 0;
		final char firstDigitVal = '6';
		// six characters, the first one being '6'
		return value.length() == 6 && value.charAt(firstDigitIdx) == firstDigitVal;
	}

	/**
	 * Validate whether a stock code falls within the accepted numeric ranges
	 * (1-1999, 2000-4999 or 300000-309999).
	 * 
	 * @param code stock value to be verified
	 * @return true, if stock code is within one of the accepted ranges.
	 */
	public static boolean isValidCode(final String code) {
		boolean valid = false;
		try {
			// Leading zeros and a plus sign parse, so "00700" becomes 700 and is valid. Null,
			// blank and non-numeric text end in the catch, as do values outside int range.
			final int value = Integer.valueOf(code);
			// validate
			if ((value > 0 && value <= 1999) || (value >= 2000 && value <= 4999) || (value >= 300000 && value <= 309999)) {
				// code is valid
				valid = true;
			}
		} catch (NumberFormatException e) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Validate whether a value is a stock code of either form: a six-digit code starting with '6'
	 * or a code within the accepted numeric ranges.
	 * 
	 * @param code stock value to be verified
	 * @return true, if isSixDigitCode or isValidCode accepts it.
	 */
	public static boolean isValid(final String code) {
		return isSixDigitCode(code) || isValidCode(code);
	}
}
