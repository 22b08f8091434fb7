/*
 * Drives the benchmark from the GL renderer callbacks, with one frame buffer and one world shared
 * by all five parts. onDrawFrame runs the parts in list order. Each part gets one frame that shows
 * its description and calls init(), then frames of paint() plus its info overlay until done() is
 * true, when its result is stored. After the last result the GL thread posts showResults() to the
 * UI thread.
 */
package com.threed.jpct.benchxl;

import android.app.Activity;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.TextView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.parts.ClothSimulation;
import com.threed.jpct.benchxl.parts.DoubleDragon;
import com.threed.jpct.benchxl.parts.ParticleSystem;
import com.threed.jpct.benchxl.parts.SkeletalAnimations;
import com.threed.jpct.benchxl.parts.Terrain;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the benchmark parts one after the other and shows their results.
 */
public class BenchmarkActivity extends Activity implements GLSurfaceView.Renderer {

	private GLSurfaceView view = null;

	private World world = null;

	private FrameBuffer buffer = null;

	/**
	 * Kept index-aligned with results: results.get(i) belongs to parts.get(i), and results only
	 * grows.
	 */
	private List<AbstractBenchmark> parts = new ArrayList<AbstractBenchmark>();

	private List<BenchmarkResult> results = new ArrayList<BenchmarkResult>();

	/**
	 * Whether the current part has had its init() frame; cleared when a part finishes, so the next
	 * part gets one too.
	 */
	private boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new GLSurfaceView(this);
		view.setRenderer(this);
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// world stays null if the surface never got a size.
		if (world != null) {
			world.dispose();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Only the first size change builds the buffer and the parts, so the buffer keeps its
		// first size.
		if (buffer == null) {
			buffer = new FrameBuffer(gl, width, height);
			world = new World();
			Resources res = getResources();
			// The cloth's sphere drops after 10 s, so the parts with a time limit run for 15 s.
			parts.add(new ClothSimulation(res, world, buffer, 15000));
			parts.add(new DoubleDragon(res, world, buffer, 15000));
			parts.add(new ParticleSystem(res, world, buffer, 15000));
			parts.add(new SkeletalAnimations(res, world, buffer, 15000));
			// A limit of -1 means no time limit, so this part runs until it ends by itself.
			parts.add(new Terrain(res, world, buffer, -1));
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Once every part has a result, frames draw nothing more.
		if (results.size() == parts.size()) {
			return;
		}
		// results.size() is the index of the running part: after two results, the third part
		// (ParticleSystem) runs.
		AbstractBenchmark part = parts.get(results.size());
		if (!started) {
			// The description shows while the part loads.
			Texture desc = part.getDescription();
			buffer.blit(desc, 0, 0, 0, 0, desc.getWidth(), desc.getHeight(), buffer.getWidth(),
					buffer.getHeight(), -1, false, null);
			buffer.display();
			// init() runs only after the description frame has been displayed, so the loading
			// happens with the description on screen.
			part.init();
			started = true;
			// The part's first paint() comes on the next frame.
			return;
		}
		part.paint();
		Texture info = part.getInfoTexture();
		// The info texture is blitted at its own size in the top left corner, while the
		// description above is stretched over the whole buffer.
		buffer.blit(info, 0, 0, 0, 0, info.getWidth(), info.getHeight(), info.getWidth(),
				info.getHeight(), -1, false, null);
		buffer.display();
		if (part.done()) {
			results.add(part.getResult());
			started = false;
			if (results.size() == parts.size()) {
				// onDrawFrame runs on the GL thread, and views may only be changed on the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						showResults();
					}
				});
			}
		}
	}

	private void showResults() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			BenchmarkResult result = results.get(i);
			text.append(String.format("%s: %d frames, %.1f s, %.1f fps\n",
					parts.get(i).getClass().getSimpleName(), result.frames, result.time / 1000f,
					result.frames * 1000f / Math.max(1, result.time)));
		}
		TextView screen = new TextView(this);
		screen.setText(text);
		// Replacing the content view removes the GLSurfaceView, so no more frames are drawn.
		setContentView(screen);
	}

}
