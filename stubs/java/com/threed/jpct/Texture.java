// Stand-in for the 3D engine's texture: reads its image for its size.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture {

	private int width, height;

	public Texture(InputStream is) {
		Bitmap image = BitmapFactory.decodeStream(is);
		width = image.getWidth();
		height = image.getHeight();
	}

	/**
	 * useAlpha is ignored here; jPCT would keep the image's alpha channel.
	 */
	public Texture(InputStream is, boolean useAlpha) {
		this(is);
	}

	public static void defaultToMipmapping(boolean mipmap) {
	}

	public static void defaultTo4bpp(boolean use4bpp) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
