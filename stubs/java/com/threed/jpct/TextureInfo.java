// Stand-in for the 3D engine's multi-texture description: it draws nothing.
package com.threed.jpct;

public class TextureInfo {

	public TextureInfo(int textureID) {
	}

	public void add(int textureID, int mode) {
	}
}
