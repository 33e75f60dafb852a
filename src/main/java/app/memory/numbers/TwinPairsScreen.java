/*
 * Builds the in-game HUD of the twin-pairs memory game from the "objetos" objects of a tiled map,
 * giving each widget one of the fixed integer ids declared at the top. The constructor sets a 1080
 * by 1920 camera, creates the widgets and registers an input handler created with false. onResume
 * repeats that registration with a fresh instance.
 */
package app.memory.numbers;

import app.game.GameFlowManager;
import app.input.InputHandler;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;

public class TwinPairsScreen extends MapScreen {

	/**
	 * These ids are read when buildButtons runs, so reassigning one affects only widgets built
	 * afterwards.
	 */
	public static Integer memorizeLabelId = 	1;
	public static Integer writeLabelId = 	2;
	public static Integer remainingTimeLabelId = 	3;
	public static Integer	watchId = 4;
	public static Integer	handId = 5;
	public static Integer hudId = 6;
	public static Integer movementQtyId = 7;
	public static Integer playerInfoId = 8;
	public static Integer player1PointsId = 9;
	public static Integer player2PointsId = 10;
	public static Integer failsId = 11;
	public static Integer failsQtyId = 12;
	public static Integer player1Id = 13;
	public static Integer player2Id = 14;
	public static Integer reservedId = 15;
		
	public c.b.a.l.r.b_2 stage = null;
	
	public TwinPairsScreen(GameFlowManager flow, String id) {
	    super(flow, id);
	    this.flow = flow;
	    // The viewport region is kept in sprite, which every image button in buildButtons draws
	    // from.
	    sprite = flow.getViewportRegion();
	    	        
	    camera = new c.b.a.l.i(1080L, 1920L);
	    camera.a.e(540L, 960L, 0.0F);	    
	    
	    background = new c.b.a.l.r.k();
	    stage = new c.b.a.l.r.b_2();
	    stage.n(c.b.a.l.b_2.E);
	    
	    buildButtons();

        inputHandler = new InputHandler(false);		
		
        // register the handler as the active input processor
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
            input.I = inputHandler;
        }
	    
	}

	@Override
	public void buildButtons() {
		// Names are matched case-insensitively, so "Watch" and "watch" both create the watch
		// image; objects that match no name add no widget.
		c_2 module = tiledMap.p("objetos");
		a_2 objectGroup  = (module != null ? module.j: null).c(e_2.class);
		for(int i = 0; i<objectGroup.b;i++) {
			e_2 item = (e_2) objectGroup.get(i);
			if(item.a.equalsIgnoreCase("infoMemorizeLabel")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 60;
				// Only the memorize label passes null as its last argument; every other label here
				// passes 1.
				widgets.add(new HudLabel(this, hudItem, flow.gameData, memorizeLabelId, bundle.getString("game.memory.twin.pairs.hud.memorize.label"), null));
			} else 
			if(item.a.equalsIgnoreCase("infoWriteLabel")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 60;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, writeLabelId, bundle.getString("game.memory.twin.pairs.hud.write.label"), 1));
			} else 
			if(item.a.equalsIgnoreCase("remainingTimeLabel")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				// The time, movement count, player info and fail count labels all start with empty
				// text.
				widgets.add(new HudLabel(this, hudItem, flow.gameData, remainingTimeLabelId, "", 1));
			} else 
			if(item.a.equalsIgnoreCase("watch")) {
				widgets.add(new ImageButton(this, (new HudItem(item)), flow.gameData, "reloj", sprite, watchId));
			} else 
			if(item.a.equalsIgnoreCase("hand")) {
				widgets.add(new ImageButton(this, (new HudItem(item)), flow.gameData, "hand", sprite, handId));
			} else 
			if(item.a.equalsIgnoreCase("hud")) {
				widgets.add(new ImageButton(this, (new HudItem(item)), flow.gameData, "hud_header", sprite, hudId));
			} else 
			if(item.a.equalsIgnoreCase("movementQty")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, movementQtyId, "", 1));
			} else 
			if(item.a.equalsIgnoreCase("playerInfo")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, playerInfoId, "", 1));
			} else 
			if(item.a.equalsIgnoreCase("player1")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				// The player labels start with the fixed tags "P1" and "P2", and their score
				// labels start at "0".
				widgets.add(new HudLabel(this, hudItem, flow.gameData, player1Id, "P1", 1));
			} else
			if(item.a.equalsIgnoreCase("player1Points")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, player1PointsId, "0", 1));
			} else
			if(item.a.equalsIgnoreCase("player2")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, player2Id, "P2", 1));
			} else
			if(item.a.equalsIgnoreCase("player2Points")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, player2PointsId, "0", 1));
			} else 
			if(item.a.equalsIgnoreCase("fails")) {
				widgets.add(new ImageButton(this, (new HudItem(item)), flow.gameData, "fails", sprite, failsId));
			} else 
			if(item.a.equalsIgnoreCase("failsQty")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, failsQtyId, "", 1));
			}  

		}

	}

	@Override
	public void dispose() {
		// The null checks let dispose release whichever of the three resources were assigned.
		if(tiledMap != null) {
			tiledMap.a();
		}
		if(background != null) {
			background.a();
		}
		if(stage != null) {
			stage.a();
		}
	}


	@Override
    public void applyDefaultSize() {
        // Both sizes are 98% of the base values, with the fraction dropped by the long cast: 1080
        // times 0.98 is 1058.4, giving 1058, and 1920 times 0.98 is 1881.6, giving 1881.
        viewHeight = (long)(1080L * 0.98);
        viewWidth = (long)(1920L * 0.98);
       
    }

	@Override
	public void onResume() {
		// A fresh handler replaces the constructor's one and is handed again to the shared input
		// object.
		inputHandler = new InputHandler(false);
		((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
		
	}
	
	
}
