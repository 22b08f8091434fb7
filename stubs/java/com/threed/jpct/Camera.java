// Stand-in for the 3D engine's camera: position and rotation (the back matrix, whose third column
// is the viewing direction).
package com.threed.jpct;

public class Camera {

	public static final int CAMERA_MOVEOUT = 6;

	private SimpleVector position = new SimpleVector();

	private Matrix back = new Matrix();

	public Matrix getBack() {
		return back;
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public void setPosition(SimpleVector pos) {
		position.set(pos);
	}

	public SimpleVector getPosition(SimpleVector to) {
		to.set(position);
		return to;
	}

	public SimpleVector getDirection(SimpleVector to) {
		to.set(back.mat[0][2], back.mat[1][2], back.mat[2][2]);
		return to;
	}

	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(position).normalize(new SimpleVector());
		// The y axis is down; the side axis is the cross product of (0, 1, 0) and the direction.
		SimpleVector side = new SimpleVector(dir.z, 0, -dir.x).normalize(new SimpleVector());
		SimpleVector down = new SimpleVector(dir.y * side.z, dir.z * side.x - dir.x * side.z,
				-dir.y * side.x);
		SimpleVector[] cols = { side, down, dir };
		for (int i = 0; i < 3; i++) {
			back.set(0, i, cols[i].x);
			back.set(1, i, cols[i].y);
			back.set(2, i, cols[i].z);
		}
	}

	public void rotateX(float a) {
		back.rotateX(a);
	}

	public void rotateY(float a) {
		back.rotateY(a);
	}

	public void moveCamera(int mode, float distance) {
		if (mode == CAMERA_MOVEOUT) {
			SimpleVector dir = getDirection(new SimpleVector());
			dir.scalarMul(-distance);
			position.add(dir);
		}
	}

	/**
	 * Ignored here, unlike jPCT.
	 */
	public void setFOV(float fov) {
	}
}
