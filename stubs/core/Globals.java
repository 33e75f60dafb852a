package core;

import c.b.a.j.a.i;
import c.b.a.j.a.l;
import c.b.a.j.a.m;

/** Stand-in for the engine's Gdx holder seen as files, input and graphics (same objects as b.e.c.a_2). */
public class Globals {
	public static i platform;
	public static m gameInput;
	public static l deltaTimer;
}
