package c.b.a.m.i;

import c.b.a.m.c_2;
import java.util.ArrayList;

/** Stand-in for libGDX's TiledMap: layers a, layer by name p(name) (null when absent), dispose a(). */
public class b_2 {
	public final ArrayList<c_2> a = new ArrayList<>();

	public c_2 p(String name) {
		for (c_2 layer : a)
			if (name.equals(layer.name))
				return layer;
		return null;
	}

	/**
	 * dispose frees nothing; libGDX's TiledMap disposes the resources it owns.
	 */
	public void a() {
	}
}
