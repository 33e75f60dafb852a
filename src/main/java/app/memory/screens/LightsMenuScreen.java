/*
 * Builds a memory-game menu from the named objects of its map's "objetos" layer: an image, play
 * and close buttons, three option selectors and three labels. It then loads pack 1210 and turns
 * some widget codes into screen state. update wraps the parent's update: codes 301 to 305 set
 * gridSize and push it into a LevelPack pack, 150 and 151 set gameState.maxTime, and both kinds
 * come back as -1. buildButtons reads tiledMap, so the map must already be set when the
 * constructor calls it. onResume and dispose replace the input handler and release the map, batch
 * and stage.
 */
package app.memory.screens;

import app.analytics.ActivityHost;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import app.platform.Preferences;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import core.Globals;
import c.b.a.l.i;
import c.b.a.m.e_2;
import game.pack.LevelPack;

public class LightsMenuScreen extends MapScreen
{
	
	public c.b.a.l.r.b_2 stage= null;
	/**
	 * The size handed to a LevelPack pack. "4x5" matches what code 303 gives, and codes 301 to 305
	 * replace it.
	 */
	public String gridSize  = "4x5";

	/**
	 * Order matters: buildWidgets runs before the pack gets its size, before gameState exists and
	 * before the input handler is set.
	 */
	public LightsMenuScreen( GameFlowManager flow, int activityIconId, String sceneFileName, Screen gridputs )
	{
		super( flow, sceneFileName, gridputs);
		this.flow = flow;
	
		// The viewport region is kept as skin and passed to every button and option selector.
		sprite = flow.getViewportRegion();
						
		// Sized 1080 by 1920 and given 540 and 960, half of each, much as Hud does with half the
		// world size.
		camera = new i( 1080, 1920 );
		camera.a.e( 540, 960, 0.0F );
		
		background = new c.b.a.l.r.k();
		stage = new c.b.a.l.r.b_2();
		stage.n( c.b.a.l.b_2.E );
		
		buildButtons();
		
		gameState = new GameState();
	
		// The pack is loaded only if buildWidgets did not already load it for "image". Only a
		// LevelPack gets the size, which starts as "4x5".
		if(pack==null)loadPack( 1210 );
		if ( pack instanceof LevelPack) ( ( LevelPack )pack).setSize( gridSize );
			
		// the input handler is set directly on the input backend
		inputHandler = new InputHandler( true );
		c.b.a.j.a.m input = Globals.gameInput;
		// The handler is assigned while holding the input object's monitor.
		synchronized ( input )
		{
			input.I = inputHandler;
		}

		// hands the host's lights info on under the "LightsInfo" key, when the host has storage
		ActivityHost host = GameFlowManager.platformHandler;
		// The host is saved as Preferences only when there is a host and its storage is set.
		if ( host != null )
		{
			// The cast requires the host to be a Preferences; any other ActivityHost here throws
			// ClassCastException.
			Preferences preferences = ( Preferences )host;
			if ( preferences.analytics != null )
			{
				c.a.b.a.a_2.p( preferences, "LightsInfo", preferences.activity );
			}
		}
	}
	
	/**
	 * Because Hud.update returns getCloseId for the back key, pressing back gives the same 12 as
	 * tapping the close button.
	 */
	@Override
	public Integer getCloseId() 
	{
		// Fixed ID 12, the same code the "close" button carries.
		return 12;
	}
		
	// 301-305 select the grid size, 150/151 the game timer; both are consumed here
	@Override
    public Integer update( float delta )
	{
    	// Grid and timer codes are handled here and returned as -1, so the caller never gets them.
    	// All other codes pass through unchanged.
    	Integer screenDest = super.update( delta ) ;
    	
		if ( screenDest.equals(301) ||
				 screenDest.equals(302)||
				 screenDest.equals(303)||
				 screenDest.equals(304) ||
				 screenDest.equals(305)
				)
	
		{
			// For example, 301 gives "2x4", 303 gives "4x5" (the default) and 305 gives "5x8".
			gridSize=screenDest.equals( 301 )?"2x4": 
				 screenDest.equals(302)?"3x4": 
				 screenDest.equals(303)?"4x5": 
				 screenDest.equals(304)?"5x6":
				 "5x8";
			
			// Same load-then-resize as the constructor, so a size picked while no pack exists
			// first loads pack 1210 and then sizes it.
			if(pack==null)loadPack( 1210 );
			if ( pack instanceof LevelPack) ( ( LevelPack )pack).setSize( gridSize );
			screenDest = -1;
		}
		
		// Checked after the grid block; a grid code has already become -1 and cannot match here.
		if(screenDest.equals( 150 ) || screenDest.equals( 151 ))
		{
			// maxTime takes the code itself, 150 or 151. The code is consumed even when gameState
			// is null.
			if(gameState!=null) gameState.maxTime = screenDest;
			screenDest = -1;
		}
		
		return screenDest;
		
	}
   
	@Override
	/*
	 * attraversa la collection e popolo di img sprite, testi,posizioni,etc i widget.
	 */
	public void buildButtons()
	{
		// Widgets are added in the layer's object order, which is the order Hud.hitTest scans, so
		// on overlap a later object's widget wins the tap.
		c.b.a.m.c_2 OBJ = tiledMap.p( "objetos" );
		c.b.a.r.a_2 objects = ( OBJ != null ? OBJ.j : null ).c( e_2.class );
		
		for ( int k = 0; k < objects.b; k++ ) 
		{
			e_2 obj = ( e_2 )objects.get( k );
			HudItem item;
			
			// Names must match exactly; an object with any other name adds no widget.
			String name = obj.a;
		  	if (name.equals("image"))
			{
				// Loads the pack here because the constructor's own load runs only after
				// buildWidgets.
				if(pack==null)loadPack( 1210 );
		    	
				// The image button takes its atlas from the pack and the region "background", so
				// it needs pack set, which the line above ensures. A tap on it returns -10009.
				widgets.add( new ImageButton( this, new HudItem( obj ), flow.gameData, "background", pack.getPack(), -10009, false) );
			}
		  	else if (name.equals("play"))
			{
		  		// A tap on play returns 1004. Its text comes from the bundle, so a missing key
		  		// fails when the screen is built.
		  		widgets.add( new Button( this, new HudItem( obj ), flow.gameData,  "rectangle",  sprite, 1004,  bundle.getString("game.memory.play.button") , false )  );
			}
			else if (name.equals("close"))
			{
				// Id 12 is the same value getCloseId returns; the empty text still gets drawn over
				// the region.
				widgets.add( new Button( this, new HudItem( obj ), flow.gameData,  "close",  sprite, 12, "", false )  );
			}
		
			// popola i contenuti nei combo popup
			else if (name.equals("skin_combo"))
			{
				// The three selectors are built alike, with size 45 text, and differ only in the
				// map object each one copies.
				item = new HudItem( obj );
				item.fontSize = 45;
				widgets.add (new OptionSelector( this, item, flow.gameData, sprite ) );
			}
		 	else if (name.equals("chunk_combo"))
			{
		 		item = new HudItem( obj );
		 		item.fontSize = 45;
				widgets.add (new OptionSelector( this,  item, flow.gameData, sprite  ));
			}
			else if (name.equals("mode_combo"))
			{
				item = new HudItem( obj );
				item.fontSize = 45;
				widgets.add (new OptionSelector( this, item, flow.gameData, sprite ));
			}
			
			// labels
			else if (name.equals("titleChunk"))
			{
				// Labels carry id -1. Hud.hitTest returns it and Hud.update passes it on, so
				// tapping a label looks the same as tapping nothing.
				item = new HudItem( obj );
				item.fontSize = 60;
				widgets.add (new HudLabel( this, item, flow.gameData,  -1, bundle.getString("game.memory.hardness.label")));
			}
	  		else if (name.equals("titleSkin"))
			{
	  			item = new HudItem( obj );
	  			item.fontSize = 60;
	  			widgets.add ( new HudLabel( this, item, flow.gameData, -1, bundle.getString("game.memory.skin.label")));
			}
			else if (name.equals("titleMode"))
			{
				item = new HudItem( obj );
				item.fontSize = 60;
				widgets.add (new HudLabel( this, item, flow.gameData, -1, bundle.getString("game.memory.players.label") ) );
			}
		}
	}
	
	/**
	 * Each showing registers a new handler through the input object's method, not by the field
	 * assignment the constructor uses.
	 */
	@Override
	public void onResume() 
	{
		inputHandler = new InputHandler( true );
		Globals.gameInput.h(inputHandler);
	}
	
	/**
	 * Releases map, background and stage, skipping any that are null.
	 */
	@Override
	public void dispose()
	{
		// Hud.dispose is not called, so the widgets' reset does not run here.
		if ( tiledMap != null )tiledMap.a();		
		if ( background != null )background.a();
		if ( stage != null )stage.a();

	}
}
