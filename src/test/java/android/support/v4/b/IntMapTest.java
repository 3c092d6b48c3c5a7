package android.support.v4.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class IntMapTest {
	@Test
	public void behavesAsAnIntKeyedMap() throws Exception {
		i<String> map = new i<String>(0);
		for (int key = 20; key > 0; key--) {
			map.a(key, "v" + key);
		}
		map.b(5);
		map.b(5);
		assertNull(map.a(5));
		assertEquals("v6", map.a(6));
		assertEquals(19, map.a());
		assertEquals(6, map.c(4));
		assertEquals("v6", map.d(4));
		map.a(5, "again");
		assertEquals("again", map.a(5));

		@SuppressWarnings("unchecked")
		i<String> copy = (i<String>) map.clone();
		copy.b(1);
		assertEquals("v1", map.a(1));
		assertNull(copy.a(1));

		map.b();
		assertEquals(0, map.a());
		assertEquals("{}", map.toString());
		map.a(3, "x");
		map.a(1, "y");
		assertEquals("{1=y, 3=x}", map.toString());
	}
}
