// Stand-in for the animation library's group of skinned objects: the first one is the root, and
// animateSkin keeps the pose it is given.
package raft.jpct.bones;

import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnimatedGroup implements Iterable<Animated3D> {

	private List<Animated3D> objects;

	float index;

	int sequence;

	AnimatedGroup(Animated3D... objects) {
		this.objects = Arrays.asList(objects);
	}

	@Override
	public Iterator<Animated3D> iterator() {
		return objects.iterator();
	}

	public Animated3D getRoot() {
		return objects.get(0);
	}

	public void addToWorld(World world) {
		for (Animated3D o : objects) {
			world.addObject(o);
		}
	}

	public void animateSkin(float index, int sequence) {
		// No mesh moves; Bones deforms the skins.
		this.index = index;
		this.sequence = sequence;
	}
}
