/*
 * Empty benchmark skeleton: init does nothing, no info texture is ever set so getInfoTexture
 * returns null, there is no description, and paint draws nothing and returns true until the
 * inherited done flag is set.
 */
package com.threed.jpct.benchxl.parts;

import android.content.res.Resources;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.benchxl.AbstractBenchmark;

public class Template extends AbstractBenchmark {

	private static final long serialVersionUID = 1L;
	
	private Texture text = null;
	
	public Template(Resources res, World world, FrameBuffer buffer, long maxTime) {
		super(res, world, buffer, maxTime);
	}
	
	@Override
	public Texture getInfoTexture() {
		return text;
	}

	@Override
	public Texture getDescription() {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean paint() {
		return !done;
	}

}
