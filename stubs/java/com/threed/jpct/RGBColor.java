// Stand-in for the 3D engine's colour class.
package com.threed.jpct;

public class RGBColor {

	public static final RGBColor WHITE = new RGBColor(255, 255, 255);

	private int r, g, b;

	public RGBColor(int r, int g, int b) {
		setTo(r, g, b, 255);
	}

	/**
	 * Alpha is dropped here; jPCT's RGBColor keeps it.
	 */
	public void setTo(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getRed() {
		return r;
	}

	public int getGreen() {
		return g;
	}

	public int getBlue() {
		return b;
	}
}
