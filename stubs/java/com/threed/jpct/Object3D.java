// Stand-in for the 3D engine's object: keeps the mesh, translation, rotation, scale, visibility,
// transparency, user object and children; building, compiling and drawing calls change nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {

	public static final int COLLISION_CHECK_OTHERS = 1;

	public static final boolean BILLBOARDING_ENABLED = true;

	public static final int TRANSPARENCY_MODE_ADD = 1;

	private Mesh mesh;

	private Matrix rotation = new Matrix();

	private SimpleVector translation = new SimpleVector();

	private float scale = 1;

	private boolean visible = true;

	private int transparency = -1;

	private Object userObject;

	private List<Object3D> parents = new ArrayList<Object3D>();

	int collisionMode;

	Object3D(SimpleVector[] vertices) {
		mesh = new Mesh(vertices);
	}

	public Object3D(Object3D obj, boolean reuseMesh) {
		mesh = reuseMesh ? obj.mesh : new Mesh(Mesh.copy(obj.mesh.vertices));
		rotation.setTo(obj.rotation);
		translation.set(obj.translation);
		scale = obj.scale;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public void rotateX(float a) {
		rotation.rotateX(a);
	}

	public void rotateY(float a) {
		rotation.rotateY(a);
	}

	public void rotateZ(float a) {
		rotation.rotateZ(a);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	public void clearRotation() {
		rotation.setIdentity();
	}

	/**
	 * Bakes the rotation into the mesh's vertices.
	 */
	public void rotateMesh() {
		for (SimpleVector v : mesh.vertices) {
			v.matMul(rotation);
		}
	}

	public void translate(float x, float y, float z) {
		translation.add(new SimpleVector(x, y, z));
	}

	public void translate(SimpleVector trans) {
		translation.add(trans);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public SimpleVector getTranslation(SimpleVector to) {
		to.set(translation);
		return to;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void scale(float factor) {
		scale *= factor;
	}

	/**
	 * The mean of the mesh's vertices, in object space.
	 */
	public SimpleVector getCenter() {
		SimpleVector center = new SimpleVector();
		for (SimpleVector v : mesh.vertices) {
			center.add(v);
		}
		center.scalarMul(1f / mesh.vertices.length);
		return center;
	}

	public SimpleVector getTransformedCenter() {
		return transform(getCenter());
	}

	/**
	 * Scales, rotates and translates a point of object space into the world, through the parents.
	 */
	SimpleVector transform(SimpleVector v) {
		v.scalarMul(scale);
		v.matMul(rotation);
		v.add(translation);
		for (Object3D parent : parents) {
			parent.transform(v);
		}
		return v;
	}

	/**
	 * The radius of the sphere around the center that holds every vertex, in world units.
	 */
	float getRadius() {
		SimpleVector center = getCenter();
		float radius = 0;
		for (SimpleVector v : mesh.vertices) {
			radius = Math.max(radius, v.distance(center));
		}
		return radius * scale;
	}

	public void addChild(Object3D child) {
		child.parents.add(this);
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setUserObject(Object obj) {
		userObject = obj;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	/**
	 * The name is ignored in this stub, while jPCT assigns the named texture to every polygon of
	 * the object.
	 */
	public void setTexture(String name) {
	}

	public void setTexture(TextureInfo info) {
	}

	public void setAdditionalColor(RGBColor color) {
	}

	public void setTransparencyMode(int mode) {
	}

	public void setBillboarding(boolean mode) {
	}

	public void setCulling(boolean mode) {
	}

	public void invertCulling(boolean invert) {
	}

	public void setSortOffset(float offset) {
	}

	public void setCollisionOptimization(boolean optimized) {
	}

	public void setFixedPointMode(boolean mode) {
	}

	public void forceGeometryIndices(boolean force) {
	}

	/**
	 * No normals are computed here, unlike jPCT, which derives vertex normals from the mesh for
	 * lighting.
	 */
	public void calcNormals() {
	}

	public void calcTextureWrapSpherical() {
	}

	public void shareCompiledData(Object3D obj) {
	}

	/**
	 * Nothing is built in this stub; in jPCT, build() prepares normals and bounding box data
	 * before the object can be rendered.
	 */
	public void build() {
	}

	public void compile() {
	}

	public void compile(boolean dynamic, boolean staticUV) {
	}

	public void strip() {
	}

	public void touch() {
	}

	public void enableLazyTransformations() {
	}

	public void discardMeshData() {
	}
}
