// Stand-in for the 3D engine's model loader: reads the placeholder models, big-endian float x, y, z
// vertex triples, three vertices a triangle.
package com.threed.jpct;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Loader {

	public static Object3D loadSerializedObject(InputStream is) {
		return load3DS(is, 1f)[0];
	}

	/**
	 * The stub reads bare floats; jPCT parses a 3DS file.
	 */
	public static Object3D[] load3DS(InputStream is, float scale) {
		DataInputStream in = new DataInputStream(is);
		List<SimpleVector> vertices = new ArrayList<SimpleVector>();
		try {
			while (true) {
				vertices.add(new SimpleVector(in.readFloat() * scale, in.readFloat() * scale,
						in.readFloat() * scale));
			}
		} catch (EOFException e) {
			return new Object3D[] { new Object3D(vertices.toArray(new SimpleVector[0])) };
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
