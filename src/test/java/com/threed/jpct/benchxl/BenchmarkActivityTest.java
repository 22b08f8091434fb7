/*
 * Runs the whole app under Robolectric, calling the renderer callbacks directly with a null GL.
 * Afterwards it checks each part's results line for a positive frame count and time.
 */
package com.threed.jpct.benchxl;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the display's part is played here, a frame about every 16 ms, until the results
 * screen shows. Its text is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class BenchmarkActivityTest {

	@Test
	public void runsThePartsAndShowsTheirResults() throws Exception {
		BenchmarkActivity activity = Robolectric.buildActivity(BenchmarkActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// This call builds the buffer, the world and the parts.
		activity.onSurfaceChanged(null, 800, 480);
		// A cap of three minutes. If some part never finishes, the loop ends and the cast below
		// fails.
		long end = System.currentTimeMillis() + 180000;
		while (!(content.getChildAt(0) instanceof TextView) && System.currentTimeMillis() < end) {
			activity.onDrawFrame(null);
			Thread.sleep(16);
		}
		String text = ((TextView) content.getChildAt(0)).getText().toString();
		System.out.println("Results screen:\n" + text);
		for (String name : new String[] { "ClothSimulation", "DoubleDragon", "ParticleSystem",
				"SkeletalAnimations", "Terrain" }) {
			// Matches a line such as "Terrain: 250 frames, 12.3 s".
			Matcher m = Pattern.compile(name + ": (\\d+) frames, ([\\d.]+) s").matcher(text);
			assertTrue(name, m.find());
			assertTrue(Integer.parseInt(m.group(1)) > 0 && Float.parseFloat(m.group(2)) > 0);
		}
	}

}
