/*
 * Message send states, each built with a numeric code: sending 0, success 1, failure 2.
 */
package com.calsalix.types;

public enum MessageStatus
{
	sending(0),
	success(1),
	failure(2);
	private int code;
	MessageStatus(int code)
	{
		this.code = code;
	}
}
