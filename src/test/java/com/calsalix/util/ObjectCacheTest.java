/*
 * Checks that an object fetched before each of ten newer stores can still be fetched from
 * ObjectCache's shared instance.
 */
package com.calsalix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectCacheTest {

	@Test
	public void anObjectInUseOutlivesTenNewerOnes() {
		ObjectCache cache = ObjectCache.getInstance();
		Long kept = cache.store("job");
		for (int i = 0; i < 10; i++) {
			assertEquals("job", cache.fetch(kept, String.class));
			cache.store(i);
		}
		assertEquals("job", cache.fetch(kept, String.class));
	}
}
