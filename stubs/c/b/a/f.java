package c.b.a;

/** Stand-in for libGDX's InputProcessor (touchDown a, mouseMoved b, touchUp c, keyTyped d, touchDragged e, scrolled f, keyUp g, keyDown h). */
public interface f {
	boolean a(int x, int y, int pointer, int button);

	boolean b(int x, int y);

	boolean c(int x, int y, int pointer, int button);

	boolean d(char character);

	boolean e(int x, int y, int pointer);

	boolean f(int amount);

	boolean g(int keycode);

	boolean h(int keycode);
}
