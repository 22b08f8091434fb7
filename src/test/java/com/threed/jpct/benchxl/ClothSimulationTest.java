/*
 * Runs ClothSimulation and inspects its 11 × 11 cloth through reflection. Collisions make the
 * cloth drape over the sphere with neighbours kept about 50 apart. Without them the middle falls
 * through.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.ClothSimulation;
import com.threed.jpct.benchxl.parts.impl.ClothController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClothSimulationTest {

	private World world = new World();

	private FrameBuffer buffer = new FrameBuffer(null, 800, 480);

	private ClothSimulation part = new ClothSimulation(
			RuntimeEnvironment.getApplication().getResources(), world, buffer, 15000);

	@Test
	public void clothDrapesOverTheSphere() throws Exception {
		part.init();
		// 7 s, before the sphere drops at 10 s.
		Frames.run(part, buffer, 7000, 16);
		SimpleVector[] cloth = ((GenericVertexController) Frames.field(part, "clothSim1"))
				.getDestinationMesh();
		SimpleVector center = new SimpleVector(0, 375, 0);
		for (int i = 0; i < cloth.length; i++) {
			// No particle comes within 150 of the sphere's centre; the sphere's top at y 225 is
			// 375 − 150.
			assertTrue(cloth[i].distance(center) > 150);
			// i % 11 < 10 skips the last column, which has no right neighbour, and i < 110 skips
			// the last row.
			if (i % 11 < 10) {
				assertEquals(50, cloth[i].distance(cloth[i + 1]), 5);
			}
			if (i < 110) {
				assertEquals(50, cloth[i].distance(cloth[i + 11]), 5);
			}
		}
		// The middle rests on the sphere's top at y 225 and doesn't slide off; the corners hang lower
		// (+y is down).
		assertEquals(220, cloth[60].y, 5);
		assertEquals(0, cloth[60].x, 5);
		assertTrue(cloth[0].y > 300);
		assertTrue(cloth[120].y > 300);
	}

	@Test
	public void clothFallsThroughWithoutCollisions() throws Exception {
		part.init();
		ClothController sim = new ClothController(world, false, 11, 11, 50f);
		((Object3D) Frames.field(part, "cloth1")).getMesh().setVertexController(sim, false);
		Frames.run(part, buffer, 2500, 16);
		// Index 60 is the grid's middle (row 5, column 5, since 5 × 11 + 5 = 60); it has fallen
		// below y 300.
		assertTrue(sim.getDestinationMesh()[60].y > 300);
	}

}
