/*
 * Menu that lets the player open either challenge mode or free mode for one game, drawn over its
 * parent screens. The constructor keeps the game key, builds the buttons from the map's "objetos"
 * entries, installs input and shifts the camera for tall maps. render then draws the parent chain
 * first and this menu on top.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.input.InputHandler;
import app.platform.Preferences;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.MapScreen;
import app.ui.scene.Widget;
import c.b.a.l.i;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;

public class GameModeMenu extends MapScreen {
	
	/**
	 * Game key; buildButtons derives both button action codes from it.
	 */
	public Integer level;
	
	public GameModeMenu(GameFlowManager f, String n, Screen parent, int key) {
		super(f, n, parent);

		level = key;
		
		// create new viewport using logical screen dimension
		camera = new i(1080, 1920);
        camera.a.e(540, 960, 0);
		
		// layout screen widgets
		buildButtons();
		
		// set input and event delegates
        inputHandler = new InputHandler(true);
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
        	input.I = inputHandler;
        }
        
        // move the camera when the map is taller than the screen
		if(bounds.d > 1920){
			camera.a.e(0, bounds.b + bounds.d - 640, 0);
		}
      
        // The tracking call with "MenuPrincipalOpciones" is made only when a platform handler with
        // analytics exists.
        if(GameFlowManager.platformHandler != null ){ 
        	Preferences handler = (Preferences) GameFlowManager.platformHandler;
        	if(handler.analytics != null){
        		c.a.b.a.a_2.p(handler, "MenuPrincipalOpciones", handler.activity);
        	}
        }
        
	}
	
	@Override
	public void render(){
		
		// render parent stage
		if(parentScreen != null){
			// Drawing the grandparent and then the parent first leaves this menu painted over
			// both.
			if(parentScreen.getParent() != null){parentScreen.getParent().render();}
			parentScreen.render();
		}

		// set screen viewport
        camera.c();
        mapRenderer.render(camera);
        
        // start the batch with the viewport projection
        background.u(camera.f);
        background.l();
        // render widgets
        for(Widget w : widgets) {
        		w.draw(background);
        }
        background.s();
	}
	
	@Override
	public void dispose(){
		// Releases the background and resets the widgets; any exception is swallowed.
		try{
			
			if(background != null){
				background.a();
			}
			
			for(Widget w : widgets) {
				w.reset();
	        }
			
		}catch(Exception e){}
	}

	@Override
	public void buildButtons() {
		
		c_2 layer = tiledMap.p("objetos");
        
	    a_2<e_2> entries = (layer != null ? layer.j : null).c(e_2.class);
	    
	    // Derives the action codes from the key: key 402 gives corrector 2, challenge code 201 and
	    // free-mode code 5002, and keys 402 to 406 give the 201 to 601 codes ChallengeSelector
	    // switches on.
	    int corrector = level - 400;
	    int mode = corrector * 100;
	    int challengeMode = mode + 1;
	    int homeMode = corrector + 5000;

	    for(int i=0; i<entries.b; i++) {

		    	e_2 mapObject = entries.get(i);
		    	String id = mapObject.a;
		    	
		    	if ( id.equalsIgnoreCase("close") ) {
		    		widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "close", sprite,12, "", false));
		    		}
		    	else if( id.equalsIgnoreCase("title") )
		    		{
		    			// Title entries are handed to buildTitle instead of becoming a widget
		    			// here.
		    			buildTitle();
		    			continue;
		    		}		
		    		else if( id.equalsIgnoreCase("challengeMode") )
		    		{
		    			widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "rectangle", sprite, challengeMode, bundle.getString("game.button.challenge.mode"), false));
		    		}
		    		else if( id.equalsIgnoreCase("freeMode") )
		    		{
		    			widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "rectangle", sprite, homeMode, bundle.getString("game.button.free.mode"), false));
		    		}
		    		
		        
		    }
	}
	
	@Override
	public Integer getCloseId(){		
		return 12;
	}
	
	
}
