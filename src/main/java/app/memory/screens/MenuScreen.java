package app.memory.screens;

import app.android.Preferences;
import app.game.GameConfig;
import app.game.GameFlowManager;
import app.game.GameState;
import app.input.InputHandler;
import app.platform.ActivityHost;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import base.engine.core.Globals;
import c.b.a.l.i;
import c.b.a.m.e_2;
import core.android.base.util.StringBuilders;
import game.pack.LevelPack;

public class MenuScreen extends MapScreen
{
	
	public c.b.a.l.r.b_2 stage= null;
	public String gridSize  = "4x5";
	public c.b.a.l.r.l skin;

	/**
	 * Order matters: buildWidgets runs before the pack gets its size, before gameState exists and
	 * before the input handler is set.
	 */
	public MenuScreen( GameFlowManager flow, int activityIconId, String sceneFileName, GameConfig gridputs )
	{
		super( flow, sceneFileName, gridputs);
		this.flow = flow;
	
		// The viewport region is kept as skin and passed to every button and option selector.
		skin = flow.getViewportRegion();
						
		worldSize = new i( 1080, 1920 );
		worldSize.a.e( 540, 960, 0.0F );
		
		background = new c.b.a.l.r.k();
		stage = new c.b.a.l.r.b_2();
		stage.n( c.b.a.l.b_2.E );
		
		buildWidgets();
		
		gameState = new GameState();
	
		// The pack is loaded only if buildWidgets did not already load it for "image". Only a
		// LevelPack gets the size, which starts as "4x5".
		if(packSource==null)loadPackSource( 1210 );
		if ( packSource instanceof LevelPack) ( ( LevelPack )packSource).setSize( gridSize );
			
		// the input handler is set directly on the input backend
		inputHandler = new InputHandler( true );
		c.b.a.j.a.m input = ( c.b.a.j.a.m )Globals.input;
		// The handler is assigned while holding the input object's monitor.
		synchronized ( input )
		{
			input.I = inputHandler;
		}

		// hands the host's lights info on under the "LightsInfo" key, when the host has storage
		ActivityHost host = GameFlowManager.host;
		// The host is saved as Preferences only when there is a host and its storage is set.
		if ( host != null )
		{
			Preferences preferences = ( Preferences )host;
			if ( preferences.storage != null )
			{
				StringBuilders.save( preferences, "LightsInfo", preferences.lightsInfo );
			}
		}
	}
	
	@Override
	public Integer getScreenId() 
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
			
			if(packSource==null)loadPackSource( 1210 );
			if ( packSource instanceof LevelPack) ( ( LevelPack )packSource).setSize( gridSize );
			screenDest = -1;
		}
		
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
	public void buildWidgets()
	{
		c.b.a.m.c_2 OBJ = map.getLayer( "objetos" );
		c.b.a.r.a_2 objects = ( OBJ != null ? OBJ.j : null ).c( e_2.class );
		
		for ( int k = 0; k < objects.b; k++ ) 
		{
			e_2 obj = ( e_2 )objects.get( k );
			HudItem item;
			
			String name = obj.a;
		  	if (name.equals("image"))
			{
				// Loads the pack here because the constructor's own load runs only after
				// buildWidgets.
				if(packSource==null)loadPackSource( 1210 );
		    	
				widgets.add( new ImageButton( this, new HudItem( obj ), flow.gameData, "background", packSource.getBackgroundRegion(), -10009, false) );
			}
		  	else if (name.equals("play"))
			{
		  		widgets.add( new Button( this, new HudItem( obj ), flow.gameData,  "rectangle",  skin, 1004,  bundle.getString("game.memory.play.button") , false )  );
			}
			else if (name.equals("close"))
			{
				widgets.add( new Button( this, new HudItem( obj ), flow.gameData,  "close",  skin, 12, "", false )  );
			}
		
			// popola i contenuti nei combo popup
			else if (name.equals("skin_combo"))
			{
				item = new HudItem( obj );
				item.fontSize = 45;
				widgets.add (new OptionSelector( this, item, flow.gameData, skin ) );
			}
		 	else if (name.equals("chunk_combo"))
			{
		 		item = new HudItem( obj );
		 		item.fontSize = 45;
				widgets.add (new OptionSelector( this,  item, flow.gameData, skin  ));
			}
			else if (name.equals("mode_combo"))
			{
				item = new HudItem( obj );
				item.fontSize = 45;
				widgets.add (new OptionSelector( this, item, flow.gameData, skin ));
			}
			
			// labels
			else if (name.equals("titleChunk"))
			{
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
	public void onShow() 
	{
		inputHandler = new InputHandler( true );
		( ( c.b.a.j.a.m )Globals.input ).h(inputHandler);
	}
	
	/**
	 * Releases map, background and stage, skipping any that are null.
	 */
	@Override
	public void dispose()
	{
		if ( map != null )map.dispose();		
		if ( background != null )background.a();
		if ( stage != null )stage.a();

	}
}
