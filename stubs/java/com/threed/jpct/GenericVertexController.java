// Stand-in for the 3D engine's vertex controller base: Mesh hands it copies of its vertices.
package com.threed.jpct;

public abstract class GenericVertexController {

	private SimpleVector[] source;

	private SimpleVector[] destination;

	void init(SimpleVector[] vertices) {
		source = Mesh.copy(vertices);
		destination = Mesh.copy(vertices);
	}

	public SimpleVector[] getSourceMesh() {
		return source;
	}

	public SimpleVector[] getDestinationMesh() {
		return destination;
	}

	public abstract void apply();
}
