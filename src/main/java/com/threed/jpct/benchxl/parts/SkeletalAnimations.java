/*
 * Benchmark scene in which a skinned ninja walks a circle over a textured floor among many grass
 * tufts, each bent by its own vertex controller. init loads the textures, the model and the grass
 * and places them. paint blits a backdrop and then draws the world. finishedPainting turns elapsed
 * time into ticks, advances the skin animation and the walk, and passes the ticks to processGrass,
 * which flattens grass near the ninja and lets the rest straighten and sway. dispose unloads the
 * textures and clears the world.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;
import android.util.FloatMath;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;
import com.threed.jpct.benchxl.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.BonesIO;

public class SkeletalAnimations extends AbstractBenchmark {

	private static final long serialVersionUID = 1L;

	private Texture text = null;
	private Texture backDrop;

	private long lastTime = 0;

	private Ninja jim = null;
	private Object3D floor = null;

	private float rot = 0;
	private float lastRot = 0;

	private SimpleVector pos = new SimpleVector();
	private SimpleVector tmp = new SimpleVector();
	private SimpleVector tmp2 = new SimpleVector();

	private List<Object3D> grasss = new ArrayList<Object3D>();

	/**
	 * Per-tuft vertex deformer whose state lives in val: from 1 to 100 the tuft is flattened and
	 * recovering, exactly 100 means the next apply writes it upright, and above 100 it sways.
	 */
	private static class GrassController extends GenericVertexController {

		private static final long serialVersionUID = 1L;

		/**
		 * One entry per tenth of a degree, so index 173 holds the sine of 17.3°.
		 */
		private static float[] sins = new float[3600];
		private static float[] coss = new float[3600];

		static {
			for (int i = 0; i < sins.length; i++) {
				sins[i] = FloatMath.sin((float) Math.toRadians(i / 10f));
				coss[i] = FloatMath.cos((float) Math.toRadians(i / 10f));
			}
		}

		private float val = 100;
		private float degreeAdd = 0;

		/**
		 * The sway phase advances on every call, but val grows only while recovering and is
		 * clamped at 100; the method returns false once swaying. With inc 1.5 from val 1, val
		 * reaches 100 after 66 calls.
		 */
		public boolean update(float inc) {
			degreeAdd += inc;
			degreeAdd %= 360;
			if (val > 100) {
				return false;
			} else {
				val += inc;
				if (val > 100) {
					val = 100;
				}
			}
			return true;
		}

		/**
		 * Called on every tick while the ninja is close, so the tuft stays flat until he moves
		 * away.
		 */
		public void activate() {
			val = 1f;
		}

		@Override
		public void apply() {

			SimpleVector[] source = getSourceMesh();
			SimpleVector[] dest = getDestinationMesh();
			int end = source.length;

			// Only vertices with y below -3 move, shifted by up to one unit in x and z, with a
			// phase taken from their position so tufts swing out of step. For example, degreeAdd
			// 12.34 and s.x 5 give index 173. The negative branch subtracts s.x so the index stays
			// non-negative.
			if (val > 100) {
				for (int i = 0; i < end; i++) {
					SimpleVector s = source[i];
					if (s.y < -3) {
						SimpleVector d = dest[i];
						float sin = 0f;
						if (s.x < 0) {
							sin = sins[((int) (((degreeAdd - s.x) % 360) * 10))
									% 3600];
						} else {
							sin = sins[((int) (((degreeAdd + s.x) % 360) * 10))
									% 3600];
						}
						float cos = 0f;
						if (s.z < 0) {
							cos = coss[((int) (((degreeAdd - s.z) % 360) * 10))
									% 3600];
						} else {
							cos = coss[((int) (((degreeAdd + s.z) % 360) * 10))
									% 3600];
						}

						d.set(s.x + sin, s.y, s.z + cos);
					}
				}
			} else {
				// At val 1, da is 0.01: height shrinks to 1% and is pushed into +x and -z. At val
				// 100 the source mesh is copied unchanged.
				float da = val / 100f;
				for (int i = 0; i < end; i++) {
					SimpleVector s = source[i];
					SimpleVector d = dest[i];
					d.set(s.x + s.y * (1 - da), s.y * da, s.z - s.y * (1 - da));
				}
				// Upright has now been written once, so the next apply starts swaying.
				if (val == 100) {
					val = 101;
				}
			}
		}

	}

	public SkeletalAnimations(Resources res, World world,
			FrameBuffer buffer, long maxTime) {
		super(res, world, buffer, maxTime);

		text = new Texture(ress.openRawResource(R.raw.anim_txt));

	}

	@Override
	public Texture getInfoTexture() {
		return text;
	}

	@Override
	public Texture getDescription() {
		return new Texture(ress.openRawResource(R.raw.desc_ninja));
	}

	@Override
	public void init() {
		super.init();

		world.setAmbientLight(100, 100, 100);

		Texture ninja = new Texture(ress.openRawResource(R.raw.nskingr));
		texMan.addTexture("ninja", ninja);

		Texture grass = new Texture(ress.openRawResource(R.raw.grass));
		texMan.addTexture("grass", grass);

		Texture grass2 = new Texture(ress.openRawResource(R.raw.grass2));
		texMan.addTexture("grass2", grass2);

		Texture blobb = new Texture(ress.openRawResource(R.raw.alpha), true);
		texMan.addTexture("blobb", blobb);

		backDrop = new Texture(ress.openRawResource(R.raw.gardenback));
		TextureManager.getInstance().addTexture("back", backDrop);

		jim = new Ninja(ress);
		jim.addToWorld(world);
		jim.scale(0.1f);
		// pos also serves as the radius vector of the walk, which is 55 units long at height 10.
		pos = new SimpleVector(-55, 10, 0);
		jim.translate(pos);

		floor = Primitives.getPlane(6, 40f);
		floor.rotateX((float) Math.PI / 2f);
		TextureInfo ti = new TextureInfo(texMan.getTextureID("grass"));
		// A second layer blends the alpha blob texture over the grass.
		ti.add(texMan.getTextureID("blobb"), 1);
		floor.setTexture(ti);
		floor.translate(0, 9.5f, 0);
		floor.setTransparency(100);
		floor.setSortOffset(100000);
		world.addObject(floor);

		Object3D grassTmp = Loader.load3DS(ress.openRawResource(R.raw.grassmesh), 2f)
				[0];
		grassTmp.setTexture("grass2");
		grassTmp.setTransparency(3);
		// The upside-down rotation is baked into the vertices, so copies start with no rotation.
		grassTmp.rotateZ((float) Math.PI);
		grassTmp.rotateMesh();
		grassTmp.clearRotation();
		grassTmp.build();

		// A fixed seed gives the same layout on every run.
		Random rnd = new Random(102321312);
		SimpleVector ps = new SimpleVector(-1, 0, 0);
		// 20 spokes 18° apart. On spokes where i / 20 is odd, the first tuft starts at 40–54
		// instead of 20–24. Further tufts follow every 18 units below 95, so start 20 gives 20,
		// 38, 56, 74 and 92.
		for (int i = 0; i < 360; i += 18) {
			int start = (int) (rnd.nextFloat() * 5) + 20;
			if (((i / 20) & 1) == 1) {
				start = (int) (rnd.nextFloat() * 15) + 40;
			}
			for (int p = start; p < 95; p += 18) {
				ps.set(-1, 0, 0);
				// Spoke angle plus up to ±0.15 rad of jitter, then scaled out to radius p.
				ps.rotateY((float) Math.toRadians(i) + (0.15f - rnd.nextFloat() * 0.3f));
				ps.scalarMul(p);
				Object3D ng = new Object3D(grassTmp, false);
				ng.setTransparency(4);
				ng.translate(ps);
				ng.translate(0, 10, 0);
				ng.setAdditionalColor(new RGBColor(200, 200, 200));
				ng.calcNormals();
				GrassController gc = new GrassController();
				ng.getMesh().setVertexController(gc, false);
				// processGrass finds the controller through the user object.
				ng.setUserObject(gc);
				ng.strip();
				ng.compile(true, true);
				// Argument is in radians, giving each tuft a small distinct turn.
				ng.rotateY((i + p) / 360f);
				grasss.add(ng);
				world.addObject(ng);
			}

		}

		Logger.log("Grass objects used: " + grasss.size());

		world.buildAllObjects();

		Light light = new Light(world);
		light.setIntensity(255, 100, 100);
		light.setPosition(new SimpleVector(50, -50, -10));

		Light light2 = new Light(world);
		light2.setIntensity(100, 100, 255);
		light2.setPosition(new SimpleVector(-50, -50, 10));

		world.compileAllObjects(buffer);

		Camera cam = world.getCamera();
		cam.setPosition(new SimpleVector(0, -30, -150));
		cam.rotateX(-0.06f);

		Logger.log("Animation initialized!");
	}

	private void processGrass(int ticks) {
		tmp2 = jim.getTranslation(tmp2);

		for (Object3D g : grasss) {
			GrassController gc = (GrassController) g.getUserObject();
			tmp = g.getTranslation(tmp);
			// Heights are zeroed, so distance is measured in the XZ plane only.
			tmp.y = 0;
			tmp2.y = 0;

			if (tmp.distance(tmp2) < 10) {
				gc.activate();
			} else {
				gc.update(ticks * 1.5f);
			}
			// Runs the controller on every tick and marks the object changed, so the deformed mesh
			// is shown.
			g.getMesh().applyVertexController();
			g.touch();
		}

	}

	@Override
	public void finishedPainting() {
		super.finishedPainting();
		// The first call, or any call after dispose, only stamps lastTime.
		if (lastTime != 0 && jim != null) {
			// The skin animation keeps its own clock, so it advances every frame even when ticks
			// is 0.
			jim.animate(1);
			// Elapsed time in 10 ms ticks. Under 10 ms yields 0 and the step is skipped; lastTime
			// stays, so short frames add up.
			int ticks = (int) (System.currentTimeMillis() - lastTime) / 10;
			if (ticks != 0) {
				// 0.0075 rad per tick, so 3 ticks add 0.0225 rad. Turning the ninja by delta and
				// pos by -delta moves him around the circle and turns him with it; translate sets
				// an absolute position.
				rot += ticks * 0.0075f;
				float delta = rot - lastRot;
				jim.rotateY(delta);
				lastRot = rot;
				pos.rotateY(-delta);
				jim.translate(pos);

				processGrass(ticks);

				lastTime = System.currentTimeMillis();
			}

		} else {
			lastTime = System.currentTimeMillis();
		}

	}

	@Override
	public boolean paint() {
		if (!done && jim != null) {
			buffer.clear();
			// Stretches the 256×256 backdrop across the whole buffer.
			buffer.blit(backDrop, 0, 0, 0, 0, 256, 256,
					buffer.getWidth(), buffer.getHeight(), -1, false, null);

			world.renderScene(buffer);
			world.draw(buffer);

		}
		return !done && running;
	}

	@Override
	public void dispose() {
		super.dispose();

		// With jim null, paint and finishedPainting skip all scene work.
		jim = null;
		floor = null;

		texMan.unloadTexture(buffer, text);
		texMan.removeAndUnload("ninja", buffer);
		texMan.removeAndUnload("back", buffer);
		texMan.removeAndUnload("grass", buffer);
		texMan.removeAndUnload("grass2", buffer);
		texMan.removeAndUnload("blobb", buffer);
		texMan.removeTexture("grass.tga");

		world.removeAllObjects();
		world.removeAllLights();

		Logger.log("Animation done!");
	}

	private static class Ninja {

		private AnimatedGroup animatedGroup = null;

		private float index = 0;
		private long time = 0;

		public Ninja(Resources res) {
			init(res);
		}

		public void calcNormals() {
			for (Animated3D o : animatedGroup) {
				o.calcNormals();
			}
		}

		public void compile() {
			for (Animated3D o : animatedGroup) {
				o.compile(true, true);
			}
		}

		public SimpleVector getTranslation(SimpleVector into) {
			return animatedGroup.getRoot().getTranslation(into);
		}

		public void translate(SimpleVector trns) {
			// Clearing first makes translate set an absolute position rather than adding to it.
			animatedGroup.getRoot().clearTranslation();
			animatedGroup.getRoot().translate(trns);
		}

		public void scale(float scale) {
			animatedGroup.getRoot().setScale(scale);
		}

		public void rotateY(float rot) {
			animatedGroup.getRoot().rotateY(rot);
		}

		public void animate(int seq) {
			// On the first call time is set to now, so the first dt is 0.
			if (time == 0) {
				time = System.nanoTime() / 1000000;
			}
			long now = System.nanoTime() / 1000000;
			long dt = now - time;
			time += dt;
			// index advances one unit per second and wraps into (0, 1]; a dt of 250 ms adds 0.25.
			// The loop also handles gaps longer than a second.
			index += dt / 1000f;
			while (index > 1) {
				index -= 1;
			}

			animatedGroup.animateSkin(index, seq);
		}

		public void addToWorld(World world) {
			animatedGroup.addToWorld(world);
		}

		private void init(Resources res) {
			try {
				InputStream fis = new BufferedInputStream(
						res.openRawResource(R.raw.ninja),
						256);

				try {
					AnimatedGroup skinnedGroup = BonesIO.loadGroup(fis);
					for (Animated3D o : skinnedGroup) {
						o.setTexture("ninja");
						o.build();
						o.discardMeshData();
						o.setVisibility(true);
					}

					animatedGroup = skinnedGroup;

				} finally {
					fis.close();
				}
			} catch (Exception e) {
				// Any load or close failure is rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}

}
