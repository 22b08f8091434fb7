// Stand-in for the animation library's loader: the placeholder figure is a plain model.
package raft.jpct.bones;

import com.threed.jpct.Loader;

import java.io.InputStream;

public class BonesIO {

	public static AnimatedGroup loadGroup(InputStream is) {
		return new AnimatedGroup(new Animated3D(Loader.loadSerializedObject(is)));
	}
}
