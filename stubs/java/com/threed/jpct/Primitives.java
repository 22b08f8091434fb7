// Stand-in for the 3D engine's primitives: planes and spheres as their vertices alone.
package com.threed.jpct;

public class Primitives {

	/**
	 * (quads + 1)^2 vertices, row by row with x fastest, scale apart, centred in the x-y plane.
	 */
	public static Object3D getPlane(int quads, float scale) {
		SimpleVector[] vertices = new SimpleVector[(quads + 1) * (quads + 1)];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = new SimpleVector((i % (quads + 1) - quads / 2f) * scale,
					(i / (quads + 1) - quads / 2f) * scale, 0);
		}
		return new Object3D(vertices);
	}

	/**
	 * Rings of vertices on a sphere of radius scale around the origin.
	 */
	public static Object3D getSphere(int faces, float scale) {
		SimpleVector[] vertices = new SimpleVector[(faces + 1) * faces];
		for (int i = 0; i < vertices.length; i++) {
			double lat = Math.PI * (i / faces) / faces;
			double lon = 2 * Math.PI * (i % faces) / faces;
			vertices[i] = new SimpleVector((float) (Math.sin(lat) * Math.cos(lon) * scale),
					(float) (Math.cos(lat) * scale), (float) (Math.sin(lat) * Math.sin(lon) * scale));
		}
		return new Object3D(vertices);
	}
}
