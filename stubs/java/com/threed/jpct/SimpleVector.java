// Stand-in for the 3D engine's vector class: real values and math for the members the app calls.
package com.threed.jpct;

public class SimpleVector {

	public static final SimpleVector ORIGIN = new SimpleVector();

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(SimpleVector v) {
		set(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	public SimpleVector normalize(SimpleVector to) {
		float l = length();
		to.set(x / l, y / l, z / l);
		return to;
	}

	public float calcAngle(SimpleVector v) {
		float cos = (x * v.x + y * v.y + z * v.z) / (length() * v.length());
		return (float) Math.acos(Math.max(-1f, Math.min(1f, cos)));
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
		float[] r = { x, y, z };
		rotate(r, i, j, a);
		set(r[0], r[1], r[2]);
	}

	/**
	 * Turns the components i and j of v by the angle a; the rotations of Matrix use the same turn
	 * on each row, so a vector times a rotated matrix equals the rotated vector.
	 */
	static void rotate(float[] v, int i, int j, float a) {
		float c = (float) Math.cos(a);
		float s = (float) Math.sin(a);
		float vi = v[i];
		v[i] = c * vi - s * v[j];
		v[j] = s * vi + c * v[j];
	}

	/**
	 * Row vector times the 3x3 rotation of m.
	 */
	public void matMul(Matrix m) {
		// Only the 3x3 part counts in this stub; jPCT also adds the matrix's translation row.
		float[][] a = m.mat;
		set(x * a[0][0] + y * a[1][0] + z * a[2][0], x * a[0][1] + y * a[1][1] + z * a[2][1],
				x * a[0][2] + y * a[1][2] + z * a[2][2]);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
