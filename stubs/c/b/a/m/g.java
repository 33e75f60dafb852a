package c.b.a.m;

import c.b.a.r.ObjectMap;

/** Stand-in for libGDX's MapProperties: the map a. */
public class g {
	public ObjectMap<String, Object> a = new ObjectMap<>();
}
