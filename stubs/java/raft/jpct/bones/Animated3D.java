// Stand-in for the animation library's skinned object: an Object3D on the loaded mesh.
package raft.jpct.bones;

import com.threed.jpct.Object3D;

public class Animated3D extends Object3D {

	Animated3D(Object3D obj) {
		super(obj, true);
	}
}
