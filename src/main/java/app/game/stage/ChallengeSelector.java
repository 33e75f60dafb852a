/*
 * Shows a paged list of challenge buttons for one game mode and turns a tapped button into a
 * configured game launch. The constructor picks the challenge list for the mode code (201, 301,
 * 401, 501, 601, with any other code falling back to the memory position list). buildButtons then
 * lays out the title, close and paging buttons plus one ResultWidget per challenge, and only the
 * first page of those goes into widgets. update consumes paging actions 30 and 31 by rebuilding
 * widgets for the new page, and maps a challenge action from 1 to the list size to a filled
 * GameState, a loaded pack and a level index returned to the caller.
 */
package app.game.stage;

import android.app.Activity;

import app.challenge.ChallengeConfig;
import app.challenge.ChallengeLists;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import game.pack.LevelPack;
import app.platform.Preferences;
import app.settings.ChallengeStore;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.ResultWidget;
import app.ui.scene.Widget;
import c.b.a.l.i;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSelector extends MapScreen 
{
	/**
	 * Zero-based index of the page now shown; only update changes it, and only to a value from 0
	 * to pages-1.
	 */
	public int currentPage;
	/**
	 * Number of challenge buttons per page; it is also the count that must be exceeded before next
	 * and back buttons are built.
	 */
	public int buttonsPerPage = 3;
	/**
	 * Every challenge button built, in list order; widgets holds only the current page's slice of
	 * it.
	 */
	public List<Widget> allChallengeButtons = new ArrayList<Widget>();
	public c.b.a.l.r.l buttonSkin;
	public c.b.a.l.r.b_2 stage = null;
	
	/**
	 * Mode code passed by the caller; 201, 301, 401, 501 and 601 each get their own list, level
	 * index and tracking name.
	 */
	public Integer challengeMode;
	
	/**
	 * Stays null when the flow, its audioManager or the stored challenge lists are missing;
	 * buildButtons then builds no challenge or paging buttons and update ignores challenge
	 * actions.
	 */
	public ArrayList<ChallengeConfig> challengesList;
    
	public ChallengeSelector(GameFlowManager f, String n, Screen parent, int mode) 
	{
		super(f, n, parent);

		// challengeMode and challengesList must be set before buildButtons runs below, since it
		// reads both to pick the level id and to decide which buttons to create.
		challengeMode = mode;
		currentPage = 0;
        flow = f;
        
        //Cargar skins 
        buttonSkin = flow.getViewportRegion();
        sprite = flow.getViewportRegion();
        
        if(flow != null && flow.audioManager != null) 
        {
        	ChallengeStore preferences = flow.audioManager;
        	ChallengeLists configurations = preferences.challenges;

        	if(challengeMode == 201)
        	{
        		if(configurations != null)
        		{
        			challengesList = configurations.getSimonChallengesList();
        		}
        	}
        	else if(challengeMode == 301)
        	{
        		if(configurations != null)
        		{
        			challengesList = configurations.getTwinPairsChallengesList();
        		}
        	}
        	else if(challengeMode == 401)
        	{
        		if(configurations != null)
        		{
        			challengesList = configurations.getMemoryPositionChallengesList();
        		}
        	}
        	else if(challengeMode == 501)
        	{
        		if(configurations != null)
        		{
        			challengesList = configurations.getLightsChallengesList();
        		}
        	}
        	else if(challengeMode == 601)
        	{
        		if(configurations != null)
        		{
        			challengesList = configurations.getDotssChallengesList();
        		}
        	}
        	else
        	{
        		// Any unknown mode code loads the memory position list, the same as 401.
        		if(configurations != null)
        		{
        			challengesList = configurations.getMemoryPositionChallengesList();
        		}
        	}
		}
		
		// create new viewport using logical screen dimension
        camera = new i(1080, 1920);
        camera.a.e(540, 960, 0);

        // batch used to draw the screen
        background = new c.b.a.l.r.k();
        stage = new c.b.a.l.r.b_2();
		stage.n(c.b.a.l.b_2.E);
        
		// layout screen widgets
		buildButtons();
		
		// set input and event delegates
        inputHandler = new InputHandler(true);
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
        	input.I = inputHandler;
        }

         // Tracking is optional: without a platform handler or its analytics the constructor
         // simply ends here, after the screen is fully built.
         if(GameFlowManager.platformHandler == null) 
         { 
         	return; 
         }

         Preferences handler = (Preferences) GameFlowManager.platformHandler;
         if(handler.analytics == null)
         {
         	return;
         }
         Activity activity = handler.activity;
         Preferences.ScreenTask task;

         // Each mode reports its own screen name; unknown modes reuse the positions name, matching
         // their list fallback.
         if(challengeMode == 201)
     	{
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorSimon");
     	}
         else if(challengeMode == 301)
     	{
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorPairs");
     	}
         else if(challengeMode == 401)
     	{
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorPositions");
     	}
         else if(challengeMode == 501)
     	{
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorLights");
     	}
         else if(challengeMode == 601)
     	{
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorDots");
     	}
         else
         {
         	task = new Preferences.ScreenTask(handler, "ChallengeSelectorPositions");
         }
         // runOnUiThread hands the task to the Android UI thread instead of running it on the
         // calling thread.
         activity.runOnUiThread(task);
	}
    
	/**
	 * Lets the superclass turn input into an action, then handles paging and challenge selection;
	 * a null result or the close code 12 passes through unchanged.
	 */
	@Override
	public Integer update(float deltaTime) 
	{
		
		Integer action = super.update(deltaTime);
		
		if(action!=null && !action.equals(12)){
           
           // 30 is the next code and 31 the back code; both are consumed here and reach the caller
           // as -1, even when the target page is out of range and nothing changes.
           if(action == 30 || action == 31){ 
               int page = currentPage;
               if ( action == 30 ) {
            	   page++; 
               } else if ( action == 31) {
            	   page--;
               }
               
               // Rounds up so a partial page counts: 7 buttons at 3 per page gives ceil(2.33) = 3
               // pages, indices 0 to 2.
               int pages = (int)Math.ceil((float)allChallengeButtons.size()/buttonsPerPage);
               
               if(page >=0 && page < pages){
            	   
            	   // Clearing drops the title, close and paging buttons too, which is why they are
            	   // added again below. For page 2 of 7 buttons the loop starts at index 6 and
            	   // adds only button 6 before the list ends.
            	   widgets.clear(); 
            	   
            	   for(int i = page * buttonsPerPage; i < allChallengeButtons.size(); i++){
            		   
            		   if(i<((page*buttonsPerPage)+buttonsPerPage)){
            			   Widget widget = allChallengeButtons.get(i);
                           widgets.add(widget);
            		   }else{
                          break;
                       }
            		   
            	   }
            	   
            	   // put the title and navigation buttons back on the new page
            	   c_2 layer = tiledMap.p("botones");
            	   a_2<e_2> entries = (layer != null ? layer.j : null).c(e_2.class);
            	   
            	   for(int j=0; j<entries.b; j++) 
            	   {
            		   e_2 mapObject = entries.get(j);
            		   String id = mapObject.a;
            		   
            		   if(id.equalsIgnoreCase("title"))
            		   {
            			   int fontSize = 80;
            			   HudItem item = new HudItem(mapObject);
            			   item.fontSize = fontSize;
            			   
            			   widgets.add( new HudLabel( this, item, flow.gameData, -1, bundle.getString("game.button.challenge.mode")) );
            			   
            			   continue;
            		   }
            		   
            		   if (id.equals("close"))
            		   {
            			   widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "close", buttonSkin,12, "", false));
            		   }
            		   else if (id.equals("next") && challengesList != null && buttonsPerPage < challengesList.size() )
            		   {
            			   widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "next_button", buttonSkin,30, "", false));
            		   }
            		   else if (id.equals("back") && challengesList != null && buttonsPerPage < challengesList.size() )
            		   {
            			   widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "back_button", buttonSkin,31, "", false));
            		   }
            	   }
            	   
            	   // currentPage changes only after the new page has been fully built.
            	   currentPage = page;
               }
               
               action = -1;
            }
           else if(challengesList != null && action > 0 && action <= challengesList.size()) 
           {
        	   ChallengeConfig config = challengesList.get(action - 1);

        	   // A fresh GameState is built on every selection and stored on the screen; with a
        	   // null config it keeps its default values.
        	   GameState gameState = new GameState();
        	   if(config!=null) 
        	   {
        		   gameState.highScore = config.getId();
        		   gameState.maxTime = config.getPlayers();                			
        		   gameState.rows = config.getGameMode();							
        		   gameState.cols = config.getCurrentPlayer();						
        		   gameState.combo = config.getRound();
        		   gameState.levelId = config.getSkinType();
        		   
        		   gameState.boardKey = config.getChunks();
        		   gameState.bestTime = config.getMaxTime();
        		   gameState.bestMoves = config.getMaxFails();
        		   gameState.bestErrors = config.getMaxRounds();
        		   config.getMaxMovements();
        		   config.getMaxTimeMemorize();
        		   gameState.finished = config.isDecreaseTime();
        		   gameState.challenges = config.getDescriptions();
        		   gameState.modeName = config.getDescription();
        	   }
        	   this.gameState = gameState;
                       
        	   // Each known mode replaces action with its level index, 1001 to 1005; an unknown
        	   // mode leaves action as the challenge number.
        	   int levelIndex;
        	   
        	   if(challengeMode == 201)
        	   {
        		   levelIndex = 1001;

        		   loadPack(1209);
        		   action = levelIndex;
        	   }
        	   else if(challengeMode == 301)
        	   {
        		   levelIndex = 1002;
        		   
        		   loadPack(gameState.levelId);
        		   // The pack size is only overridden when the challenge supplies a board key.
        		   if(gameState.boardKey != null)
        		   {
        			   ((LevelPack)pack).setSize(gameState.boardKey);
        		   }
        		   action = levelIndex;
        	   }
        	   else if(challengeMode == 401)
        	   {
        		   levelIndex = 1003;
        		   
        		   loadPack(gameState.levelId);

        		   // A null board key keeps the default "2x2" size.
        		   String value = "2x2";

        		   if(gameState.boardKey != null && !gameState.boardKey.equals(501))
        		   {
        			   if(gameState.boardKey.equals(502))
        			   {
        				   value = "2x3";
        			   }
        			   else if(gameState.boardKey.equals(503))
        			   {
        				   value = "3x3";
        			   }
        			   else if(gameState.boardKey.equals(302))
        			   {
        				   value = "3x4";
        			   }
        			   else if(gameState.boardKey.equals(505))
        			   {
        				   value = "4x4";
        			   }
        			   else
        			   {
        				   value = gameState.boardKey;
        			   }
        		   }
        		   
        		   ((LevelPack)pack).setSize(value);
        		   action = levelIndex;
        	   }
        	   else if(challengeMode == 501)
        	   {
        		   levelIndex = 1004;
        		   loadPack(1210);
        		   
        		   if(gameState.boardKey != null)
        		   {
        			   ((LevelPack)pack).setSize(gameState.boardKey);
        		   }
        		   action = levelIndex;
        	   }
        	   else if(challengeMode == 601)
        	   {
        		   levelIndex = 1005;
        		   
        		   loadPack(1210);
        		   action = levelIndex;
        	   }
                       
        	   // Stores the returned action on the new state, so for known modes it holds the same
        	   // level index the caller receives.
        	   gameState.pairCount = action;
           }
         }
		
		return action;
	}

	/**
	 * Releases the map, the background and the stage when present; the null checks let it run on a
	 * partly built screen, and any exception is swallowed so disposal never throws.
	 */
	@Override
	public void dispose(){
		try{
			
			if(tiledMap != null){
				tiledMap.a();
			}
			
			if(background != null){
				background.a();
			}
			
			if(stage != null){
				stage.a();
			}
			
		}catch(Exception e){}
	}

	@Override
	public Integer getCloseId(){
		
		return 12;
	}
	
	/**
	 * Creates and registers a fresh InputHandler on each resume, through a call on the input
	 * object instead of the locked field write the constructor uses.
	 */
	@Override
	public void onResume(){
		
		// set input and event delegates
	        inputHandler = new InputHandler(true);
	        ((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);

	}
 
	/**
	 * Lays out the fixed buttons from the "botones" entries and one ResultWidget per challenge
	 * from the "objetos" entries, matching fixed entries by their id.
	 */
	@Override
	public void buildButtons() 
	{
		c_2 layer = tiledMap.p("botones");

		a_2<e_2> entries = (layer != null ? layer.j : null).c(e_2.class);
		    
		for(int i=0; i<entries.b; i++) 
		{
			
			e_2 mapObject = entries.get(i);
			String id = mapObject.a;
			
			// The title id is matched ignoring case, while the other ids must match exactly.
			if(id.equalsIgnoreCase("title"))
			{
		    	 int fontSize = 80;
		    	 HudItem item = new HudItem(mapObject);
		    	 item.fontSize = fontSize;
		    	 
		    	 widgets.add( new HudLabel( this, item, flow.gameData, -1, bundle.getString("game.button.challenge.mode")) );
				 
		    	 continue;
			}
			
			if (id.equals("close"))
			{
				widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "close", buttonSkin,12, "", false));
			}
			else if (id.equals("next") && challengesList != null && buttonsPerPage < challengesList.size() )
			{
				widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "next_button", buttonSkin,30, "", false));
			}
			else if (id.equals("back") && challengesList != null && buttonsPerPage < challengesList.size() )
			{
				widgets.add(new Button( this, new HudItem(mapObject), flow.gameData, "back_button", buttonSkin,31, "", false));
			}
	    }
		
		c_2 layerObj = tiledMap.p("objetos");

	    a_2<e_2> entriesObj = (layerObj != null ? layerObj.j : null).c(e_2.class);
	    
	    String levelId = "";
	    
	    // Only the five known modes get a level id; any other mode passes an empty string to each
	    // ResultWidget.
	    if(challengeMode == 201)
		{
	    	levelId = "game_1";
		}
	    else if(challengeMode == 301)
		{
	    	levelId = "game_2";
		}
	    else if(challengeMode == 401)
		{
	    	levelId = "game_3";
		}
	    else if(challengeMode == 501)
		{
	    	levelId = "game_4";
		}
	    else if(challengeMode == 601)
		{
	    	levelId = "game_5";
		}
		    
	    // frame walks the layout slots, while currentLevel counts challenges so that only the
	    // first buttonsPerPage of them go into widgets.
	    int frame = 0;

	    if(challengesList != null){
	    	int currentLevel = 0;
	    	for(int j=0; j < challengesList.size(); j++)
	    	{
	    		ChallengeConfig c = challengesList.get(j);
	    		
	    		// reuse the layout slots when there are more challenges than slots
	    		if(frame>=entriesObj.b) 
	    		{
	    			// For example, with 5 slots and 7 challenges, j=5 and j=6 reuse slots 0 and 1,
	    			// while j=0 and j=1, which also use those slots, sit on page 0.
	    			frame=0;	
	    		}
	    			
	    		e_2 mapObject = entriesObj.get(frame);

	    		try
	    		{
	    			 HudItem item = new HudItem(mapObject);
	    			 item.fontSize = 35;
	    			 
	    			 // The 1-based j+1 is the number update later maps back to challengesList;
	    			 // ResultWidget also receives the challenge itself and the mode's level id.
	    			 ResultWidget result = new ResultWidget( this, item, flow.gameData, c, levelId, sprite, (j+1), false);
	    			 if(currentLevel < buttonsPerPage) widgets.add(result);

     				 allChallengeButtons.add(result);		
	    			
	    		}catch(Exception e)
	    		{
              		// A failed widget is only logged: it is left out of allChallengeButtons, but
              		// frame and currentLevel still advance, so later challenges keep their numbers
              		// and slots.
              		e.printStackTrace();

              	}
	    		
	    		currentLevel++;
            	frame++;
	    		
	    	}
	    }
	}	
	
}
