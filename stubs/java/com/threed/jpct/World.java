// Stand-in for the 3D engine's world: keeps the objects, lights, camera and ambient light, and checks
// spherical collisions against the bounding spheres of the objects set to COLLISION_CHECK_OTHERS.
// Rendering draws nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {

	private List<Object3D> objects = new ArrayList<Object3D>();

	List<Light> lights = new ArrayList<Light>();

	private Camera camera = new Camera();

	private int[] ambient = new int[3];

	public Camera getCamera() {
		return camera;
	}

	public void addObject(Object3D obj) {
		objects.add(obj);
	}

	public void removeAllObjects() {
		objects.clear();
	}

	public void removeAllLights() {
		lights.clear();
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient = new int[] { r, g, b };
	}

	public int[] getAmbientLight() {
		return ambient;
	}

	/**
	 * Returns the translation of a sphere of the given radius at org, shortened so that the sphere
	 * ends outside of each colliding object's bounding sphere.
	 */
	public SimpleVector checkCollisionSpherical(SimpleVector org, SimpleVector translation,
			float radius) {
		SimpleVector target = new SimpleVector(org);
		target.add(translation);
		for (Object3D obj : objects) {
			if (obj.collisionMode == Object3D.COLLISION_CHECK_OTHERS) {
				SimpleVector center = obj.getTransformedCenter();
				SimpleVector out = target.calcSub(center);
				float min = obj.getRadius() + radius;
				if (out.length() < min) {
					out.normalize(target);
					target.scalarMul(min);
					target.add(center);
				}
			}
		}
		return target.calcSub(org);
	}

	public void dispose() {
		objects.clear();
		lights.clear();
		ObjectArrays.clear(null);
	}

	public void setClippingPlanes(float near, float far) {
	}

	public void setFogging(int mode) {
	}

	public void setFogParameters(float start, float distance, float red, float green, float blue) {
	}

	public void buildAllObjects() {
	}

	public void compileAllObjects(FrameBuffer buffer) {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
