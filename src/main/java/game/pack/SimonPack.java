/*
 * Fixed PackSource for the simon atlas, with id 1209 and size 2x4, and never randomized. The
 * constructor queues the path, calls the asset store's p() and then fetches the atlas, the same
 * load order LevelPack uses.
 */
package game.pack;

import app.game.GameFlowManager;
import c.b.a.l.r.l;

public class SimonPack implements PackSource {
	
	public int packId = 1209;
	public String size = "2x4";
	public l pack = null;
	public String packPath = "data/simon.pack";

	public SimonPack(GameFlowManager app) {		
		app.gameData.queueAsset(packPath);
		app.gameData.assets.p();
		pack = app.gameData.assets.q(packPath, l.class);
	}
	
	@Override
	public String getSize() { return size; }
	
	@Override
	public boolean isRandomized() { return false; }
	
	@Override
	public int getPackId() { return packId; }
	
	@Override
	public String getPackPath() { return "data/simon.pack"; }
	
	@Override
	public l getPack() { return pack; }
	
	@Override
	public String getItemKey() { return "simon"; }
}
