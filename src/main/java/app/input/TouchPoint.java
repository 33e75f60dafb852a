/*
 * Holds one pointer's start, previous and latest positions with an active flag that InputHandler
 * sets during drags; advance reports latest minus start and then calls start.a(latest).
 */
package app.input;

import c.b.a.n.k;
import app.util.Drawing;
import core.Globals;
import java.util.Vector;

public class TouchPoint {
	public k start = Drawing.obtain();
	public k previous = Drawing.obtain();
	public k latest = Drawing.obtain();
	public boolean active = false;
	public k delta;
	
	/** The points of the registered input handler that are being dragged. */
	public static Vector<TouchPoint> active() {
		// Requires an InputHandler to have been constructed, because its constructor is what
		// stores it in Globals.gameInput.I.
		return ((InputHandler) Globals.gameInput.I).getChangedPoints();
	}
	
	public TouchPoint(int x, int y, int depressedButton) {
		Drawing.obtain();
		delta = Drawing.obtain();
		Drawing.obtain();
		
		previous.a = x;
		previous.b = y;
		
		start.a = x;
		start.b = y;
		
		latest.a = x;
		latest.b = y;
	}
	
	public k advance() {
		// For example, start (100,200) and latest (130,190) give delta (30,-10); the same delta
		// object is returned and overwritten on each call.
		delta.a = latest.a - start.a;
		delta.b = latest.b - start.b;
		
		start.a(latest);
		return delta;
	}
}
