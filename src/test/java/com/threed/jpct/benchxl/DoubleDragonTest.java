/*
 * Checks that DoubleDragon turns its dragon about y only, by an angle in proportion to the time
 * between frames.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertEquals;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.DoubleDragon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoubleDragonTest {

	@Test
	public void turnsAboutYByTheTimePassed() throws Exception {
		FrameBuffer buffer = new FrameBuffer(null, 800, 480);
		DoubleDragon part = new DoubleDragon(RuntimeEnvironment.getApplication().getResources(),
				new World(), buffer, -1);
		part.init();
		Object3D dragon = Frames.field(part, "dragon");
		// 100 ms of frames first, so the part is running before anything is measured.
		Frames.run(part, buffer, 100, 16);
		for (int pause : new int[] { 100, 300 }) {
			// A frame with a tick sets the part's clock to now.
			Thread.sleep(20);
			buffer.display();
			float before = angle(dragon.getRotationMatrix());
			Thread.sleep(pause);
			buffer.display();
			// 0.005 a 10 ms tick, with up to a tick of the frame's own time.
			assertEquals(pause * 0.0005f + 0.0025f, angle(dragon.getRotationMatrix()) - before, 0.004f);
			// Entry (1, 1) stays 1 only while the rotation is about y alone.
			assertEquals(1f, dragon.getRotationMatrix().get(1, 1), 0.0001f);
		}
	}

	private static float angle(Matrix m) {
		// Takes the y angle from row 0 of the matrix with atan2.
		return (float) Math.atan2(-m.get(0, 2), m.get(0, 0));
	}

}
