package c.b.a.j.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import com.badlogic.gdx.ApplicationListener;
import core.Globals;

/**
 * Stand-in for libGDX's Android backend application (AndroidApplication, and Application.exit as
 * g()): sets the engine holders, sends the view's touches and the keys to the input processor and
 * runs the listener's frame loop on the main looper every 16 ms.
 */
public class AndroidApplication extends Activity {
	private final Handler loop = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private long lastFrame;
	private boolean running;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			Globals.deltaTimer.delta = (now - lastFrame) / 1000f;
			lastFrame = now;
			listener.render();
			if (running)
				loop.postDelayed(this, 16);
		}
	};

	protected void initialize(ApplicationListener listener) {
		this.listener = listener;
		m input = new m(loop);
		b.e.c.a_2.g = this;
		b.e.c.a_2.h = Globals.deltaTimer = new l();
		b.e.c.a_2.j_2 = Globals.gameInput = input;
		Globals.platform = new i(this);
		// A plain View takes the touches and nothing renders to a surface; libGDX's backend
		// creates a GLSurfaceView and calls render on its GL thread.
		View view = new View(this);
		view.setOnTouchListener((v, e) -> input.touch(e));
		setContentView(view);
		listener.create();
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		loop.postDelayed(frame, 16);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			Globals.gameInput.key(event.getKeyCode(), true);
		else if (event.getAction() == KeyEvent.ACTION_UP)
			Globals.gameInput.key(event.getKeyCode(), false);
		return true;
	}

	/** Application.exit(): stops the frame loop and finishes the activity. */
	public void g() {
		running = false;
		loop.removeCallbacks(frame);
		finish();
	}
}
