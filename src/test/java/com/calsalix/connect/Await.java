/*
 * Polls a condition in 20 ms steps. Each step advances Robolectric's main looper clock and really
 * sleeps, so background threads can progress and post their answers.
 */
package com.calsalix.connect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waiting in tests for the app's background tasks, which run on real threads and answer on the main looper. */
public final class Await {
	private Await() {
	}

	/** Runs the main looper until the condition holds (10 s at most), and asserts that it does. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the 10-second limit. A condition already true at the start
		// returns without idling at all.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// Checked once more after the loop, so a condition met during the last step still passes.
		assertTrue(condition.getAsBoolean());
	}
}
