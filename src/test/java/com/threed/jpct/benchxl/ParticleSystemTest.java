/*
 * Checks ParticleSystem's fountain and ParticleManager's reuse of slots. The first test runs the
 * part for 3.5 s and reads the visible particles through reflection. The second drives a five-slot
 * manager by hand: visible particles keep their slots, and hidden ones are filled again in array
 * order.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.ParticleSystem;
import com.threed.jpct.benchxl.parts.impl.ParticleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {

	@Test
	public void particlesSpurtUpAndFanOut() throws Exception {
		FrameBuffer buffer = new FrameBuffer(null, 800, 480);
		ParticleSystem part = new ParticleSystem(RuntimeEnvironment.getApplication().getResources(),
				new World(), buffer, 15000);
		part.init();
		Frames.run(part, buffer, 3500, 16);
		List<Object3D> alive = alive(Frames.field(part, "partMan"));
		// Two particles a tick, each living 60 ticks.
		assertEquals(112, alive.size(), 8);
		float top = 0;
		float side = 0;
		for (Object3D p : alive) {
			SimpleVector t = p.getTranslation();
			// +y is down, so each particle must be at or above y 0.
			assertTrue(t.y <= 0);
			top = Math.min(top, t.y);
			// Sideways spread from the fountain's base at x 0, z 100, measured as |x| + |z − 100|.
			side = Math.max(side, Math.abs(t.x) + Math.abs(t.z - 100));
		}
		assertTrue(top < -40);
		// The particles must fan out, but only a little.
		assertTrue(side > 1 && side < 20);
	}

	@Test
	public void newParticlesTakeOnlyFreeSlots() throws Exception {
		ParticleManager manager = new ParticleManager(new World(), 5);
		SimpleVector dir = new SimpleVector(0, -1, 0);
		// A count of 8 with only 5 slots: the 3 extra particles are dropped.
		manager.addParticle(SimpleVector.ORIGIN, dir, 10f, 5f, false, 10, 1, RGBColor.WHITE, 8);
		List<Object3D> first = alive(manager);
		assertEquals(5, first.size());

		// At age 5 of a life of 10 all five are still visible, so the 2 new particles find no free
		// slot.
		manager.move(5);
		manager.addParticle(SimpleVector.ORIGIN, dir, 10f, 5f, false, 10, 1, RGBColor.WHITE, 2);
		assertEquals(5, alive(manager).size());

		// Age 10 reaches the life of 10 (age >= life), so every particle is hidden.
		manager.move(5);
		assertEquals(0, alive(manager).size());
		manager.addParticle(SimpleVector.ORIGIN, dir, 10f, 5f, false, 10, 1, RGBColor.WHITE, 3);
		List<Object3D> reused = alive(manager);
		assertEquals(3, reused.size());
		// Slot 0 is filled first, with its old Object3D.
		assertSame(first.get(0), reused.get(0));
		// Back at the origin, not left at y −5 where its last life ended (one move of 5 ticks at
		// dir y −1; the second move only hid it).
		assertEquals(0, reused.get(0).getTranslation().y, 0.2f);
	}

	private static List<Object3D> alive(ParticleManager manager) throws Exception {
		List<Object3D> alive = new ArrayList<Object3D>();
		for (Object p : (Object[]) Frames.field(manager, "particles")) {
			if (p != null && ((Object3D) Frames.field(p, "obj")).getVisibility()) {
				alive.add((Object3D) Frames.field(p, "obj"));
			}
		}
		return alive;
	}

}
