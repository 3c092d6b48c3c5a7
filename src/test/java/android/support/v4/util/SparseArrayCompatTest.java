/*
 * Checks SparseArrayCompat as a map with int keys kept in sorted order: insertion out of order,
 * repeated delete, index access, clone independence, clear and toString.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseArrayCompatTest {
	@Test
	public void behavesAsAnIntKeyedMap() throws Exception {
		SparseArrayCompat<String> map = new SparseArrayCompat<String>(0);
		// Keys go in from 20 down to 1, so every put lands before the keys already there.
		for (int key = 20; key > 0; key--) {
			map.put(key, "v" + key);
		}
		map.delete(5);
		// A second delete of the same key changes nothing: size stays 19.
		map.delete(5);
		assertNull(map.get(5));
		assertEquals("v6", map.get(6));
		assertEquals(19, map.size());
		// Sorted keys run 1, 2, 3, 4, 6, so index 4 holds key 6 once 5 is gone.
		assertEquals(6, map.keyAt(4));
		assertEquals("v6", map.valueAt(4));
		map.put(5, "again");
		assertEquals("again", map.get(5));

		@SuppressWarnings("unchecked")
		SparseArrayCompat<String> copy = (SparseArrayCompat<String>) map.clone();
		copy.delete(1);
		// Deleting from the clone leaves the original's entry in place.
		assertEquals("v1", map.get(1));
		assertNull(copy.get(1));

		map.clear();
		assertEquals(0, map.size());
		assertEquals("{}", map.toString());
		map.put(3, "x");
		map.put(1, "y");
		// toString lists keys in ascending order even though 3 was put before 1.
		assertEquals("{1=y, 3=x}", map.toString());
	}
}
