package c.b.a.l;

/** Stand-in for libGDX's Texture: only the size of an atlas page (from the pack's size line); no GL. */
public class l {
	public final int width, height;

	public l(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
