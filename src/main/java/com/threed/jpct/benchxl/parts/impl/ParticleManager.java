package com.threed.jpct.benchxl.parts.impl;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Random;

/**
 * A fixed number of particles, each a quad in the world that faces the camera. A particle that has
 * lived its life is hidden and its slot taken by the next new one.
 */
public class ParticleManager {

	/**
	 * Pull per tick on a particle with gravity, in units per tick. +y is down.
	 */
	private static final float GRAVITY = 0.05f;

	/**
	 * Largest random turn of a new particle's direction around x and around z, in radians.
	 */
	private static final float SPREAD = 0.15f;

	private World world = null;

	private Particle[] particles = null;

	private Random rnd = new Random();

	public ParticleManager(World world, int max) {
		this.world = world;
		particles = new Particle[max];
	}

	public void addParticle(SimpleVector pos, SimpleVector dir, float life, float size,
			boolean gravity, int transparency, int transparencyMode, RGBColor color, int count) {
		// A slot is free when it is empty or its quad is hidden. When no slot is free, the rest of
		// count is dropped.
		for (int i = 0; i < particles.length && count > 0; i++) {
			if (particles[i] == null) {
				// A quad is created only the first time its slot is used. It joins the world once
				// and is reused afterwards.
				particles[i] = new Particle();
				particles[i].obj.setBillboarding(Object3D.BILLBOARDING_ENABLED);
				world.addObject(particles[i].obj);
			} else if (particles[i].obj.getVisibility()) {
				continue;
			}
			Particle p = particles[i];
			p.age = 0;
			p.life = life;
			p.gravity = gravity;
			// The direction is copied into the particle's own vector, so the caller's dir keeps
			// its value.
			p.dir.set(dir);
			p.dir.rotateX((rnd.nextFloat() * 2f - 1f) * SPREAD);
			p.dir.rotateZ((rnd.nextFloat() * 2f - 1f) * SPREAD);
			// The translation is cleared so a reused quad starts at pos and not where it was
			// hidden.
			p.obj.clearTranslation();
			p.obj.translate(pos);
			p.obj.setScale(size);
			p.obj.setTransparency(transparency);
			p.obj.setTransparencyMode(transparencyMode);
			p.obj.setAdditionalColor(color);
			// A random one of the textures particle1 to particle4.
			p.obj.setTexture("particle" + (1 + rnd.nextInt(4)));
			p.obj.setVisibility(true);
			count--;
		}
	}

	public void move(int ticks) {
		for (Particle p : particles) {
			if (p != null && p.obj.getVisibility()) {
				p.age += ticks;
				// A particle is hidden on the move in which its age reaches life, and it does not
				// move on that call.
				if (p.age >= p.life) {
					p.obj.setVisibility(false);
				} else {
					if (p.gravity) {
						// Gravity acts before this move. For example, dir.y of -1 reaches 0 after
						// 20 ticks.
						p.dir.y += GRAVITY * ticks;
					}
					p.obj.translate(p.dir.x * ticks, p.dir.y * ticks, p.dir.z * ticks);
				}
			}
		}
	}

	private static class Particle {

		/**
		 * A quad one unit wide; its scale makes it as wide as the particle's size.
		 */
		private Object3D obj = Primitives.getPlane(1, 1f);

		private SimpleVector dir = new SimpleVector();

		private float age = 0;

		private float life = 0;

		private boolean gravity = false;
	}

}
