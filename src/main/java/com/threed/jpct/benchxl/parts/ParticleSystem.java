/*
 * A particle fountain over a meadow backdrop, driven by a ParticleManager that is created with the
 * world and 500 and fed the fixed position and dir vectors. init registers the backdrop and four
 * particle textures and aims the camera at the emitter. finishedPainting adds and moves particles
 * in proportion to elapsed time; paint blits the backdrop and renders the world; dispose unloads
 * the textures and empties the world.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Logger;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;
import com.threed.jpct.benchxl.R;
import com.threed.jpct.benchxl.parts.impl.ParticleManager;

/**
 * Particle system spurts up towards the bright sky...
 */
public class ParticleSystem extends AbstractBenchmark {

	private static final long serialVersionUID = 1L;

	private Texture text = null;

	private long lastTime = 0;

	private ParticleManager partMan = null;

	private Texture backDrop = null;

	/**
	 * Emitter point passed to every addParticle call, and also the point the camera looks at.
	 */
	private SimpleVector position = new SimpleVector(0, 0, 100);

	/**
	 * Direction vector passed unchanged to every addParticle call.
	 */
	private SimpleVector dir = new SimpleVector(0, -0.85f, 0);

	public ParticleSystem(Resources ress, World world,
			FrameBuffer buffer, long maxTime) {
		super(ress, world, buffer, maxTime);
		text = new Texture(this.ress.openRawResource(R.raw.particles_txt));
	}

	@Override
	public Texture getInfoTexture() {
		return text;
	}

	@Override
	public void finishedPainting() {
		super.finishedPainting();

		if (!done) {
			if (lastTime != 0) {
				// One tick per 20 ms, capped at 50: 70 ms gives 3 ticks, so the last addParticle
				// argument is 6 and move advances 3 steps, while 2000 ms is capped at 50. The
				// remainder under 20 ms is dropped when lastTime resets.
				int ticks = Math.min(50, (int) (System.currentTimeMillis() - lastTime) / 20);

				if (ticks != 0) {
					lastTime = System.currentTimeMillis();
					partMan.addParticle(position, dir, 60f, 5f, false, 10, 1, RGBColor.WHITE, 2 * ticks);
					partMan.move(ticks);

				}
			} else {
				// The first frame only records the start time.
				lastTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void init() {
		super.init();

		// Full white ambient light is used because this scene adds no Light.
		world.setAmbientLight(255, 255, 255);

		backDrop = new Texture(ress.openRawResource(R.raw.meadow));
		TextureManager.getInstance().addTexture("back", backDrop);

		Texture particle1 = new Texture(ress.openRawResource(R.raw.particle));
		TextureManager.getInstance().addTexture("particle1", particle1);

		Texture particle2 = new Texture(ress.openRawResource(R.raw.particle2));
		TextureManager.getInstance().addTexture("particle2", particle2);
		
		Texture particle3 = new Texture(ress.openRawResource(R.raw.particle3));
		TextureManager.getInstance().addTexture("particle3", particle3);
		
		Texture particle4 = new Texture(ress.openRawResource(R.raw.particle4));
		TextureManager.getInstance().addTexture("particle4", particle4);

		partMan = new ParticleManager(world, 500);

		Camera camera = world.getCamera();
		// Backs the camera out 60 units from its current spot, then turns it toward the emitter.
		camera.moveCamera(Camera.CAMERA_MOVEOUT, 60f);
		camera.lookAt(position);

		Logger.log("Particle system initialized!");
	}
	

	@Override
	public Texture getDescription() {
		return new Texture(ress.openRawResource(R.raw.desc_flower));		
	}
	
	@Override
	public boolean paint() {
		if (!done) {
			if (partMan != null) {
				buffer.clear();
				// The 256 by 256 top-left region of the backdrop is stretched to the buffer's full
				// size as the background.
				buffer.blit(backDrop, 0, 0, 0, 0, 256, 256, this.buffer.getWidth(), this.buffer.getHeight(), -1, false, null);
				world.renderScene(buffer);
				world.draw(buffer);
			}
		}
		return !done && running;
	}

	@Override
	public void dispose() {
		super.dispose();
		partMan = null;
		texMan.unloadTexture(buffer, text);
		texMan.removeAndUnload("back", buffer);
		texMan.removeAndUnload("particle1", buffer);
		texMan.removeAndUnload("particle2", buffer);
		texMan.removeAndUnload("particle3", buffer);
		texMan.removeAndUnload("particle4", buffer);
		world.removeAllObjects();
		world.removeAllLights();
		Logger.log("Particle system done!");
	}

}
