// Stand-in for the 3D engine's frame buffer: keeps its size and paint listener; display() ends the
// frame by calling the listener back. Clearing and blitting draw nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

	private int width, height;

	private IPaintListener listener;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPaintListener(IPaintListener listener) {
		this.listener = listener;
	}

	public void display() {
		IPaintListener l = listener;
		if (l != null) {
			l.startPainting();
			l.finishedPainting();
		}
	}

	public void clear() {
	}

	public void clear(RGBColor color) {
	}

	/**
	 * This draws nothing, unlike jPCT's blit.
	 */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth,
			int sourceHeight, int destWidth, int destHeight, int transValue, boolean additive,
			RGBColor addColor) {
	}
}
