package com.threed.jpct.benchxl.parts.impl;

import com.threed.jpct.GenericVertexController;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Cloth made of particles, one per vertex of a plane's grid. Neighbours are kept at their distance,
 * gravity pulls everything down and the world's collision check keeps the cloth out of objects.
 */
public class ClothController extends GenericVertexController {

	private static final long serialVersionUID = 1L;

	/**
	 * Gravity per step, in units per step squared. +y is down; at a centimeter per unit and 10 ms per
	 * step, this is about 1 g.
	 */
	private static final float GRAVITY = 0.1f;

	/**
	 * Share of a particle's speed that it keeps from one step to the next.
	 */
	private static final float DAMPING = 0.99f;

	/**
	 * Passes over the distance constraints per step. More passes give a stiffer cloth.
	 */
	private static final int PASSES = 10;

	/**
	 * A particle's radius for the collision check.
	 */
	private static final float RADIUS = 5f;

	private World world = null;

	private boolean collide = false;

	private int width = 0;

	private int height = 0;

	private float distance = 0;

	private SimpleVector[] pos = null;

	private SimpleVector[] lastPos = null;

	/**
	 * width is the number of vertices in a row and height the number of rows; distance is the rest
	 * length between neighbours.
	 */
	public ClothController(World world, boolean collide, int width, int height, float distance) {
		this.world = world;
		this.collide = collide;
		this.width = width;
		this.height = height;
		this.distance = distance;
	}

	/**
	 * One step of 10 ms.
	 */
	@Override
	public void apply() {
		SimpleVector[] dest = getDestinationMesh();
		// State is built on the first step. pos and lastPos start equal, so the first move is
		// gravity only.
		if (pos == null) {
			// The cloth starts at rest, where the source mesh has it.
			SimpleVector[] source = getSourceMesh();
			pos = new SimpleVector[source.length];
			lastPos = new SimpleVector[source.length];
			for (int i = 0; i < source.length; i++) {
				pos[i] = new SimpleVector(source[i]);
				lastPos[i] = new SimpleVector(source[i]);
			}
		}

		// Verlet integration: each particle keeps its last move, damped, and gravity adds to it.
		for (int i = 0; i < pos.length; i++) {
			SimpleVector move = pos[i].calcSub(lastPos[i]);
			move.scalarMul(DAMPING);
			move.y += GRAVITY;
			// lastPos must take pos before pos moves, or the next step would see no speed.
			lastPos[i].set(pos[i]);
			pos[i].add(move);
		}

		// Each pass fixes pairs in index order, and later pairs partly undo earlier ones.
		// Repeating the passes lets the grid settle.
		for (int pass = 0; pass < PASSES; pass++) {
			for (int i = 0; i < pos.length; i++) {
				// Skips the last column, so i + 1 is the right neighbour on the same row (rows are
				// stored one after another).
				if (i % width < width - 1) {
					constrain(i, i + 1);
				}
				// Skips the last row, so i + width is the vertex below.
				if (i / width < height - 1) {
					constrain(i, i + width);
				}
			}
		}

		for (int i = 0; i < pos.length; i++) {
			if (collide) {
				// The whole move of this step is checked, so the constraints can't pull a particle
				// into an object either.
				SimpleVector move = pos[i].calcSub(lastPos[i]);
				SimpleVector checked = world.checkCollisionSpherical(lastPos[i], move, RADIUS);
				// checked is the move the world allows, and push is zero when nothing was hit.
				SimpleVector push = checked.calcSub(move);
				if (push.length() > 0) {
					// The particle touches an object: friction keeps only the part of its move
					// along the push, so the cloth doesn't slide off.
					SimpleVector normal = push.normalize(push);
					// This projects checked onto the normal. For example, normal (0, -1, 0) and
					// checked (3, -2, 0) give a dot product of 2 and a move of (0, -2, 0).
					normal.scalarMul(normal.x * checked.x + normal.y * checked.y + normal.z * checked.z);
					checked = normal;
				}
				pos[i].set(lastPos[i]);
				pos[i].add(checked);
			}
			// Only values go to the destination mesh; pos stays the controller's own state.
			dest[i].set(pos[i]);
		}
	}

	/**
	 * Moves two neighbours towards or away from each other, half of the error each, until they are
	 * distance apart.
	 */
	private void constrain(int a, int b) {
		SimpleVector delta = pos[b].calcSub(pos[a]);
		float len = delta.length();
		// For example, with distance 50 and len 60, the factor is 10 / 60 * 0.5, so each particle
		// moves 5 units toward the other.
		delta.scalarMul((len - distance) / len * 0.5f);
		pos[a].add(delta);
		delta.scalarMul(-1f);
		pos[b].add(delta);
	}

}
