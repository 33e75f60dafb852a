package c.b.a;

/** Stand-in for libGDX's ApplicationListener: what the Android backend drives. */
public interface ApplicationListener {
	void create();

	void render();
}
