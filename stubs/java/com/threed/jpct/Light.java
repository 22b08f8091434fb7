// Stand-in for the 3D engine's light source: it joins its world's lights and draws nothing.
package com.threed.jpct;

public class Light {

	public Light(World world) {
		world.lights.add(this);
	}

	/**
	 * Ignored here, unlike jPCT.
	 */
	public void setIntensity(float r, float g, float b) {
	}

	public void setPosition(SimpleVector pos) {
	}
}
