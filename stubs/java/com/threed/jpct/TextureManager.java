// Stand-in for the 3D engine's texture manager: keeps textures by name, with ids that stay.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager {

	private static TextureManager instance = new TextureManager();

	private Map<String, Texture> textures = new HashMap<String, Texture>();

	private List<String> ids = new ArrayList<String>();

	public static TextureManager getInstance() {
		return instance;
	}

	public void addTexture(String name, Texture texture) {
		textures.put(name, texture);
		if (!ids.contains(name)) {
			ids.add(name);
		}
	}

	public int getTextureID(String name) {
		return textures.containsKey(name) ? ids.indexOf(name) : -1;
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}

	/**
	 * Only forgets the name here; jPCT also unloads the texture through the buffer.
	 */
	public void removeAndUnload(String name, FrameBuffer buffer) {
		removeTexture(name);
	}

	public void unloadTexture(FrameBuffer buffer, Texture texture) {
	}
}
