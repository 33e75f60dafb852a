/*
 * Read-only view of a pack: its id, asset path, loaded atlas and item key.
 */
package game.pack;

import c.b.a.l.r.l;

public interface PackSource {

	String getSize();
	boolean isRandomized();
	int getPackId();
	String getPackPath();
	l getPack();
	String getItemKey();
}
