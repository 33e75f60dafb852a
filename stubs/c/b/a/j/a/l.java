package c.b.a.j.a;

/** Stand-in for libGDX's AndroidGraphics: b() is the last frame's delta time in seconds, set by the frame loop. */
public class l {
	float delta;

	public float b() {
		return delta;
	}
}
