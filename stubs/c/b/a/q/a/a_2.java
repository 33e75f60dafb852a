package c.b.a.q.a;

/** Stand-in for libGDX's scene2d Actor: scaleX g, scaleY h. */
public class a_2 {
	public float g = 1, h = 1;
}
