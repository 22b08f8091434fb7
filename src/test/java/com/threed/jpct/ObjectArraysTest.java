/*
 * Checks that ObjectArrays.clear(x) nulls only the slots holding that very instance, and that
 * clear(null) empties every slot of all 20 arrays.
 */
package com.threed.jpct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectArraysTest {

	@Test
	public void clearsEverySlotOrOnlyTheGivenInstance() {
		String a = new String("a");
		// A distinct instance that is equal to a, so only identity decides what gets cleared.
		String equal = new String("a");
		ObjectArrays.obj1[0] = a;
		ObjectArrays.obj20[19] = a;
		ObjectArrays.obj3[1] = equal;

		ObjectArrays.clear(a);
		assertNull(ObjectArrays.obj1[0]);
		assertNull(ObjectArrays.obj20[19]);
		assertSame(equal, ObjectArrays.obj3[1]);

		ObjectArrays.clear(null);
		for (Object[] array : ObjectArrays.accessAll) {
			for (Object o : array) {
				assertNull(o);
			}
		}
		assertEquals(20, ObjectArrays.accessAll.length);
	}

}
