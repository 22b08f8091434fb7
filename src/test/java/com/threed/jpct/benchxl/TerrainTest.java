/*
 * Flies the Terrain part until it ends. After each 100 ms of frames it checks that the camera sits
 * on the current path point and that each tree within 6000 and in view is shown at transparency
 * 40. Farther trees must be faded or hidden.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.Terrain;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TerrainTest {

	@Test
	public void fliesThePathAmongTreesUntilItRunsOut() throws Exception {
		World world = new World();
		FrameBuffer buffer = new FrameBuffer(null, 800, 480);
		Terrain part = new Terrain(RuntimeEnvironment.getApplication().getResources(), world, buffer, -1);
		part.init();
		List<SimpleVector> path = Frames.field(part, "posList");
		SimpleVector[] treePos = Frames.field(part, "treePos");
		Object3D[] trees = Frames.field(part, "trees");
		int steps = 0;
		// The part has no time limit, so only the end of its path stops this loop.
		while (!part.done()) {
			Frames.run(part, buffer, 100, 16);
			if (part.done()) {
				break;
			}
			steps++;
			SimpleVector cam = world.getCamera().getPosition(new SimpleVector());
			SimpleVector dir = world.getCamera().getDirection(new SimpleVector());
			// pos is the index in posList of the camera's current point.
			assertEquals(0, cam.distance(path.get((Integer) Frames.field(part, "pos"))), 0.001f);
			int near = 0;
			for (SimpleVector p : treePos) {
				SimpleVector toTree = p.calcSub(cam);
				// calcAngle is in radians; 0.8 is a cone of about 46° around the view direction.
				if (toTree.length() < 6000 && toTree.calcAngle(dir) < 0.8f) {
					near++;
					boolean shown = false;
					for (Object3D t : trees) {
						shown |= t.getVisibility() && t.getTranslation().distance(p) < 0.001f
								&& t.getTransparency() == 40;
					}
					assertTrue("near tree " + p + " shown", shown);
				}
			}
			// At each step more than 10 trees must be near and in view.
			assertTrue(near > 10);
			for (Object3D t : trees) {
				float len = t.getTranslation().distance(cam);
				// Beyond 6000 the trees fade; the transparency is cut to whole steps of 100 units.
				assertTrue(!t.getVisibility() || len < 10000 && (len <= 6001 || t.getTransparency() < 40));
			}
		}
		// More than 30 steps of 100 ms, so the flight lasts over 3 s.
		assertTrue(steps > 30);
		// The part must have set an ambient light.
		assertTrue(world.getAmbientLight()[0] > 0);
		assertTrue(part.getResult().frames > 0);
		assertTrue(part.getResult().time > 0);
	}

}
