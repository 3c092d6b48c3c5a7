package com.evvevik.sc.timestamp;

/**
 * The timestamp data object.
 * 
 * 
 */
public final class TimeRecord {

	/**
	 * The date time.
	 */
	private String dateTime = null;

	/**
	 * The time stamp.
	 */
	private String timeStamp = null;

	/**
	 * The IP address.
	 */
	private String ip = null;

	/**
	 * Constructor.
	 */
	public TimeRecord() {
	}

	/**
	 * To set the date time.
	 * 
	 * @param dateTime
	 *            the date time
	 */
	public void setDateTime(final String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * To set the time stamp.
	 * 
	 * @param timeStamp
	 *            the time stamp
	 */
	public void setTimeStamp(final String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * To set the IP.
	 * 
	 * @param ip
	 *            the ip
	 */
	public void setIp(final String ip) {
		this.ip = ip;
	}

	/**
	 * To get the time stamp.
	 * 
	 * @return the time stamp
	 */
	public String getTimeStamp() {
		return this.timeStamp;
	}

	/**
	 * To get the IP.
	 * 
	 * @return the IP
	 */
	public String getIp() {
		return this.ip;
	}

	@Override
	public String toString() {
		// Each label has an "s" prefix, and null fields print as "null", e.g. "sDateTime: null,
		// sTimeStamp: null, sIP: null".
		final StringBuilder buffer = new StringBuilder();
		buffer.append("sDateTime: ").append(dateTime).append(", sTimeStamp: ")
				.append(timeStamp).append(", sIP: ").append(ip);
		return buffer.toString();
	}
}
