/*
 * Builds the memory game's setup screen from the objects of a tiled map and turns the integer
 * codes returned by the base screen's update into setup state. The constructor sets a 1080 by 1920
 * camera, creates the widgets, pushes the default board size into the level pack and registers a
 * fresh input handler. Update then reloads packs, changes the board size or sets the time limit.
 * The pack is loaded lazily by whichever of buildButtons or setBoardSize first finds it null.
 */
package app.memory.numbers;

import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import game.pack.LevelPack;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;

public class MemorySetupScreen extends MapScreen  {

	
	public c.b.a.l.r.l atlas;
	public c.b.a.l.r.b_2 stage = null;
	
	/**
	 * Last board size chosen; it starts at "2x2" and is re-applied to each pack that update loads.
	 */
	public String boardSize = "2x2";
	
    public MemorySetupScreen(GameFlowManager flow, int sequenceGroup, String id, Screen info) {
        super(flow, id, info);
        this.flow = flow;
        atlas = flow.getViewportRegion();
                     
        // The values 540 and 960 are exactly half of 1080 and 1920.
        camera = new c.b.a.l.i(1080L, 1920L);
        camera.a.e(540L, 960L, 0.0F);        
                
        background = new c.b.a.l.r.k();
        stage = new c.b.a.l.r.b_2();
        stage.n(c.b.a.l.b_2.E);     
              
        // If the map has an "image" object, buildButtons already loads pack 1201, so setBoardSize
        // falls back to pack 1202 only when no pack was loaded.
        buildButtons();   
        setBoardSize(boardSize); 
        gameState = new GameState();
 
        inputHandler = new InputHandler(true);       
        // register the handler as the active input processor
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
            input.I = inputHandler;
        }
        
        // Analytics are sent only when a platform handler exists and its analytics field is set;
        // the handler is cast to Preferences to reach those fields.
        ActivityHost platformHandler = GameFlowManager.platformHandler;
        if(platformHandler != null) {
            Preferences host = (Preferences) platformHandler;
            if(host.analytics != null) {
                c.a.b.a.a_2.p(host, "SequenceInfo", host.activity);
            }
        }
        
    }

    /**
     * Loads pack 1202 only when no pack is loaded; the size is then passed on only if the pack is
     * a LevelPack, and any other pack type ignores it.
     */
    public void setBoardSize(String size) {
        if(pack == null) {
            loadPack(1202);
        }
        if(pack instanceof LevelPack) {
            ((LevelPack)pack).setSize(size);
        }
    }
    
    
    
	@Override
    public Integer update(float delta) {
		// Each code handled below is replaced by -1, so a code consumed by one block cannot match
		// a later block and the caller never sees it.
		Integer result = super.update(delta);
	    if(result.equals(1201)
               || result.equals(1203)
               || result.equals(1206)
               || result.equals(1205)
               || result.equals(1204)
               || result.equals(1202)
               || result.equals(1207)
               || result.equals(1208)){
	    	// Example: 1205 loads pack 1205, re-applies the current boardSize so the new pack gets
	    	// it, and refreshes widget -10009, the id that buildButtons gives the "image" button.
	    	loadPack(result);
	    	setBoardSize(boardSize);
	    	setIcon(-10009, pack, "background");
	        result = -1;
	    }
	    
	    if(result.equals(501) ||
               result.equals(502) ||
               result.equals(503) ||
               result.equals(302) ||
               result.equals(505)) {
	    	

	    	// Each code maps to one size: 501 gives "2x2", 502 "2x3", 503 "3x3", 302 "3x4" and 505
	    	// "4x4".
	    	if(result.equals(501)){
	    		boardSize = "2x2";
	    	} else
            if(result.equals(502)){
                boardSize = "2x3";
            } else 
            if(result.equals(503)){
                boardSize = "3x3";
            } else 
            if(result.equals(302)){
                    boardSize = "3x4";
            } else 
            if(result.equals(505)){
                    boardSize = "4x4";
            }
	    	setBoardSize(boardSize);
	        result = -1;
	    }   	
	    
        // Codes 150 and 151 are stored directly as the time limit, so maxTime becomes 150 or 151;
        // without a gameState the code is still consumed.
        if(result.equals(150) || result.equals(151)) {
            if(gameState != null) {
                gameState.maxTime = result;
            }
            result = -1;
        }   
	    
	    
	    
		return result;
	}
	
	@Override
	public void buildButtons() {
		// Each object becomes at most one widget, chosen by exact, case-sensitive comparison of
		// its a string; unmatched objects add nothing.
		c_2 module = tiledMap.p("objetos");
		a_2 objectGroup  = (module != null ? module.j: null).c(e_2.class);
		for(int i = 0; i<objectGroup.b;i++) {
			e_2 item = (e_2) objectGroup.get(i);
			if(item.a.equals("image")) {
	            // The image button draws from the pack, so pack 1201 is loaded here if none exists
	            // yet.
	            if(pack == null) {
	                loadPack(1201);
	            }
				widgets.add(new ImageButton(this, (new HudItem(item)),flow.gameData,"background", pack.getPack() , -10009, false));
			} else
			if(item.a.equals("play")) {
				widgets.add(new Button(this, (new HudItem(item)), flow.gameData, "rectangle", atlas, 1003, bundle.getString("game.memory.play.button"), false));
			} else
			if(item.a.equals("close")) {
				// The close button gets id 12, the same value getCloseId returns.
				widgets.add(new Button(this, (new HudItem(item)), flow.gameData, "close", atlas, 12, "", false));
			} else 
			if(item.a.equals("skin_combo")) {
				// The three option selectors differ only in their map object and all use font size
				// 45, while the three titles use 60 and id -1.
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new OptionSelector(this, hudItem, flow.gameData, atlas));
			} else 
			if(item.a.equals("chunk_combo")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
			    widgets.add(new OptionSelector(this, hudItem, flow.gameData, atlas));
			} else 
			if(item.a.equals("mode_combo")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 45;
				widgets.add(new OptionSelector(this, hudItem, flow.gameData, atlas));
			} else 
			if(item.a.equals("titleChunk")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 60;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.memory.hardness.label")));
			} else 
			if(item.a.equals("titleSkin")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 60;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.memory.skin.label")));
			} else
			if(item.a.equals("titleMode")) {
				HudItem hudItem = new HudItem(item);
				hudItem.fontSize = 60;
				widgets.add(new HudLabel(this, hudItem, flow.gameData, -1, bundle.getString("game.memory.players.label")));
			} 
		}

	}

	@Override
	public Integer getCloseId() {
		return 12;
	}

	@Override
	public void dispose() {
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
	public void onResume() {
		// A fresh handler replaces the one made in the constructor and is handed to the same
		// shared input object again.
		inputHandler = new InputHandler(true);
		((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
		
	}
	
	
}
