/*
 * Screen for the memory game's Simon mode that sets up a 1080x1920 view and builds its HUD widgets
 * from objects in the map's "objetos" layer. Construction stores the flow manager and viewport
 * region first, because the image buttons made in buildButtons take that region. Each map object
 * is matched by name to one label or button, tagged with one of the static IDs. dispose releases
 * the map, background and stage.
 */
package app.memory.screens;

import app.game.GameFlowManager;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import c.b.a.l.i;
import c.b.a.m.e_2;

public class SimonScreen extends MapScreen 
{
	/**
	 * Widget IDs passed to each HudLabel or ImageButton so the screen can tell its widgets apart.
	 */
	public static Integer ROUND_LABEL_ID =1;
	public static Integer ROUND_VALUE_ID =2;
	public static Integer HUD_ID =3;
	public static Integer TURN_ID = 4;
	public static Integer INFO_ID=5;
	public static Integer PLAYER_INFO_ID=6;
	
	public static Integer SPARE_ID_A=7;
	public static Integer SPARE_ID_B=8;

	public c.b.a.l.r.b_2 stage= null;
	
	public SimonScreen( GameFlowManager flow, String sceneFileName )
	{
		super( flow, sceneFileName);
		this.flow = flow;
		sprite = flow.getViewportRegion();

		// mapping of the world in device screen
		camera = new i( 1080, 1920 );
		// 540 and 960 are half of the 1080 by 1920 mapping set on the line above.
		camera.a.e( 540, 960, 0.0F );
		
		background = new c.b.a.l.r.k();
	
		stage = new c.b.a.l.r.b_2();
		stage.n( c.b.a.l.b_2.E );
		// Called last, after sprite is assigned, since the hud and info buttons are built with it.
		buildButtons();
	}
	
	@Override
	public void buildButtons()
	{
		c.b.a.m.c_2 OBJ =tiledMap.p( "objetos" );
		c.b.a.r.a_2 objects = ( OBJ != null ? OBJ.j : null ).c( e_2.class );
		
		for ( int k = 0; k < objects.b; k++ ) 
		{
			e_2 obj =( e_2 )objects.get( k );
			HudLabel label;
			HudItem item;
			String name = obj.a;
		    // Names are compared ignoring case; an object whose name matches none of these
		    // branches adds no widget.
		    if (name.equalsIgnoreCase("roundLabel"))
			{
		    	item = new HudItem( obj );
		    	item.fontSize = 60;
		    	label = new HudLabel( this, item , flow.gameData, ROUND_LABEL_ID, bundle.getString("game.memory.simon.hud.roud.label"), 1);
				widgets.add(label);
			}
			else if (name.equalsIgnoreCase("roundValue"))
			{
				item = new HudItem( obj );
				item.fontSize = 60;
				// The round value label starts at "1".
				label = new HudLabel( this, item , flow.gameData, ROUND_VALUE_ID, "1", false);
				widgets.add(label);
			}
		  	else if (name.equalsIgnoreCase("hud"))
		   	{
		   		widgets.add( new ImageButton( this, new HudItem( obj ), flow.gameData, "hud_header", sprite, HUD_ID ) );
		   	}
		  	else if (name.equalsIgnoreCase("turn"))
			{
		  		item = new HudItem( obj );
		  		item.fontSize = 45;
		  		item.fontName = "verdana";
		  		label = new HudLabel( this, item, flow.gameData, TURN_ID, bundle.getString("game.memory.simon.hud.memorize.label"), false);
				widgets.add(label);
			}
			else if (name.equalsIgnoreCase("info"))
			{
				widgets.add( new ImageButton( this, new HudItem( obj ), flow.gameData, "stop", sprite, INFO_ID ) );
			}
			else if (name.equalsIgnoreCase("playerInfo"))
			{
				item = new HudItem( obj );
				item.fontSize = 45;
				item.fontName = "verdana";
				// Player info starts with empty text.
				label = new HudLabel( this, item, flow.gameData, PLAYER_INFO_ID, "", false);
				widgets.add(label);
			}
		 }
	}
	
	@Override
	public void onResume() 
	{
	}

	@Override
	public void dispose()
	{
		// Each resource is released only when non-null.
		if (tiledMap != null)tiledMap.a();	
		if(background!=null)background.a();
		if (stage != null)stage.a();
	}
	
}
