/*
 * Four message events: received, deleted, sent, and send error.
 */
package com.calsalix.types;

public enum MessageEvent
{
	MESSAGE_RECEIVED,
	DELETED_MESSAGE,
	ONMESSAGE_SENT,
	ONSEND_ERROR
}
