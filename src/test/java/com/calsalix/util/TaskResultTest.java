/*
 * Checks how TaskResult reads the cause of the exception it wraps. Both causes give NOT_FOUND, but
 * only the unknown host becomes the network message, with no exception kept.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskResultTest {

	@Test
	public void networkErrorsBecomeANotFoundWithAMessage() {
		TaskResult offline = new TaskResult(new Exception(new UnknownHostException("api.example")));
		TaskResult missing = new TaskResult(new Exception(new FileNotFoundException("/x")));

		assertEquals(AppConstants.NOT_FOUND, offline.getErrorCode());
		assertEquals(AppConstants.ERROR_MSG_PLEASE_CHECK_NETWORK_CONNECTION, offline.getErrorMessage());
		assertNull(offline.getException());
		assertEquals(AppConstants.NOT_FOUND, missing.getErrorCode());
		// A missing file keeps its exception for the caller.
		assertTrue(missing.getException() != null);
	}
}
