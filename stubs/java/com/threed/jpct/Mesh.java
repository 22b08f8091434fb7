// Stand-in for the 3D engine's mesh: keeps the vertices (three a triangle) in object space.
package com.threed.jpct;

public class Mesh {

	SimpleVector[] vertices;

	private GenericVertexController controller;

	Mesh(SimpleVector[] vertices) {
		this.vertices = vertices;
	}

	static SimpleVector[] copy(SimpleVector[] vertices) {
		SimpleVector[] copy = new SimpleVector[vertices.length];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = new SimpleVector(vertices[i]);
		}
		return copy;
	}

	public void setVertexController(GenericVertexController controller, boolean modify) {
		this.controller = controller;
		controller.init(vertices);
	}

	public void applyVertexController() {
		controller.apply();
		vertices = copy(controller.getDestinationMesh());
	}
}
