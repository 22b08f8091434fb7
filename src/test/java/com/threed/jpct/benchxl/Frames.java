package com.threed.jpct.benchxl;

import com.threed.jpct.FrameBuffer;

import java.lang.reflect.Field;

/**
 * Drives a part as the app's renderer does, and reads the part's private state.
 */
class Frames {

	/**
	 * paint() and display() every pace ms, until the part is done or millis have passed.
	 */
	static void run(AbstractBenchmark part, FrameBuffer buffer, long millis, long pace)
			throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// done() is checked first, so a finished part is not painted again. millis also ends a
		// part that has no time limit.
		while (!part.done() && System.currentTimeMillis() < end) {
			part.paint();
			buffer.display();
			Thread.sleep(pace);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object obj, String name) throws Exception {
		// getDeclaredField only finds fields declared in the object's own class, not inherited
		// ones.
		Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(obj);
	}

}
