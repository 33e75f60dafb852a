package c.b.a.h;

import c.b.a.c_2;
import c.b.a.j.a.h;
import c.b.a.l.r.l;
import c.b.a.r.a_2;
import core.Globals;
import java.util.HashMap;
import java.util.Stack;

/**
 * Stand-in for libGDX's AssetManager: load x, finishLoading p, get q, update C, isLoaded w, unload B,
 * with its counters (queue f, tasks h, loaded j, toLoad k, peakTasks l). Each update loads one queued
 * asset synchronously from the internal files (texture atlases).
 */
public class e_2 {
	public a_2<String> f = new a_2<>();
	public Stack<Object> h = new Stack<>();
	public int j, k, l;
	private final HashMap<String, Object> loaded = new HashMap<>();

	/**
	 * type and parameters are ignored, so every asset becomes a texture atlas; libGDX's load picks
	 * the loader from the type.
	 */
	public synchronized void x(String fileName, Class type, Object parameters) {
		if (f.b == 0) {
			j = 0;
			k = 0;
			l = 0;
		}
		k++;
		f.add(fileName);
	}

	public synchronized boolean C() {
		if (f.b == 0)
			return true;
		String fileName = f.removeFirst();
		if (!loaded.containsKey(fileName))
			loaded.put(fileName, new l(new h(Globals.platform.c_4, fileName, c_2.a_2.Internal)));
		j++;
		return f.b == 0;
	}

	public void p() {
		while (!C()) {
		}
	}

	public synchronized <T> T q(String fileName, Class<T> type) {
		Object asset = loaded.get(fileName);
		if (asset == null)
			throw new RuntimeException("Asset not loaded: " + fileName);
		return type.cast(asset);
	}

	public synchronized boolean w(String fileName) {
		return loaded.containsKey(fileName);
	}

	public synchronized void B(String fileName) {
		if (f.remove(fileName))
			k--;
		loaded.remove(fileName);
	}
}
