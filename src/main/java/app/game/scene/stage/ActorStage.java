/*
 * Keeps a list of actors alongside a map and a camera, all handed in by the constructor. q walks
 * one named layer's objects and keeps those whose name or "type" property matches. r filters the
 * actor list by runtime class. s only replaces the stored camera, and a empties the list. The
 * constructor stores the caller's ArrayList itself, so clearing it also empties it for whoever
 * passed it.
 */
package app.game.scene.stage;

import c.b.a.l.i;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.q.a.a_2;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The actors of a game board over its tiled map: finds the map's objects by layer and name, and
 * holds, filters, draws and releases the actors built from them.
 */
public class ActorStage {
	public i camera;
	public c.b.a.m.i.b_2 map;
	public ArrayList<a_2> g;

	public ActorStage(i camera, c.b.a.m.i.b_2 map, boolean unused, ArrayList<a_2> actors) {
		this.camera = camera;
		this.map = map;
		this.g = actors;
	}

	/** Objects of the layer whose name, or "type" property, equals type; empty without the layer. */
	public ArrayList<e_2> q(String layer, String type) {
		ArrayList<e_2> found = new ArrayList<>();
		c_2 mapLayer = map.p(layer);
		if (mapLayer == null) {
			return found;
		}
		// Only objects of class e_2 are collected, and the loop uses objects.b as their count.
		c.b.a.r.a_2<e_2> objects = mapLayer.j.c(e_2.class);
		for (int n = 0; n < objects.b; n++) {
			e_2 object = objects.get(n);
			if (type.equals(object.a) || type.equals(object.b.a.f("type"))) {
				found.add(object);
			}
		}
		return found;
	}

	/** The actors of the given class, in stage order. */
	public <T> Vector<T> r(Class<T> type) {
		Vector<T> found = new Vector<>();
		for (a_2 actor : g) {
			// isInstance is false for a null entry, so nulls in the list are never returned.
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
		}
		return found;
	}

	/** Draws the stage through the camera; the engine's renderer draws nothing in this build. */
	public void s(i camera) {
		this.camera = camera;
	}

	public void a() {
		g.clear();
	}
}
