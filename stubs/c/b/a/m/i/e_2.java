package c.b.a.m.i;

import c.b.a.m.c_2;

/** Stand-in for libGDX's TiledMapTileLayer: a named layer; its tiles are not kept (nothing is drawn). */
public class e_2 extends c_2 {
	public e_2(String name) {
		super(name);
	}
}
