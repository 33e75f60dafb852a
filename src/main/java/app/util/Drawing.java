/*
 * Free-list pools kept in static collections. obtain, obtainPoint, createRandom and borrowVector
 * take the last stored object, or make a new one when the list is empty; free, releasePoint and
 * releaseRandom put objects back. Vectors and points are reset on the way out, so a caller never
 * sees old coordinates, but a reused Random keeps its own sequence. Integer vectors come back
 * exactly as they were pushed.
 */
package app.util;

import c.b.a.n.k;
import c.b.a.n.l;
import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

/**
 * Pools of the small objects the screens use for a moment and hand back: 2D vectors, 3D points,
 * random generators and Integer vectors. Each get returns an object no one else holds.
 */
public final class Drawing {
    public static final ArrayList<k> vectors = new ArrayList<k>();
    public static final ArrayList<l> points = new ArrayList<l>();
    public static final ArrayList<Random> randoms = new ArrayList<Random>();
    /** Emptied Integer vectors; callers clear a vector before pushing it back. */
    public static final Stack<Vector<Integer>> vectorPool = new Stack<Vector<Integer>>();
    /** Emptied with points when a game screen is disposed; nothing else keeps objects in them. */
    public static final ArrayList<Object> shapes = new ArrayList<Object>(), lines = new ArrayList<Object>(),
            rects = new ArrayList<Object>(), circles = new ArrayList<Object>(), polygons = new ArrayList<Object>(),
            texts = new ArrayList<Object>(), colors = new ArrayList<Object>();

    private Drawing() {
    }

    public static k obtain() {
        return obtain(0, 0);
    }

    public static k obtain(float x, float y) {
        // Taking from the end of the ArrayList avoids shifting the other entries.
        k v = vectors.isEmpty() ? new k() : vectors.remove(vectors.size() - 1);
        v.a = x;
        v.b = y;
        return v;
    }

    /**
     * The caller must stop using v after this call; the next obtain may hand it out again with new
     * coordinates.
     */
    public static void free(k v) {
        vectors.add(v);
    }

    public static l obtainPoint() {
        // A reused point is set to 0,0,0 by e, which returns it, so it can be returned directly.
        return points.isEmpty() ? new l() : points.remove(points.size() - 1).e(0, 0, 0);
    }

    public static void releasePoint(l p) {
        points.add(p);
    }

    public static Random createRandom() {
        return randoms.isEmpty() ? new Random() : randoms.remove(randoms.size() - 1);
    }

    public static void releaseRandom(Random r) {
        randoms.add(r);
    }

    public static Vector<Integer> borrowVector() {
        return vectorPool.isEmpty() ? new Vector<Integer>() : vectorPool.pop();
    }
}
