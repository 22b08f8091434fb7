// Stand-in for the 3D engine's matrix: a 3x3 rotation with the members the app calls.
package com.threed.jpct;

public class Matrix {

	/**
	 * Only 3x3 here, unlike jPCT's 4x4 matrix, which also holds a translation.
	 */
	float[][] mat = new float[3][3];

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		mat = new float[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
	}

	public void set(int row, int col, float value) {
		mat[row][col] = value;
	}

	public float get(int row, int col) {
		return mat[row][col];
	}

	public void setTo(Matrix m) {
		for (int i = 0; i < 3; i++) {
			mat[i] = m.mat[i].clone();
		}
	}

	public void rotateX(float a) {
		rotate(1, 2, a);
	}

	public void rotateY(float a) {
		rotate(2, 0, a);
	}

	public void rotateZ(float a) {
		rotate(0, 1, a);
	}

	private void rotate(int i, int j, float a) {
		for (float[] row : mat) {
			SimpleVector.rotate(row, i, j, a);
		}
	}
}
