/*
 * Picks an atlas pack by numeric id, sets its asset path, item prefix and item key, then queues
 * the path, calls the asset store's p() and fetches the atlas. Id 1201 and reshuffle both draw a
 * random pack. setSize turns the board size into a grid size and rebuilds itemKey from itemPrefix,
 * so keys of prefixed packs end in that grid size.
 */
package game.pack;

import app.game.GameFlowManager;
import app.util.Drawing;
import c.b.a.l.r.l;

import java.util.Random;

public class LevelPack implements PackSource {
	
	public boolean randomized = false;
	public int packId = 1209;
	public l pack = null;
	public GameFlowManager app;
	public String size = "2x4";
	public String gridSize = "2x4";
	public String packPath;
	public String itemKey = "item";
	public String itemPrefix = "item";
	public Random random = Drawing.createRandom();
	
	public LevelPack(GameFlowManager app, int packId) {
		this.app = app;
		packPath = "";
		
		this.packId = packId;
		// 1201 picks one of the packs 1202 to 1208 at random
		if (packId == 1201) {
			// nextInt(7) returns 0 to 6, so a draw of 3 gives 3 + 1 + 1201 = 1205, the fruits
			// pack. packId is reassigned to the drawn id.
			packId = random.nextInt(7) + 1 + 1201;
			this.packId = packId;
			randomized = true;
		}
		
		// Prefixed packs start with a key built from the default size 2x4, for example color2x4.
		// Ids 1209 and 1200 use fixed keys and keep the prefix item. An id matching no branch
		// keeps packPath as set above.
		if (packId == 1203) {
			packPath = "data/colors.pack";
			itemKey = "color" + size;	itemPrefix = "color";
		} else if (packId == 1204) {
			packPath = "data/letters.pack";
			itemKey = "letter" + size; itemPrefix = "letter";
		} else if (packId == 1202) {
			packPath = "data/numbers.pack";
			itemKey = "number" + size; itemPrefix = "number";
		} else if (packId == 1209) {
			packPath = "data/simon.pack";
			itemKey = "simon";
		} else if (packId == 1200) {
			packPath = "data/menu.pack";
			itemKey = "menu";
		} else if (packId == 1205) {
			packPath = "data/fruits.pack";
			itemKey = "fruit" + size; itemPrefix = "fruit";
		} else if (packId == 1206) {
			packPath = "data/animals.pack";
			itemKey = "animal" + size; itemPrefix = "animal";
		} else if (packId == 1207) {
			packPath = "data/vehicles.pack";
			itemKey = "vehicle" + size; itemPrefix = "vehicle";
		} else if (packId == 1208) {
			packPath = "data/insects.pack";
			itemKey = "insect" + size; itemPrefix = "insect";
		} else if (packId == 1210) {
			packPath = "data/lights.pack";
			itemKey = "light" + size; itemPrefix = "light";
		}
		
		// The constructor never calls setSize, so itemKey keeps the raw size suffix until setSize
		// runs.
		app.gameData.queueAsset(packPath);
		app.gameData.assets.p();
		pack = app.gameData.assets.q(packPath, l.class);
	}	
	
	/**
	 * Draws a new id from 1202 to 1208, switches path and prefix, reapplies the stored size and
	 * loads the new atlas. The previous packId is ignored.
	 */
	public void reshuffle() {
		
		packId = random.nextInt(7) + 1 + 1201;
		randomized = true;
		
		// Receives the previous pack's path, because packPath is reassigned only in the branches
		// below.
		app.gameData.loadPack(packPath);
		if (packId == 1203) {
			packPath = "data/colors.pack";
			itemKey = "color" + size;	itemPrefix = "color";
		} else if (packId == 1204) {
			packPath = "data/letters.pack";
			itemKey = "letter" + size; itemPrefix = "letter";
		} else if (packId == 1202) {
			packPath = "data/numbers.pack";
			itemKey = "number" + size; itemPrefix = "number";
		} else if (packId == 1209) {
			packPath = "data/simon.pack";
			itemKey = "simon";
		} else if (packId == 1200) {
			packPath = "data/menu.pack";
			itemKey = "menu";
		} else if (packId == 1205) {
			packPath = "data/fruits.pack";
			itemKey = "fruit" + size; itemPrefix = "fruit";
		} else if (packId == 1206) {
			packPath = "data/animals.pack";
			itemKey = "animal" + size; itemPrefix = "animal";
		} else if (packId == 1207) {
			packPath = "data/vehicles.pack";
			itemKey = "vehicle" + size; itemPrefix = "vehicle";
		} else if (packId == 1208) {
			packPath = "data/insects.pack";
			itemKey = "insect" + size; itemPrefix = "insect";
		} else if (packId == 1210) {
			packPath = "data/lights.pack";
			itemKey = "light" + size; itemPrefix = "light";
		}
		
		// Rebuilds itemKey from the new prefix and the mapped grid size, replacing the raw suffix
		// set just above.
		setSize(size);
		app.gameData.queueAsset(packPath);
		app.gameData.assets.p();
		pack = app.gameData.assets.q(packPath, l.class);
	}
	
	@Override
	public String getSize() { return size; }
	
	@Override
	public boolean isRandomized() { return randomized; }
	
	@Override
	public int getPackId() { return packId; }
	
	@Override
	public String getPackPath() { return packPath; }
	
	@Override
	public l getPack() { return pack; }
	
	@Override
	public String getItemKey() { return itemKey; }
	
	// Maps the board size to the grid size used in the atlas item names
	public void setSize(String size) {
		this.size = size;
		
		gridSize = size;
		
		// 2x2 and 2x3 map to 2x4, 3x3 to 3x4, 4x4 to 4x5 and 5x6 to 5x8, and any other size is
		// kept as is. For example, 4x4 on the animals pack ends as animal4x5.
		if (size.equals("2x2") || size.equals("2x3")) gridSize = "2x4";
		else if (!size.equals("3x3")) {
			if (size.equals("4x4")) { gridSize = "4x5"; }
			else if (size.equals("5x6")) { gridSize = "5x8"; }
			else if (size.equals("3x3")) { gridSize = "3x4"; }
		} else {
			gridSize = "3x4";
		}
		// For ids 1200 and 1209 the prefix is still item, so this turns the key into item plus the
		// grid size.
		itemKey = itemPrefix + gridSize;
	}
}
