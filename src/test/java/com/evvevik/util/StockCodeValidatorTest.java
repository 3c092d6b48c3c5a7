/*
 * Checks StockCodeValidator against sample codes: isSixDigitCode must accept a six-character code
 * starting with 6 and reject one starting with 0 or only five long, while isValidCode must accept
 * the five- and six-digit samples and reject the shorter and non-numeric ones.
 */
package com.evvevik.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StockCodeValidatorTest {
	@Test
	public void sixDigitCodesStartWithSix() {
		assertTrue(StockCodeValidator.isSixDigitCode("600000"));
		assertFalse(StockCodeValidator.isSixDigitCode("000001"));
		assertFalse(StockCodeValidator.isSixDigitCode("60000"));
	}

	@Test
	public void validCodesLieInTheAcceptedRanges() {
		assertTrue(StockCodeValidator.isValidCode("00700"));
		assertTrue(StockCodeValidator.isValidCode("300001"));
		assertFalse(StockCodeValidator.isValidCode("5000"));
		assertFalse(StockCodeValidator.isValidCode("0"));
		assertFalse(StockCodeValidator.isValidCode("ABC"));
	}
}
