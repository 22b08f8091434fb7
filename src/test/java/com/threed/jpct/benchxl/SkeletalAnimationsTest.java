/*
 * Runs SkeletalAnimations and checks, frame after frame, that the figure walks a circle of radius
 * 55 at y 10 facing along its path. Grass near the figure must lie flat; grass far from it must
 * keep its height and sway.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.SkeletalAnimations;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raft.jpct.bones.AnimatedGroup;

@RunWith(RobolectricTestRunner.class)
public class SkeletalAnimationsTest {

	@Test
	public void figureWalksItsCircleAndFlattensTheGrassNearIt() throws Exception {
		FrameBuffer buffer = new FrameBuffer(null, 800, 480);
		SkeletalAnimations part = new SkeletalAnimations(
				RuntimeEnvironment.getApplication().getResources(), new World(), buffer, 15000);
		part.init();
		List<Object3D> grass = Frames.field(part, "grasss");
		Object3D figure = ((AnimatedGroup) Frames.field(Frames.field(part, "jim"), "animatedGroup"))
				.getRoot();
		boolean flattened = false;
		boolean swaying = false;
		float turned = 0;
		long end = System.currentTimeMillis() + 4000;
		// Loops until all three have been seen or 4 s have passed; the asserts after the loop fail
		// for anything not seen.
		while (!(flattened && swaying && turned > 0.3f) && System.currentTimeMillis() < end) {
			// Frames come faster than the part's 10 ms ticks.
			Frames.run(part, buffer, 20, 3);
			Matrix rot = figure.getRotationMatrix();
			// The figure's turn about y, read as in DoubleDragonTest.
			turned = (float) Math.atan2(-rot.get(0, 2), rot.get(0, 0));
			// It faces along its path: the radius from the centre turns against the body.
			SimpleVector at = new SimpleVector(-55, 10, 0);
			at.rotateY(-turned);
			// The figure must stand on the point rotated by that turn, within 0.01.
			assertEquals(0, figure.getTranslation().distance(at), 0.01f);

			for (Object3D g : grass) {
				GenericVertexController gc = (GenericVertexController) g.getUserObject();
				// Vertex 2 is taken as the blade's tip; a tip above y −0.1 counts as flat.
				SimpleVector tip = gc.getDestinationMesh()[2];
				float upright = gc.getSourceMesh()[2].y;
				double dist = Math.hypot(g.getTranslation().x - at.x, g.getTranslation().z - at.z);
				// Grass within 10 of the figure must be flat only once the figure has turned.
				if (turned > 0 && dist < 10) {
					assertTrue(tip.y > -0.1f);
					flattened = true;
				} else if (dist > 40) {
					assertEquals(upright, tip.y, 0.001f);
					swaying |= Math.abs(tip.x - gc.getSourceMesh()[2].x) > 0.01f;
				}
			}
		}
		assertTrue(flattened);
		assertTrue(swaying);
		assertTrue(turned > 0.3f);
	}

}
