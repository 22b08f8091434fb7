/*
 * A reflection scene: a dragon loaded from a zipped serialized resource stands over a translucent
 * marble floor. A copy flipped on the y axis and offset along y is attached as its child to act as
 * the reflection. The floor is two coplanar planes sharing one mesh, each with its own texture and
 * transparency. finishedPainting spins the dragon by elapsed time and the child copy follows;
 * paint clears the buffer and renders; dispose unloads the textures and empties the world.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;
import com.threed.jpct.benchxl.R;

import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 *  Reflection test
 */
public class DoubleDragon extends AbstractBenchmark {

	private static final long serialVersionUID = 1L;

	private Texture text = null;

	private long lastTime = 0;

	private Object3D dragon = null;
	private Object3D dragon2 = null;
	
	private Object3D plane = null;
	private Object3D plane2 = null;
	

	public DoubleDragon(Resources ress, World world,
			FrameBuffer buffer, long maxTime) {
		super(ress, world, buffer, maxTime);
		text = new Texture(this.ress.openRawResource(R.raw.dragon_txt));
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
				// One tick per 10 ms, with no cap: 120 ms gives 12 ticks and a 0.06 radian turn.
				// The remainder under 10 ms is lost when lastTime is reset.
				int ticks = (int) (System.currentTimeMillis() - lastTime) / 10;

				if (ticks != 0) {
					dragon.rotateY(ticks*0.005f);
					lastTime = System.currentTimeMillis();
				}
			} else {
				lastTime = System.currentTimeMillis();
			}
		}
	}

	@Override
	public void init() {
		super.init();

		world.setAmbientLight(0, 0, 0);
		
		Texture marble = new Texture(ress.openRawResource(R.raw.marble));
		TextureManager.getInstance().addTexture("marble", marble);
				
		Texture marble2 = new Texture(ress.openRawResource(R.raw.marbleouts));
		TextureManager.getInstance().addTexture("marble2", marble2);
				
		
		plane = Primitives.getPlane(4, 50f);
		plane.rotateX((float) Math.PI / 2f);
		plane.translate(0, -5, 0);		
		plane.setTexture("marble");
		// The base floor layer gets low transparency plus a white additional colour, and plane2
		// repeats the geometry with another texture and transparency 200.
		plane.setTransparency(8);
		plane.setAdditionalColor(RGBColor.WHITE);
		world.addObject(plane);
		
		// The copy reuses plane's mesh so that it can share plane's compiled data instead of
		// compiling its own.
		plane2 = new Object3D(plane, true);
		plane2.shareCompiledData(plane);
		plane2.setTexture("marble2");
		plane2.setTransparency(200);
		plane2.build();
		plane2.compile();
		world.addObject(plane2);

		// Offsets plane in the depth sort of transparent objects so the two coplanar layers get a
		// fixed drawing order.
		plane.setSortOffset(100000);
				
		ZipInputStream zis = new ZipInputStream(ress.openRawResource(R.raw.dragon));		
		try {
			// The raw resource is a zip archive, and moving to its first entry places the stream
			// at the serialized object. An IOException here is rethrown unchecked.
			zis.getNextEntry();
		} catch (IOException e) {		
			throw new RuntimeException(e);
		}
		dragon = Loader.loadSerializedObject(zis);
		
		Light l = new Light(world);
		l.setIntensity(120, 255, 30);
		l.setPosition(new SimpleVector(0, -150, -20));
		
		dragon.build();
		
		dragon2 = new Object3D(dragon, true);
		dragon2.translate(0, 58.5f, 0);
		// Setting matrix element (1,1) to -1 mirrors the copy on the y axis. That reverses
		// triangle winding, so culling is inverted to keep the intended faces visible.
		dragon2.getRotationMatrix().set(1, 1, -1);
		dragon2.invertCulling(true);
		
		dragon2.shareCompiledData(dragon);
		// As a child, the copy follows the rotation applied to dragon in finishedPainting.
		dragon.addChild(dragon2);

		world.addObject(dragon2);
		world.addObject(dragon);
			
		world.getCamera().setPosition(0, -100, -100);
		world.getCamera().lookAt(SimpleVector.ORIGIN);
		world.getCamera().rotateX(0.16f);
		
		world.buildAllObjects();
		world.compileAllObjects(buffer);
		

		Logger.log("Reflection initialized!");
	}

	@Override
	public Texture getDescription() {
		return new Texture(ress.openRawResource(R.raw.desc_dragon));
	}

	@Override
	public boolean paint() {
		if (!done) {
			if (dragon != null) {
				buffer.clear();
				world.renderScene(buffer);
				world.draw(buffer);
			}
		}
		return !done && running;
	}

	@Override
	public void dispose() {
		super.dispose();
		dragon = null;
		dragon2 = null;
		plane = null;
		texMan.unloadTexture(buffer, text);
		texMan.removeAndUnload("marble", buffer);
		texMan.removeAndUnload("marble2", buffer);
		world.removeAllObjects();
		world.removeAllLights();
		Logger.log("Reflection done!");
	}

}
