/*
 * A scene object that holds one atlas region and its own position, posX and posY, which place sets
 * directly. moveTo walks that position towards a target by STEP per call and sets state.settled on
 * arrival. getBounds multiplies the region's size by the inherited g and h for hit tests. location
 * keeps the starting point the constructor received, and place puts the sprite there at once.
 */
package game.sprite;

import app.game.BaseScreen;
import c.b.a.l.r.m;
import c.b.a.m.e_2;
import c.b.a.n.j;
import c.b.a.n.k;

/**
 * Tile sprite of the game boards: an engine actor that shows one atlas region at a position.
 * location is its home position; place moves it, and moveTo slides it back one step per call.
 */
public class SpriteBase extends c.b.a.q.a.a_2 {

	/** Distance covered by one moveTo call. */
	public static final float STEP = 80.0F;

	public BaseScreen screen;
	public e_2 object;
	public m currentRegion;
	public c.b.a.q.a.c.e_2 drawable;
	public k location;
	public float posX;
	public float posY;
	public float width;
	public float height;
	public boolean visible = false;
	public boolean dirty = false;
	public Motion state = new Motion();

	/** Progress of the slide started by moveTo. */
	public static class Motion {
		public boolean settled = false;
	}

	public SpriteBase(m region, e_2 object, float x, float y, BaseScreen screen) {
		this.screen = screen;
		this.object = object;
		this.currentRegion = region;
		// The size is copied once from the region, so a later change to currentRegion leaves width
		// and height as they were.
		this.width = region.f;
		this.height = region.g;
		this.location = new k(x, y);
		place(x, y);
	}

	public void place(float x, float y) {
		posX = x;
		posY = y;
	}

	/** Moves one step towards target; settled is true once it is reached. */
	public void moveTo(k target) {
		float dx = target.a - posX;
		float dy = target.b - posY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		// From 0,0 to 60,80 the distance is 100, above 80, so the sprite moves to 48,64; on the
		// next call the distance is 20, so it lands on 60,80 with settled true. A distance of 0
		// counts as settled, which also avoids dividing by zero.
		state.settled = distance <= STEP;
		if (state.settled) {
			place(target.a, target.b);
		} else {
			place(posX + dx / distance * STEP, posY + dy / distance * STEP);
		}
	}

	/** The scaled rectangle the sprite covers, for hit and overlap tests. */
	public j getBounds() {
		// A new rectangle is built on every call, so callers may keep or change it freely.
		return new j(posX, posY, width * g, height * h);
	}

	public void setDrawable(c.b.a.q.a.c.e_2 drawable) {
		this.drawable = drawable;
	}
}
