package app.input;

import core.Globals;
import c.b.a.f;
import c.b.a.j.a.m;
import c.b.a.j.a.n;
import app.util.Drawing;
import app.util.Formatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class InputHandler implements f {
	/**
	 * Keyed by pointer id; a replaces the entry when the same pointer goes down again, and c only
	 * marks it inactive, so entries stay here and getChangedPoints skips the inactive ones.
	 */
	public LinkedHashMap<Integer, TouchPoint> touches = new LinkedHashMap<Integer, TouchPoint>();
	/**
	 * h appends on every press, so a key pressed twice without a g in between is listed twice, and
	 * each g removes one occurrence.
	 */
	public ArrayList<Integer> heldKeys = new ArrayList<Integer>();
	public boolean backPressed = false;
	public boolean touchDown = false;
	public boolean tapped = false;
	public boolean dragging = false;
	public boolean released = false;
	
	public int lastX = 0;
	public int lastY = 0;
	
	public String typedText = "";
	
	public Vector<TouchPoint> pressedPoints;
	public Vector<TouchPoint> changedPoints;
	
	public InputHandler(boolean catchBackKey) {
		Drawing.obtain();
		
		pressedPoints = new Vector<TouchPoint>();
		changedPoints = new Vector<TouchPoint>();

		synchronized(Globals.gameInput) {
			((m) Globals.gameInput).I = this;
		}

		((m) Globals.gameInput).g(catchBackKey);
	}
	
	@Override
	public boolean d(char c) {
		if (c == '\n')
		{
			typedText += c;
			((m) Globals.gameInput).w.post(new n((m) Globals.gameInput, false));
		}
		else if (c == '\b')
		{
			// Event triggered when backspace is pressed
			if (typedText.length() > 0)
			{
				typedText = typedText.substring(0, typedText.length() - 1);
			}
			else
				return false;
		}
		else
		{
			typedText = typedText.trim() + c;
		}
		
		return false;
	}
	
	@Override
	public boolean e(int x, int y, int pointer) {
		// Both x and y must differ from lastX/lastY, which only a and c set, so the comparison is
		// against the last touch-down or release point; for example, down at (100,200) and a move
		// to (100,260) takes the else branch because x is unchanged.
		if(lastX != x && lastY != y)
		{
			if(touches.containsKey(pointer))
			{
				TouchPoint tp = touches.get(pointer);
				
				// Once dragging is set, every later move of any pointer counts as a drag until c
				// clears the flag.
				if(dragging)
				{
					tp.active = true;
					dragging = true;
				}
				else
				{
					// The move stays a tap candidate while previous is null or Formatter.isNear
					// with 30 holds on both axes against previous; otherwise it becomes a drag.
					if(tp.previous == null ||
							(Formatter.isNear(tp.previous.a, x, 30) &&
							Formatter.isNear(tp.previous.b, y, 30)))
					{
						tp.active = false;
						dragging = false;
					}
					else
					{
						tp.active = true;
						dragging = true;
					}
				}
				// Clear the released flag; it is set again when a drag ends
				released = false;
				
				// Copying the old latest into start makes start..latest span only the most recent
				// move, which is the delta TouchPoint.advance reports.
				if(tp.start == null)
				{
					tp.start = Drawing.obtain(x, y);
					tp.previous = Drawing.obtain(x, y);
				}
				else
				{
					tp.start.a = tp.latest.a;
					tp.start.b = tp.latest.b;
				}

				tp.latest = Drawing.obtain(x, y);
			}
		}
		else
		{
			if(touches.containsKey(pointer))
			{
				TouchPoint tp = touches.get(pointer);
				tp.start.a(tp.latest);
			}
		}
		
		// Returns the shared dragging flag, not a per-pointer value.
		return dragging;
	}
	
	@Override
	public boolean a(int x, int y, int pointer, int depressedButton) {
		// A fresh TouchPoint replaces any earlier one for this pointer, so all three positions
		// restart at the touch-down point.
		touches.put(pointer, new TouchPoint(x, y, depressedButton));
		
		lastX = x;
		lastY = y;
		
		touchDown = true;
		
		return false;
	}
	
	@Override
	public boolean b(int x, int y) {
		return false;
	}

	@Override
	public boolean c(int x, int y, int pointer, int depressedButton) {
		if(touches.containsKey(pointer)) {
			TouchPoint tp = touches.get(pointer);
			tp.active = false;
		}
		
		lastX = x;
		lastY = y;
		
		// Exactly one of tapped or released is set: a touch that never became a drag reports a
		// tap, and a drag reports a release.
		tapped = !dragging;
		touchDown = false;
		released = dragging;
		dragging = false;

		return false;
	}

	@Override
	public boolean f(int keycode) {
		return false;
	}
	
	@Override
	public boolean g(int key) {
		if(heldKeys.contains(key))
			heldKeys.remove(heldKeys.indexOf(key));
		
		// 4 is the back key
		if(key == 4)
			backPressed = false;
		
		return false;
	}
	
	@Override
	public boolean h(int key) {
		heldKeys.add(key);
		
		// 4 is the back key, 131 the escape key
		if(key == 4 || key == 131)
			backPressed = true;

		return false;
	}

	/**
	 * The same changedPoints vector is cleared and refilled on each call, so a caller holding the
	 * result sees it change on the next call.
	 */
	public Vector<TouchPoint> getChangedPoints() {
		changedPoints.clear();
		
		Iterator<TouchPoint> iterator = touches.values().iterator();
		
		while (iterator.hasNext()) {
			TouchPoint tp = iterator.next();

			if(tp.active)
				changedPoints.add(tp);
		}
		
		return changedPoints;
	}
	
	/**
	 * Read-and-clear, so a single back press is reported to only one caller.
	 */
	public boolean consumeBack() {
		boolean back = backPressed;
		backPressed = false;
		return back;
	}
	
	public boolean consumeTap() {
		boolean tappedValue = tapped;
		tapped = false;
		return tappedValue;
	}
	
	public boolean consumeRelease() {
		boolean releasedValue = released;
		released = false;
		return releasedValue;
	}
	
	/**
	 * Clears flags, keys, text and both vectors but not the touches map, so old TouchPoint entries
	 * survive a reset.
	 */
	public void reset() {
		heldKeys.clear();

		backPressed = false;
		touchDown = false;
		tapped = false;
		dragging = false;
		released = false;
		
		lastX = 0;
		lastY = 0;
		
		typedText = "";
		
		pressedPoints.clear();
		changedPoints.clear();
	}
}
