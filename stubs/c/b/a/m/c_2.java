package c.b.a.m;

/** Stand-in for libGDX's MapLayer: objects j, visible c. */
public class c_2 {
	public final String name;
	public boolean c = true;
	public f j = new f();

	public c_2(String name) {
		this.name = name;
	}
}
