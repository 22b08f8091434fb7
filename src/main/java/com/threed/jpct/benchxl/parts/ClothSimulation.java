/*
 * A cloth benchmark scene: a textured plane is reshaped in place by a ClothController vertex
 * controller while a gold sphere sits beneath it. init loads the textures, builds and compiles the
 * plane, sphere, camera and light; paint draws the stretched backdrop and then the world;
 * finishedPainting advances the cloth by elapsed time after each frame. The sphere is drawn at
 * 0.95 scale but set back to full scale before the controller runs. dispose unloads the textures
 * it registered and empties the world.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;
import com.threed.jpct.benchxl.R;
import com.threed.jpct.benchxl.parts.impl.ClothController;

/**
 * Cloth draped over a sphere
 */
public class ClothSimulation extends AbstractBenchmark {

	private static final long serialVersionUID = 1L;

	private Texture text = null;

	private long lastTime = 0;

	private Object3D cloth1 = null;

	private ClothController clothSim1 = null;

	private Object3D sphere = null;

	private Texture backDrop = null;

	public ClothSimulation(Resources ress, World world,
			FrameBuffer buffer, long maxTime) {
		super(ress, world, buffer, maxTime);
		text = new Texture(this.ress.openRawResource(R.raw.cloth_txt));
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
				// One tick per 10 ms since the last step, capped at 10: 35 ms gives 3 ticks, while
				// 250 ms still gives only 10. Because lastTime is reset after a step, the leftover
				// 5 ms and any time beyond the cap are dropped.
				int ticks = Math.min(10, (int) (System.currentTimeMillis() - lastTime) / 10);

				if (ticks != 0) {
					lastTime = System.currentTimeMillis();
					sphere.setScale(1f);
					for (int i = 0; i < ticks; i++) {
						cloth1.getMesh().applyVertexController();
					}
					// Marks the object as changed so that the mesh modified by the controller is
					// used for the next render.
					cloth1.touch();
					// speed its up a bit, fall down in parts,
					// kind of cosmetics
					if (runTime > 10000) {
						sphere.translate(0f, ticks * 3f, 0f);
					}

				}
			} else {
				// The first call after init only records the start time, and stepping begins on
				// the next frame.
				lastTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void init() {
		super.init();

		world.setAmbientLight(100, 100, 100);
		Texture cloth1tex = new Texture(ress.openRawResource(R.raw.cloth_blue));
		TextureManager.getInstance().addTexture("cloth1", cloth1tex);

		Texture gold = new Texture(ress.openRawResource(R.raw.gold));
		TextureManager.getInstance().addTexture("gold", gold);

		// only a fullscreen "picture"
		backDrop = new Texture(ress.openRawResource(R.raw.background));
		TextureManager.getInstance().addTexture("back", backDrop);

		cloth1 = Primitives.getPlane(10, 50f);
		// The -90° X rotation is baked into the mesh and then cleared, so the controller works on
		// a flat vertex grid rather than on a rotated object.
		cloth1.rotateX((float) Math.PI / -2f);
		cloth1.rotateMesh();
		cloth1.clearRotation();
		cloth1.setTexture("cloth1");
		cloth1.setCulling(false);

		world.addObject(cloth1);
		cloth1.calcNormals();

		// The 11 by 11 grid matches the 10-segment plane, which has 11 vertices per side, and 50f
		// equals the plane's scale.
		clothSim1 = new ClothController(world, true, 11, 11, 50f);

		// Cloth simulation is made by changing the
		// object's mesh "in place" on a per-particle
		// base.
		
		cloth1.getMesh().setVertexController(clothSim1, false);

		sphere = Primitives.getSphere(16, 150f);
		sphere.translate(0f, 375f, 0f);
		sphere.setTexture("gold");
		sphere.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		sphere.calcTextureWrapSpherical();
		world.addObject(sphere);
		sphere.setCollisionOptimization(true);

		Camera cam = world.getCamera();
		cam.setPosition(new SimpleVector(0f, -50f, -500f));
		cam.lookAt(sphere.getTransformedCenter());
		cam.rotateX(0.3f);

		world.buildAllObjects();
		world.compileAllObjects(buffer);
		
		Light l = new Light(world);
		l.setIntensity(255, 100, 180);
		l.setPosition(new SimpleVector(150, -80, -100));

		Logger.log("Cloth simulation initialized!");
	}

	@Override
	public Texture getDescription() {
		return new Texture(ress.openRawResource(R.raw.desc_cloth));
	}

	@Override
	public boolean paint() {
		if (!done) {
			if (cloth1 != null) {
				// The sphere is shrunk only for drawing, and finishedPainting restores scale 1
				// before stepping the cloth.
				sphere.setScale(0.95f);
				buffer.clear();
				// Stretches the 256 by 256 top-left region of the backdrop over the whole buffer
				// before the 3D scene is drawn on top.
				buffer.blit(backDrop, 0, 0, 0, 0, 256, 256, buffer
						.getWidth(), buffer.getHeight(), -1, false, null);
				world.renderScene(buffer);
				world.draw(buffer);
			}
		}
		return !done && running;
	}

	@Override
	public void dispose() {
		super.dispose();
		cloth1 = null;
		texMan.unloadTexture(buffer, text);
		texMan.removeAndUnload("cloth1", buffer);
		texMan.removeAndUnload("gold", buffer);
		texMan.removeAndUnload("back", buffer);
		world.removeAllObjects();
		world.removeAllLights();
		Logger.log("Cloth simulation done!");
	}

}
