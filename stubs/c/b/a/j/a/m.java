package c.b.a.j.a;

import android.os.Handler;
import android.view.MotionEvent;
import c.b.a.f;

/** Stand-in for libGDX's AndroidInput: the registered processor I, pointer x/y (b/c) in view pixels. */
public class m {
	public f I;
	public Handler w;
	private boolean catchBack;
	private int x, y;

	m(Handler handler) {
		w = handler;
	}

	public void h(f processor) {
		synchronized (this) {
			I = processor;
		}
	}

	public void g(boolean catchBackKey) {
		catchBack = catchBackKey;
	}

	public int b() {
		return x;
	}

	public int c() {
		return y;
	}

	/**
	 * Touches reach the processor at once; libGDX queues input for its render thread.
	 */
	boolean touch(MotionEvent e) {
		int action = e.getActionMasked();
		for (int p = 0; p < e.getPointerCount(); p++) {
			boolean actionPointer = p == e.getActionIndex();
			if (action != MotionEvent.ACTION_MOVE && !actionPointer)
				continue;
			int id = e.getPointerId(p);
			x = (int) e.getX(p);
			y = (int) e.getY(p);
			if (I == null)
				continue;
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
				I.a(x, y, id, 0);
			else if (action == MotionEvent.ACTION_MOVE)
				I.e(x, y, id);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)
				I.c(x, y, id, 0);
		}
		return true;
	}

	/**
	 * keyTyped is never sent, unlike libGDX.
	 */
	void key(int keycode, boolean down) {
		if (I != null) {
			if (down)
				I.h(keycode);
			else
				I.g(keycode);
		}
	}
}
