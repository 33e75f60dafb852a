package app.input;

import c.b.a.n.k;
import app.util.Drawing;

public class TouchPoint {
	public k start = Drawing.g();
	public k previous = Drawing.g();
	public k latest = Drawing.g();
	public boolean active = false;
	public k delta;
	
	public TouchPoint(int x, int y, int depressedButton) {
		Drawing.g();
		delta = Drawing.g();
		Drawing.g();
		
		previous.a = x;
		previous.b = y;
		
		start.a = x;
		start.b = y;
		
		latest.a = x;
		latest.b = y;
	}
	
	/**
	 * Returns the movement since the last call and moves start up to latest; the same delta object
	 * is reused, so copy it if it must be kept. Start (10,5) and latest (14,2) give (4,-3).
	 */
	public k advance() {
		delta.a = latest.a - start.a;
		delta.b = latest.b - start.b;
		
		start.a(latest);
		return delta;
	}
}
