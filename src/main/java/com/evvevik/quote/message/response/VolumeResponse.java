/*
 * Decodes one Volume message at construction into boxed values; a missing ID or Volume becomes -1,
 * and both are narrowed from long to int.
 */
package com.evvevik.quote.message.response;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * Volume and trading status of a stock (Volume message: ID, Volume, Suspension "Y" or "N").
 */
public final class VolumeResponse {

	private final Integer code;
	private final Integer volume;
	private final Byte status;

	public VolumeResponse(QuoteMessage message) {
		code = Integer.valueOf((int) message.getLong(QuoteField.ID, -1));
		volume = Integer.valueOf((int) message.getLong(QuoteField.VOLUME, -1));
		// Only an exact "Y" gives 1; "N", a missing field or any other text gives 0.
		status = Byte.valueOf("Y".equals(message.get(QuoteField.SUSPENSION)) ? (byte) 1 : (byte) 0);
	}

	public Integer getCode() {
		return code;
	}

	public Integer getVolume() {
		return volume;
	}

	/**
	 * @return 1 when the stock is suspended, else 0.
	 */
	public Byte getStatus() {
		return status;
	}
}
