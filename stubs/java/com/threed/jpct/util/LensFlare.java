// Stand-in for the 3D engine's lens flare: it draws nothing.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class LensFlare {

	public LensFlare(SimpleVector lightPos, String burst, String halo1, String halo2, String halo3) {
	}

	public void setTransparency(int trans) {
	}

	public void setGlobalScale(float scale) {
	}

	public void setLightPosition(SimpleVector lightPos) {
	}

	public void update(FrameBuffer buffer, World world) {
	}

	/**
	 * Renders nothing here; jPCT draws the flare's burst and halos.
	 */
	public void render(FrameBuffer buffer) {
	}
}
