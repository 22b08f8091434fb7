/*
 * Runs a fly-over benchmark across a loaded island terrain with water, trees, a moving sun and a
 * lens flare. init loads every asset and a recorded camera path, and it must run before paint or
 * finishedPainting. After each frame, finishedPainting advances the camera along the path by
 * elapsed time in 20 ms steps, then moves the fixed pool of tree instances to the trees in view.
 * paint advances the sun once per Ticker tick, derives the light, sky and fog colours from the
 * sun's angle, then renders. When the path runs out, the benchmark marks itself done and dispose
 * frees the scene.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;
import android.util.FloatMath;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;
import com.threed.jpct.benchxl.R;
import com.threed.jpct.util.LensFlare;
import com.threed.jpct.util.MemoryHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class Terrain extends AbstractBenchmark {

	/**
	 * Size of the reusable tree-instance pool, not the number of tree positions; in-view trees
	 * beyond this count are not drawn.
	 */
	private static final int TREES = 500;

	private static final long serialVersionUID = 1L;

	private Texture text = null;

	/**
	 * Zero means no path step has been timed yet; the first finishedPainting call only records the
	 * time.
	 */
	private long lastTime = 0;

	/**
	 * The sky's color, also used for the fog.
	 */
	private RGBColor skyColor = new RGBColor(0, 0, 0);

	/**
	 * The sun's light source and her position vector.
	 */
	private Light sun;
	private SimpleVector sunPos;

	/**
	 * The object being rendered.
	 */
	private Object3D terrain;
	private Object3D waterPlane;

	/**
	 * Fps counters.
	 */
	private long time = System.currentTimeMillis();
	private long fpsTime;
	private int fps = 0;

	/**
	 * The camera's movement vector.
	 */
	private SimpleVector moveDir = new SimpleVector(0, 0, 1);

	/**
	 * Used to time movements correctly.
	 */
	private Ticker ticker = new Ticker(20);

	/**
	 * Sun direction and rotation.
	 */
	private SimpleVector sunDir = new SimpleVector(0, -20000, 0);

	/**
	 * Some misc. temporary objects to minimize object instantiations in the
	 * rendering loop.
	 */
	private SimpleVector tmp1 = new SimpleVector();
	private SimpleVector tmp2 = new SimpleVector();
	private SimpleVector tmp3 = new SimpleVector();

	/**
	 * The up-vector of the world.
	 */
	private SimpleVector up = new SimpleVector(0, -1, 0);

	/**
	 * The lens flare effect.
	 */
	private LensFlare lens;
	/**
	 * Last sun angle; lighting, sky and fog are recomputed only when this changes.
	 */
	private float oldAng;

	/**
	 * Determines if the lens rendering is turned on or not.
	 */
	private boolean renderLens = true;

	/**
	 * Parallel to rotList; index pos selects the camera position and orientation of the current
	 * path step.
	 */
	private ArrayList<SimpleVector> posList = new ArrayList<SimpleVector>();
	private ArrayList<Matrix> rotList = new ArrayList<Matrix>();

	private int pos = 0;

	private Object3D[] trees = null;
	private SimpleVector[] treePos = null;

	private float waveAngle;

	/**
	 * Forces one tick on the first paint, so the lighting and lens are set before the ticker has
	 * built up any ticks.
	 */
	private boolean first = true;

	public Terrain(Resources r, World w, FrameBuffer b, long timeLimit) {
		super(r, w, b, timeLimit);

		text = new Texture(ress.openRawResource(R.raw.terrain_txt));
	}

	@Override
	public Texture getInfoTexture() {
		return text;
	}

	@Override
	public void init() {
		super.init();
		world.setAmbientLight(0, 0, 0);
		world.setClippingPlanes(1, 10000);

		Texture.defaultToMipmapping(true);
		Texture.defaultTo4bpp(false);

		Texture ground = new Texture(ress.openRawResource(R.raw.grass));
		texMan.addTexture("ground", ground);

		Texture water = new Texture(ress.openRawResource(R.raw.water3));
		texMan.addTexture("water_blue", water);

		Texture treet = new Texture(ress.openRawResource(R.raw.treet));
		texMan.addTexture("tree", treet);

		Logger.log("Loading terrain...");

		// Only the first zip entry is read; the serialized object is loaded from it.
		ZipInputStream zis = new ZipInputStream(ress
				.openRawResource(R.raw.terrain));
		try {
			zis.getNextEntry();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		terrain = Loader.loadSerializedObject(zis);

		Logger.log("Setting up terrain...");

		terrain.setFixedPointMode(false);
		terrain.forceGeometryIndices(true);
		terrain.build();
		terrain.strip();
		world.addObject(terrain);

		world.setFogging(1);
		world.setFogParameters(7500, 10000, skyColor.getRed(), skyColor
				.getGreen(), skyColor.getBlue());

		// Setup the light source...
		sun = new Light(world);

		sun.setIntensity(0, 0, 0);
		sunPos = new SimpleVector(18904.664f, -1544.3248f, 39471.797f);
		sun.setPosition(sunPos);

		world.compileAllObjects(buffer);
		terrain.enableLazyTransformations();

		Logger.log("Loading water...");

		ZipInputStream zis1 = new ZipInputStream(ress
				.openRawResource(R.raw.water));
		try {
			zis1.getNextEntry();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		waterPlane = Loader.loadSerializedObject(zis1);
		waterPlane.scale(3.80f);
		waterPlane.rotateX((float) Math.PI / 2f);
		waterPlane.setTransparency(4);
		waterPlane.setSortOffset(-200000);
		world.addObject(waterPlane);

		waterPlane.forceGeometryIndices(true);
		waterPlane.setFixedPointMode(false);
		waterPlane.strip();
		// Centres the water on the terrain, then lowers it 1500 units, because positive y points
		// down (up is 0,-1,0).
		waterPlane.translate(terrain.getCenter());
		waterPlane.translate(0, 1500, 0);
		waterPlane.build();

		waterPlane.compile();

		Camera cam = world.getCamera();
		cam.setPosition(17552.824f, -1755.2219f, 9189.418f);
		cam.rotateY(-0.58f);
		cam.rotateX(-0.17f);
		moveDir.rotateY(-0.58f);

		cam.setFOV(1.5f);

		Texture burst = new Texture(ress.openRawResource(R.raw.lens1), false);
		Texture halo1 = new Texture(ress.openRawResource(R.raw.lens2), false);
		Texture halo2 = new Texture(ress.openRawResource(R.raw.lens3), false);
		Texture halo3 = new Texture(ress.openRawResource(R.raw.lens4), false);

		texMan.addTexture("burst", burst);
		texMan.addTexture("halo1", halo1);
		texMan.addTexture("halo2", halo2);
		texMan.addTexture("halo3", halo3);

		lens = new LensFlare(SimpleVector.ORIGIN, "burst", "halo1", "halo2",
				"halo3");
		lens.setTransparency(5);

		// Make the lens rendering resolution independent...
		lens.setGlobalScale(buffer.getWidth() * 2f / 480);

		lens.setLightPosition(sunPos);

		loadPath();
		createTrees();

		cam = world.getCamera();

		// Places the camera at the first recorded path step, replacing the start pose set earlier.
		cam.setPosition(posList.get(0));
		cam.getBack().setTo(rotList.get(0));

		processTrees();

		// Rotate the direction of the sunlight around its own axis to make it
		// start at a sunset like position
		sunDir.rotateZ(-1.4f);

		Logger.log("Terrain initialized!");
		// Discards whole ticks that built up during loading, so the first frames don't jump the
		// sun forward.
		ticker.getTicks();
	}

	private void createTrees() {
		// Load the tree model...
		Object3D tree = Loader.loadSerializedObject(ress
				.openRawResource(R.raw.tree));

		tree.strip();
		tree.build();
		tree.setTransparency(40);
		tree.compile();

		// Create the trees...
		List<Float> floats = readFloats(ress.openRawResource(R.raw.trees));

		int size = floats.size();

		// Each tree position takes three floats (x, y, z).
		treePos = new SimpleVector[size / 3];
		trees = new Object3D[TREES];

		int cnt = 0;
		for (int i = 0; i < size; i += 3) {
			SimpleVector pos = new SimpleVector(floats.get(i), floats.get(i + 1), floats
					.get(i + 2));
			treePos[cnt] = pos;
			cnt++;
		}

		size = trees.length;
		for (int i = 0; i < size; i++) {
			// Create a new instance of the tree, sharing the mesh and the
			// compiled data of the source tree...
			Object3D t = new Object3D(tree, true);
			t.shareCompiledData(tree);
			t.strip();
			t.build();
			t.compile();
			t.setSortOffset(-250000);
			t.setVisibility(false);
			world.addObject(t);
			trees[i] = t;
		}

	}

	private void loadPath() {

		ZipInputStream zis = new ZipInputStream(ress
				.openRawResource(R.raw.terrainpath));
		try {
			zis.getNextEntry();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		List<Float> floats = readFloats(zis);
		int size = floats.size();

		// Each path record takes 12 floats: a position, then nine rotation entries written with
		// the first matrix index changing fastest.
		for (int i = 0; i < size; i += 12) {
			SimpleVector pos = new SimpleVector(floats.get(i), floats.get(i + 1), floats
					.get(i + 2));
			Matrix rot = new Matrix();
			rot.set(0, 0, floats.get(i + 3));
			rot.set(1, 0, floats.get(i + 4));
			rot.set(2, 0, floats.get(i + 5));
			rot.set(0, 1, floats.get(i + 6));
			rot.set(1, 1, floats.get(i + 7));
			rot.set(2, 1, floats.get(i + 8));
			rot.set(0, 2, floats.get(i + 9));
			rot.set(1, 2, floats.get(i + 10));
			rot.set(2, 2, floats.get(i + 11));

			posList.add(pos);
			rotList.add(rot);
		}
	}

	@Override
	public void finishedPainting() {
		fps++;

		if (!done) {
			// On the first frame, memory is compacted and the thread pauses 700 ms before the
			// timer starts, so that frame is not counted.
			if (!running) {
				MemoryHelper.compact();
				try {
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startTime = System.currentTimeMillis();
			} else {
				frames++;
			}
			running = true;
			runTime = System.currentTimeMillis() - startTime;
		}

		if ((lastTime != 0) && (terrain != null)) {
			// Whole 20 ms steps since the last move; 65 ms gives 3 steps, and the leftover 5 ms is
			// dropped because lastTime is reset to now.
			int steps = (int) (System.currentTimeMillis() - lastTime) / 20;
			if (steps != 0) {

				// Reaching the end of the path ends the benchmark and releases its resources at
				// once.
				if (pos + steps < posList.size()) {
					lastTime = System.currentTimeMillis();
					Camera cam = world.getCamera();
					pos += steps;
					cam.setPosition(posList.get(pos));

					cam.getBack().setTo(rotList.get(pos));
					processTrees();
				} else {
					done = true;
					dispose();
				}
			}
		} else {
			lastTime = System.currentTimeMillis();
		}

		// Handle the framerate display
		fpsTime = System.currentTimeMillis();
		if ((fpsTime - time) >= 1000) {
			time = fpsTime;
			fps = 0;
		}
	}

	private void processTrees() {
		int tp = 0;
		int end = treePos.length;
		int endt = trees.length;

		SimpleVector pos = world.getCamera().getPosition(tmp1);
		SimpleVector dir = world.getCamera().getDirection(tmp2);
		// Negating the camera position makes the addition below give the vector from the camera to
		// each tree.
		pos.scalarMul(-1f);

		for (int i = 0; i < end; i++) {
			SimpleVector pp = treePos[i];
			SimpleVector toTree = tmp3;
			toTree.set(pp);
			toTree.add(pos);

			float len = toTree.length();

			// Ignore trees that are either too far away or out of view to
			// increase performance...
			if (len < 10000) {
				float ang = toTree.calcAngle(dir);
				// Trees within this angle (in radians) of the view direction take the next free
				// instance from the pool.
				if (Math.abs(ang) < 0.8975979010256552) {
					Object3D t = trees[tp];
					t.setVisibility(true);
					t.clearTranslation();
					t.translate(pp);
					t.clearRotation();
					// Using the x coordinate as the yaw gives each tree a fixed rotation that
					// differs from tree to tree.
					t.rotateY(pp.x);
					if (len > 6000) {
						// Fade out with distance...
						t.setTransparency((4000 - ((int) len - 6000)) / 100);
					} else {
						t.setTransparency(40);
					}
					tp++;
					if (tp >= endt) {
						break;
					}
				}
			}
		}

		// Hides pool instances that weren't assigned this frame.
		for (int i = tp; i < endt; i++) {
			trees[i].setVisibility(false);
		}
	}

	@Override
	public boolean paint() {

		if (!done && terrain != null) {

			int ticks = ticker.getTicks();

			if (first) {
				ticks = 1;
				first = false;
			}

			if (ticks > 0) {
				// Rotate the sunlight...
				sunDir.rotateZ(ticks * 0.0005f);
				SimpleVector sunp = tmp1;
				
				sunp.set(sunPos);
				sunp.add(sunDir);
				sun.setPosition(sunp);

				// Update the lens flare position to match the sunlight
				lens.setLightPosition(sunp);

				// Calculate the new pseudo "night and day" settings...
				sunp.x -= sunPos.x;
				sunp.y -= sunPos.y;
				sunp.z -= sunPos.z;
				// After the component subtraction sunp equals sunDir, so the vector normalized
				// here is sunDir minus sunPos.
				sunp = sunp.calcSub(sunPos);
				SimpleVector sn = sunp.normalize(tmp2);
				
				float ang = sn.calcAngle(up);
				if (ang != oldAng) {

					oldAng = ang;
					float cos = FloatMath.cos(ang);
					// A non-negative cosine means the sun is above the horizon. At angle 0 the
					// ambient light is 30, the sun is 250 and the sky is (195,210,230). At π/3
					// (cos 0.5, sqrt 0.707) they become (24,20,20), (179,130,130) and
					// (163,148,162), a warmer, dimmer light.
					if (cos >= 0) {

						float sqrt = FloatMath.sqrt(cos);
						world.setAmbientLight((int) (10 + 20.0f * sqrt),
								(int) (10 + 20.0f * cos), (int) (10 + 20.0f
										* cos));
						sun.setIntensity((int) (10 + 240.0f * sqrt), (int) (10 + 240.0f
								* cos), (int) (10 + 240.0f * cos));

						renderLens = true;
						
	                    skyColor.setTo((int) (195.0f*FloatMath.sqrt(sqrt)), (int) (210.0f*sqrt), (int) (230.0f*sqrt), 0);
						world.setFogParameters(7500, 10000, skyColor.getRed(),
								skyColor.getGreen(), skyColor.getBlue());
					} else {
						renderLens = false;
						// Below the horizon, the lens is hidden and the sun turns 40 times faster,
						// which shortens the night.
						sunDir.rotateZ(ticks * 0.02f);
					}
				}

				lens.update(buffer, world);

				float sina = FloatMath.sin(waveAngle);
				// The offsets add up each tick, so the water keeps drifting in a slow wave-like
				// motion.
				waterPlane.translate(sina, sina / 20f, FloatMath.cos(waveAngle));
				waveAngle += ticks * 0.01f;
			}

			// Clearing with the sky colour makes the background match the fog colour.
			buffer.clear(skyColor);
			world.renderScene(buffer);
			world.draw(buffer);
			if (renderLens) {
				lens.render(buffer);
			}
		}
		// Reports false once done, and before the first finishedPainting call sets running.
		return !done && running;
	}

	/**
	 * Cleanup.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Nulling terrain stops the path and render logic in finishedPainting and paint.
		terrain = null;
		waterPlane = null;

		// Only unloads the info texture; the other textures are also removed, using the names
		// registered in init.
		texMan.unloadTexture(buffer, text);
		texMan.removeAndUnload("ground", buffer);
		texMan.removeAndUnload("water_blue", buffer);
		texMan.removeAndUnload("tree", buffer);
		texMan.removeAndUnload("burst", buffer);
		texMan.removeAndUnload("halo1", buffer);
		texMan.removeAndUnload("halo2", buffer);
		texMan.removeAndUnload("halo3", buffer);

		world.removeAllObjects();
		world.removeAllLights();

		Logger.log("Terrain done!");

	}

	@Override
	public Texture getDescription() {
		// Loads a new texture on each call.
		return new Texture(ress.openRawResource(R.raw.desc_island));
	}

	private static class Ticker {

		public static long getTime() {
			return System.currentTimeMillis();
		}

		private int rate;
		private long lastTick;

		public Ticker(int tickrateMS) {
			rate = tickrateMS;
			lastTick = getTime();
		}

		public int getTicks() {
			int ticks = 0;
			long now = getTime();
			// Elapsed time must be strictly greater than the rate: 45 ms since lastTick gives 2
			// ticks, moves lastTick by 40 and carries the 5 ms over, while exactly 20 ms gives
			// none.
			if (now - lastTick > rate) {
				ticks = (int) ((now - lastTick) / rate);
				lastTick += ((long) rate * ticks);
			}
			return ticks;
		}

	}

}
