/*
 * Runs a timed rendering benchmark. Each instance registers itself as the frame buffer's paint
 * listener and counts finished frames after a warm-up pause. It stops once the elapsed time
 * reaches maxTime, then packs frames, pixels and time into a BenchmarkResult. Callers call init,
 * then drive rendering and poll done() before reading getResult(). readFloats decodes float data
 * streams for subclasses.
 */
package com.threed.jpct.benchxl;

import android.content.res.Resources;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.IPaintListener;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBenchmark implements IPaintListener {

	private static final long serialVersionUID = 1L;

	protected boolean running = false;

	protected int frames = 0;

	protected long startTime = 0;

	protected long maxTime = 0;

	protected World world = null;

	protected Resources ress = null;

	protected FrameBuffer buffer = null;

	protected TextureManager texMan = TextureManager.getInstance();

	protected boolean done = false;

	protected long runTime = 0;

	protected BenchmarkResult res = null;

	protected long fps = 0;

	public AbstractBenchmark(Resources res, World world, FrameBuffer buffer,
			long maxTime) {
		super();
		this.world = world;
		this.buffer = buffer;
		this.maxTime = maxTime;
		ress = res;
	}

	public abstract boolean paint();

	@Override
	public void finishedPainting() {
		if (!done) {
			// The first finished frame is not counted. It compacts memory, pauses 700 ms and only
			// then starts the clock, so setup costs stay out of the timing.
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
			// A maxTime of -1 disables the limit. runTime then stays 0, and dispose is not called
			// from here.
			if (maxTime != -1) {
				runTime = System.currentTimeMillis() - startTime;
				if (runTime >= maxTime) {
					done = true;
					dispose();
				}
			}
		}
	}

	@Override
	public void startPainting() {

	}

	public void init() {
		world.getCamera().getBack().setIdentity();
		world.getCamera().setPosition(0, 0, 0);
		buffer.setPaintListener(this);
	}

	public abstract Texture getDescription();
	
	public abstract Texture getInfoTexture();

	// Reads big-endian floats, four bytes each, until the end of the stream.
	protected List<Float> readFloats(InputStream is) {
		InputStream bufferedIn = new BufferedInputStream(is, 256);
		List<Float> res = new ArrayList<Float>();
		int byt = 0;
		try {
			do {
				byt = bufferedIn.read();
				if (byt != -1) {
					// Example: bytes 3F 80 00 00 combine to 0x3F800000, which is 1.0f.
					int b1 = (byt & 255) << 24;
					int b2 = (bufferedIn.read() & 255) << 16;
					int b3 = (bufferedIn.read() & 255) << 8;
					int b4 = bufferedIn.read() & 255;
					res.add(Float.intBitsToFloat(b1 + b2 + b3 + b4));
				}
			} while (byt != -1);
			bufferedIn.close();
			return res;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void dispose() {
		done = true;
		res = new BenchmarkResult();
		res.frames = frames;
		// Casting to long before multiplying keeps the total from overflowing int. For example,
		// 10,000 frames at 1920x1080 come to about 2.07e10 pixels.
		res.pixels = (long) frames * (buffer.getWidth() * buffer.getHeight());
		res.time = runTime;
		buffer.setPaintListener(null);
	}

	public boolean done() {
		return done;
	}

	public BenchmarkResult getResult() {
		return res;
	}

}
