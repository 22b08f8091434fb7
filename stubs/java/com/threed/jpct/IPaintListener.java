// Stand-in for the 3D engine's paint listener, called by FrameBuffer.display().
package com.threed.jpct;

public interface IPaintListener {

	void startPainting();

	void finishedPainting();
}
