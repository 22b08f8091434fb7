/*
 * Tests AbstractBenchmark's frame counting through Template, attached as the buffer's paint
 * listener, so that each display() ends one frame. The first frame only starts the clock, a limit
 * ends the part once it has passed, and with no limit only dispose() ends it.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.Template;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class AbstractBenchmarkTest {

	private FrameBuffer buffer = new FrameBuffer(null, 800, 480);

	private Template start(long maxTime) {
		Template part = new Template(null, new World(), buffer, maxTime);
		part.init();
		buffer.setPaintListener(part);
		return part;
	}

	@Test
	public void firstFrameOnlyStartsTheClockAndTheLimitEndsThePart() throws Exception {
		Template part = start(300);
		buffer.display();
		assertEquals(0, part.frames);
		assertTrue(part.startTime > 0);
		assertNull(part.getResult());

		buffer.display();
		assertEquals(1, part.frames);
		assertTrue(part.paint());

		// The 300 ms limit has passed by the next display.
		Thread.sleep(300);
		buffer.display();
		assertTrue(part.done());
		assertFalse(part.paint());
		BenchmarkResult res = part.getResult();
		// Three displays, the first of which only starts the clock, give 2 frames and 2 × 800 ×
		// 480 = 768000 pixels.
		assertEquals(2, res.frames);
		assertEquals(2 * 800 * 480, res.pixels);
		assertTrue(res.time >= 300);

		// The listener is detached, so later frames change nothing.
		buffer.display();
		assertEquals(2, part.getResult().frames);
		assertEquals(2, part.frames);
	}

	@Test
	public void withoutLimitOnlyDisposeEndsThePart() throws Exception {
		Template part = start(-1);
		buffer.display();
		Thread.sleep(100);
		buffer.display();
		assertFalse(part.done());
		assertTrue(part.paint());

		part.dispose();
		assertTrue(part.done());
		assertFalse(part.paint());
		// Only the second display was counted as a frame.
		assertEquals(1, part.getResult().frames);
	}

	@Test
	public void pixelsOfThousandsOfFramesDoNotWrap() {
		Template part = start(-1);
		// 6001 displays give 6000 frames; 6000 × 384000 = 2304000000 pixels, which is more than an
		// int can hold (2147483647), so the sum must be kept as a long.
		for (int i = 0; i <= 6000; i++) {
			buffer.display();
		}
		part.dispose();
		assertEquals(6000L * 800 * 480, part.getResult().pixels);
	}

	@Test
	public void readsBigEndianFloats() {
		byte[] bytes = { 0x3F, (byte) 0x80, 0, 0, (byte) 0xC0, 0x20, 0, 0 };
		List<Float> floats = start(-1).readFloats(new ByteArrayInputStream(bytes));
		// The floats must come back in stream order.
		assertArrayEquals(new Float[] { 1f, -2.5f }, floats.toArray(new Float[0]));
	}

}
