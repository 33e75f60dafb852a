/*
 * Exposes the menu atlas as a PackSource with fixed id 1200, path and key. It fetches the atlas
 * without queueing it or calling p() first, and its getSize returns null.
 */
package game.pack;

import app.game.GameFlowManager;
import c.b.a.l.r.l;

public class MenuPack implements PackSource {
	
	public int packId = 1200;
	public l pack = null;
	public MenuPack(GameFlowManager app) {
		pack = app.gameData.assets.q("data/menu.pack", l.class);
	}
	
	@Override
	public String getSize() { return null; }
	
	@Override
	public boolean isRandomized() { return false; }
	
	@Override
	public int getPackId() { return packId; }
	
	@Override
	public String getPackPath() { return "data/menu.pack"; }
	
	@Override
	public l getPack() { return pack; }
	
	@Override
	public String getItemKey() { return "menu"; }
}
