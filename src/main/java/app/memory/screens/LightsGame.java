/*
 * Runs a cell memory game: a random set of distinct cells lights up together, then the player taps
 * those same cells back in any order. The update method is a state machine over Phase;
 * generateSequence, checkReadTimeout, handleInput, updateSequenceInput and completeSequence each
 * move state or nextState to the following phase. A tap first goes to WAIT_PUSH, which applies
 * nextState after a short delay. When gameState.maxTime is 151, turns alternate through
 * gameState.cols (1 or 2), each with its own sequence and pressed vectors. Otherwise a single
 * sequence runs against round and wrong-answer limits that end the challenge.
 */
package app.memory.screens;

import app.challenge.ChallengeConfig;
import app.challenge.ChallengeLists;
import core.Globals;
import app.game.BaseScreen;
import app.game.BoardStats;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.util.Drawing;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import app.settings.ChallengeStore;
import c.b.a.j.a.l;
import c.b.a.j.a.m;
import c.b.a.m.e_2;
import c.b.a.m.i.h;
import game.pack.PackSource;
import game.sprite.LocalizedSprite;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Light sequence memory game, for one or two players.
 */
public class LightsGame extends BaseScreen {

	/**
	 * Phases of the state machine in update; NOTHING and INIT come before play, and
	 * CHALLENGE_COMPLETED and CHALLENGE_KO are only reached outside the 151 mode, through
	 * checkLimits.
	 */
	public enum Phase {
    NOTHING, INIT, LOAD_SEQUENCE, PLAY_SEQUENCE, READ_SEQUENCE, WAIT_PUSH,
    OK_SEQUENCE, KO_SEQUENCE, FINISH_GAME,
    CHALLENGE_COMPLETED, CHALLENGE_KO
	};

	public Phase state = Phase.NOTHING;
	/**
	 * Phase chosen by handleInput, completeSequence or checkLimits; the WAIT_PUSH branch of update
	 * copies it into state once pushDelay has passed.
	 */
	public Phase nextState = Phase.NOTHING;

	/**
	 * Length of each flash tick in checkReadTimeout: cells come on after one tick and go off after
	 * the next, so they blink every 0.5 s.
	 */
	public float readTimeout = 0.5f;
	public float readTimer = 0;
	
	/**
	 * Time spent in the KO and finish phases; once phaseTimer passes phaseLimit (3 s), the phase
	 * resolves and the timer goes back to 0.
	 */
	public float phaseTimer = 0;
	public float phaseLimit = 3f; 

	/**
	 * Splits each second of the KO phase into an off half (up to flashInterval) and a lit half; it
	 * is reset at twice flashInterval.
	 */
	public float flashTimer = 0f;
	public float flashInterval = 0.5f;

	public int step = 0;

	/**
	 * Index of the cell touched during the current press, or -1 while no press has picked one; it
	 * is cleared again on tap or release.
	 */
	public int selectedCell = -1;

	/**
	 * Initial number of lit cells; generateSequence grows sequenceLength from here.
	 */
	public int startLength = 3;
	public int sequenceLength = 0;

	// Time the sequence stays lit
	public float playerTimer = 0;		
	/**
	 * Once playerTimer goes past this 3 s, checkReadTimeout starts no more flashes and hands over
	 * to READ_SEQUENCE.
	 */
	public float playerTimeout = 3f;
	
	/**
	 * Cell indexes the active player must find; generateSequence fills them without duplicates.
	 * The pressed vectors hold the taps of the current attempt.
	 */
	public Vector<Integer> sequenceP1 = new Vector<Integer>();
  public Vector<Integer> pressedP1 = new Vector<Integer>();
  public Vector<Integer> sequenceP2 = new Vector<Integer>();
  public Vector<Integer> pressedP2 = new Vector<Integer>();
	/**
	 * WAIT_PUSH accumulates frame time in pushTimer until pushDelay (0.25 s) is reached.
	 */
	public float pushTimer = 0;
	public float pushDelay = 0.25f;

	// True while waiting before the next input is accepted
	public boolean inputPending = false;

	// True when we must init game data
	public boolean firstInit = true;

	// Challenge parameters
	public int roundCount = 1;				// Current round
	/**
	 * Challenge limits come from gameState.bestErrors and bestMoves in the constructor; a value of
	 * -1 turns a limit off in checkLimits.
	 */
	public int maxRounds  = 1000;	// Max number of rounds
	public int wrongCount = 0;	// Number of wrong values
	public int maxWrong   = -1; 		// Max number of wrong values

	public boolean challengeWon = false;
	
	/**
	 * Done flags are set by switchPlayer when a player's turn ends, whether it ended in success or
	 * failure. Finished flags are set only when the whole sequence was repeated.
	 */
	public boolean p1Done = false;
	public boolean p2Done = false;
  public boolean p1Finished = false;
  public boolean p2Finished = false;
  /**
   * 1 or 2 for the single player who finished, 0 when both or neither did, and -1 until
   * computeResult runs.
   */
  public int winner = -1;
	
	// True while the sequence is lit
	public boolean ruleTimedOut = false;

	/**
	 * Starts with startLength lit cells. In the 151 mode the first player is drawn at random:
	 * nextInt(2) + 1 gives 1 or 2.
	 */
	public LightsGame (GameFlowManager context, PackSource levelConfig, GameState gameState) {
		super(context, levelConfig, gameState);
		
		sequenceLength = startLength;
		
		if (this.gameState != null) {
		  if (this.gameState.maxTime == 151) {
		    this.gameState.cols = random.nextInt(2) + 1; // Set active player
		  }
  		 if (this.gameState.bestErrors != null) {
  		   maxRounds = this.gameState.bestErrors;
  		 }
  		 if (this.gameState.bestMoves != null) {
  		   maxWrong   = this.gameState.bestMoves;
  		 }
  		
		}		

		// The screen name and activity are passed to the helper only when a platform handler
		// exists and its analytics field is set.
		ActivityHost handler = GameFlowManager.platformHandler;
		if (handler != null) {
			if (((Preferences)handler).analytics != null) {
				c.a.b.a.a_2.p(((Preferences)handler), 
						"LightsGame", ((Preferences)handler).activity);
			}
		}
	}

	@Override
	public void createLevel () {

		// The HUD overlay must exist before update runs, because every phase writes to its
		// widgets.
		overlay = new SimonScreen(game, "HUD_lights.tmx");
	}

	@Override
	public void loadAssets () {

		// Map path is "maps/twin_pairs_" plus the level size plus ".tmx", with "3x4" used when the
		// level gives no size.
		if (levelConfig.getSize() != null) {
		  stage = new h().l("maps/" + "twin_pairs_"
				+ levelConfig.getSize() + ".tmx");
		}	else {
      stage = new h().l("maps/" + "twin_pairs_"
          + "3x4" + ".tmx");
    }
	}

	@Override
	public void buildScene () {

	  // Starts straight at LOAD_SEQUENCE, so the first update generates a sequence rather than
	  // running the NOTHING branch.
	  state = Phase.LOAD_SEQUENCE;	
		
		onResume();
	}
	
	@Override
	public void createButtons () {

		// Each cell starts with the "_1_off" region of the item key. All cells share one "_N_on"
		// texture, with N drawn once per call from 1 to 8, so every lit cell in a level looks the
		// same.
		ArrayList<e_2> cells = actorStage.q("objetos", "block");

    // Random texture index for the lit cells
    int onRandom = (random.nextInt(8) + 1);
    

    for (int i = 0; (cells != null) && (i < cells.size()); i++) {

	    c.b.a.m.h.d_2 object = (c.b.a.m.h.d_2)cells.get(i);
	    String prefix = levelConfig.getItemKey();
	    c.b.a.l.r.m region = texture.l(prefix + "_" + 1 + "_off");
	    c.b.a.n.j r = object.c;

  		LocalizedSprite cell = new LocalizedSprite(
  				new c.b.a.l.r.m(region.a, region.b, region.c_4, region.d, region.e),
  				object,
  				r.a, Math.abs(r.b - r.d),
  				prefix, 
  				prefix + "_" + onRandom + "_on",
          prefix + "_" + 1 + "_off",
  				this);
  		cell.g = 1f;
  		cell.h = 1f;
  		actorStage.g.add(cell);
  	}
	}

	/**
   * Enables the cells on the first call and sets the INIT phase.
   */
	public final void initRound () {

		// Cells are made visible only on the first call; later calls just move the state to INIT.
		if (firstInit) {
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).visible = true;
			}

			firstInit = false;
		}

		state = Phase.INIT;
	}

  /**
   * Drives the KO phase for 3 s: every second, the first 0.5 s turns unmarked cells off, and the
   * second 0.5 s lights the active sequence and marks the wrong tap (the last pressed index) as
   * ready with its koreanName sprite. Marked cells are skipped by the off step, so they stay
   * visible. The method returns null until the time is up. Then the 151 mode hands the turn over
   * or settles the game and returns 47. The other mode counts the error and returns 24, or a limit
   * code from checkLimits.
   */
  public final Integer updateSequenceInput (float delta) {
    
    Integer changeScreen = null;
    GameState gState = gameState;
    
    overlay.setWidgetText(SimonScreen.TURN_ID, 
        bundle.getString("game.memory.lights.hud.error.label"), null);
    
    // Flash wrong value
    phaseTimer += delta;

    Vector<Integer> wrongValues = ((gState != null) && (gState.cols == 2) ? 
        pressedP2 : pressedP1);
    Integer idx = wrongValues.lastElement();
    
    LocalizedSprite wrongValue = getCell(idx);
    wrongValue.replaceSprite(wrongValue.koreanName);
    
    if (phaseTimer <= phaseLimit) {
      flashTimer += delta;
      if (flashTimer <= flashInterval) {
        // Turn off every cell not marked yet
        for (int i = 0; i < buttons.size(); i++) {
          LocalizedSprite cell = (LocalizedSprite)buttons.get(i);
          if (!cell.ready) {
            cell.replaceSprite(cell.labelKey);
          }
        }
      } else {
        // Light the sequence of the active player and mark the wrong cell
        if ((gState != null) && (gState.cols == 2)) {
          for (int i = 0; (sequenceP2 != null) && (i < sequenceP2.size()); i++) {
            flashCell(sequenceP2.get(i));
          }
        } else {
          for (int i = 0; (sequenceP1 != null) && (i < sequenceP1.size()); i++) {
            flashCell(sequenceP1.get(i));
          }
        }

        for (int i = 0; i < buttons.size(); i++) {
          LocalizedSprite cell = (LocalizedSprite)buttons.get(i);
          if ((i == idx) && (!cell.ready)) {
            cell.replaceSprite(cell.koreanName);
          }
        }
          
        getCell(idx).ready = true;
      }
      
      if (flashTimer >= flashInterval * 2)  {
        flashTimer = 0f;
      }
    } else {
      
      phaseTimer = 0;
      
      if ((gState != null) && (gState.maxTime == 151)) {
        
        switchPlayer();
        
        // Both done flags are set only after each player has had a turn, so the game is settled
        // only after the second turn of a round.
        challengeWon = ((p1Done) && (p2Done)) ? true : false;
        
        if (challengeWon) {
          finishRound(true);
          p1Done = false;
          p2Done = false;
          changeScreen = 47;
          
          computeResult();
          // Winner 1 is credited through addMoves and winner 2 through addHits; these are the same
          // counters that switchPlayer shows for each player.
          if (winner == 1) {
            if ((gState != null)) { gState.addMoves(1); }
          } else if (winner == 2) {
            if ((gState != null)) { gState.addHits(1); }
          }
        } else {
          state = Phase.LOAD_SEQUENCE;       
        }
        
      } else {
        
        // The state is left as it is here. The error count and score change, and checkLimits may
        // swap the returned code for 13 or 14 when a limit is reached.
        wrongCount++;        
        updateScore();

        changeScreen = checkLimits(24);
        
      }
    }

    return changeScreen;
  }
  
	@Override
	public Integer update (float delta) {
		
	  // Default return is 22. Each phase branch that keeps the game running sets it to null.
	  Integer changeScreen = 22;
	  // Back is consumed before the phase logic runs, so one press is read only once. It overrides
	  // whatever the phase returned, near the end of the method.
	  boolean back = sceneHandler.inputHandler.consumeBack();

    // The two-player branch shows whose turn it is instead of the memorize and repeat prompts. It
    // also adds FINISH_GAME and the round-limit check, but has no challenge end states.
    if ((gameState != null) && (gameState.maxTime == 151)) {

  		// Init game not started
  		if (state.equals(Phase.NOTHING)) {
  			readTimer = 0;
  			step = 0;
  			state = Phase.INIT;
        
        setHudVisible(false);
        overlay.setWidgetVisible(SimonScreen.PLAYER_INFO_ID, false);
        overlay.setWidgetVisible(SimonScreen.TURN_ID, false);
        
        overlay.setWidgetEnabled(SimonScreen.TURN_ID, false); 
  
        initRound();
        changeScreen = null;
  		} else if (!state.equals(Phase.INIT)) {

    		// Select turn/player
    		if (state.equals(Phase.LOAD_SEQUENCE)) {

          if ((gameState != null) && (gameState.cols == 1)) {
            overlay.setWidgetText(SimonScreen.PLAYER_INFO_ID,  
                bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
          } else if ((gameState != null) && (gameState.cols == 2)) {
            overlay.setWidgetText(SimonScreen.PLAYER_INFO_ID,  
                bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
          }

          setHudVisible(true);
          overlay.setWidgetVisible(SimonScreen.PLAYER_INFO_ID, true);
  
          overlay.setIcon(SimonScreen.INFO_ID, overlay.pack, "stop");
  
          generateSequence();
          changeScreen = null;
    		}
	
    		// Play sequence
    		else if (state.equals(Phase.PLAY_SEQUENCE)) {
    			checkReadTimeout(delta);
    			changeScreen = null;
    		}
	
    		// Read player sequence
    		else if (state.equals(Phase.READ_SEQUENCE)) {
    		  overlay.setWidgetVisible(SimonScreen.PLAYER_INFO_ID, true);
    		  
          if ((gameState != null) && (gameState.cols == 1)) {
            overlay.setWidgetText(SimonScreen.PLAYER_INFO_ID,  
                bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
          } else if ((gameState != null) && (gameState.cols == 2)) {
            overlay.setWidgetText(SimonScreen.PLAYER_INFO_ID,  
                bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
          }
      
    	    overlay.setIcon(SimonScreen.INFO_ID, overlay.pack, "play");
    		  handleInput(delta);
    		  changeScreen = null;
    		}
	
    		// Feedback phase - Ko state
    		else if (state.equals(Phase.KO_SEQUENCE)) {
    			changeScreen = updateSequenceInput(delta);
    		}
	
    		// Shows the finish message, then reports the winner
    		else if (state.equals(Phase.FINISH_GAME)) {

    			resetCells();
          overlay.setWidgetVisible(SimonScreen.PLAYER_INFO_ID, true);
          overlay.setWidgetText(SimonScreen.PLAYER_INFO_ID, 
              bundle.getString("game.memory.lights.hud.finish.label"), null);
	
    			// The finish message stays for phaseLimit seconds. Then 47 is returned once, the
    			// winner is credited, and all turn flags are cleared.
    			phaseTimer += delta;
	
    			if (phaseTimer <= phaseLimit) {
    				flashTimer += delta;
    				changeScreen = null;
    			} else {
    				phaseTimer = 0;

    	      changeScreen = 47;
    	      
    	      computeResult();
    	      if (changeScreen != null) {
    	        if ((winner == 1) && (gameState != null)) {
    	          gameState.addMoves(1);
    	        } else if (winner == 2) {
    	          if (gameState != null) {
    	            gameState.addHits(1);
    	          }
    	        }
    	      }
    	      
    	      p1Done = false;
    	      p2Done = false;
    	      
            p1Finished = false;
            p2Finished = false;
    			}
    		}
	
    		// Waits before accepting the next input
    		else {
    		  if (state.equals(Phase.WAIT_PUSH)) {
            // Uses the global frame time rather than delta, so the push delay follows that timer.
            pushTimer += ((l)Globals.deltaTimer).b();
            if (pushTimer >= pushDelay) {
              inputPending = false;
              pushTimer = 0;
              
              highlightCell(-1);
            	state = nextState;
            }
    		  }
    		  changeScreen = null;
    		}
  		}
	
  		// Going past the round limit forces the finish phase in two-player mode.
  		if (roundCount > maxRounds) {
  	    resetCells();
        state = Phase.FINISH_GAME;
  		}

    } else if (state.equals(Phase.NOTHING)) {
  		// Init game not started
  		readTimer = 0;
  		step = 0;
  		state = Phase.INIT;
        
  		setHudVisible(false);
        
      overlay.setWidgetEnabled(SimonScreen.PLAYER_INFO_ID, false); 
  
  		initRound();
  		changeScreen = null;
    } else if (!state.equals(Phase.INIT)) {

  		// Load a new sequence
  		if (state.equals(Phase.LOAD_SEQUENCE)) {
        setHudVisible(true);
        
        overlay.setWidgetText(SimonScreen.TURN_ID, 
           bundle.getString("game.memory.lights.hud.memorize.label"), null);

  			overlay.setIcon(SimonScreen.INFO_ID, overlay.pack, "stop");
  
  			generateSequence();
  			changeScreen = null;
  		}
	
  		// Play sequence
  		else if (state.equals(Phase.PLAY_SEQUENCE)) {
  			checkReadTimeout(delta);
  			changeScreen = null;
  		}
	
  		// Read player sequence
  		else if (state.equals(Phase.READ_SEQUENCE)) {
        overlay.setWidgetText(SimonScreen.TURN_ID, 
           bundle.getString("game.memory.lights.hud.repeat.label"), null);
  	    overlay.setIcon(SimonScreen.INFO_ID, overlay.pack, "play");
  		  handleInput(delta);
  		  changeScreen = null;
  		}
	
  		// Feedback phase - Ko state
  		else if (state.equals(Phase.KO_SEQUENCE)) {
  			
        changeScreen = updateSequenceInput(delta);

  		}
      
      else if (!state.equals(Phase.WAIT_PUSH)) {
        // Sets the game as finished
        if (state.equals(Phase.CHALLENGE_COMPLETED)) {
          // 13 on success or 14 on failure is returned on every frame spent in these states. Each
          // such frame also recomputes accuracy and saves the result.
          changeScreen = 13;

          gameState.computeAccuracy();
          saveChallengeResult(true, null, gameState.combo, null);
        } else if (!state.equals(Phase.CHALLENGE_KO)) {
          changeScreen = null;
        } else {
          changeScreen = 14;

          gameState.computeAccuracy();
          saveChallengeResult(null, null, gameState.combo, null);
        }
      }

      // Waits before accepting the next input
      else {
  			pushTimer += ((l)Globals.deltaTimer).b();

        if (pushTimer >= pushDelay) {
          
          inputPending = false;
          pushTimer = 0;
          
          highlightCell(-1);
          
          state = nextState;
        }
        changeScreen = null;
  		}

    }
    
    showScore = true;
    // -4 tells the caller to leave; the score is hidden first.
    if (back) {
      showScore = false;
      changeScreen = -4;
      ((m)Globals.gameInput).g(true);
    }
    
	  // A result of 10008 also hides the score and makes the same input call as the back path.
	  if ((changeScreen != null) && (changeScreen.equals(10008))) {
      showScore = false;
	    changeScreen = 10008;
      ((m)Globals.gameInput).g(true);
	  }

	  return changeScreen;
	}

  /**
   * Reads one press per frame while running. On touch it maps the screen point through the camera
   * into world coordinates and tests it against each unmarked cell. A hit on a sequence cell
   * lights it; a hit on another cell shows koreanName and marks it. Unmarked cells not hit are
   * turned off. On tap or release the chosen cell is appended to the active pressed vector and
   * nextState is decided. The state then goes to WAIT_PUSH.
   */
  public final void handleInput (float delta) {

  	if (running) {

  	  // Update input info
  			boolean pushed = sceneHandler.inputHandler.consumeTap();
  		  boolean touched = sceneHandler.inputHandler.touchDown;
  			boolean released = sceneHandler.inputHandler.consumeRelease();

    		if (touched || pushed) {

    		  // Check button pushed
    		  int newSelected = -1;
    		  // Only the first cell hit in a press is kept; while selectedCell is set, further
    		  // touch frames do not pick another cell.
    		  if (showScore && (selectedCell == -1)) {
    		    c.b.a.n.l touch = Drawing.obtainPoint();
    		    int touchX = ((m)Globals.gameInput).b();
    		    int touchY = ((m)Globals.gameInput).c();
    		    c.b.a.n.n.b_2 ray = camera.a(touchX, touchY);
    		    touch.a = Math.round(ray.a.a);
    		    touch.b = Math.round(ray.a.b);
    		    touch.c_4 = Math.round(ray.a.c_4);
    
    	      for (int i = 0; i < buttons.size(); i++) {
    	  			if ((selectedCell == -1) || (selectedCell == i)) {
      	  	  	LocalizedSprite cell = (LocalizedSprite)this.buttons.get(i);
      		      if (!cell.ready) {
      	  	      if (cell.getBounds().a(touch.a, touch.b)) {
      	  			    
      	  			    // Check if the cell is on the active sequence
      	  			    boolean found = containsIndex(i, (gameState != null) && (gameState.cols == 2) ? sequenceP2 : sequenceP1);
        	  			  
      	  			    if (found) {
        	  			    cell.replaceSprite(cell.textureName);
      	  			    } else {
        	  			    cell.replaceSprite(cell.koreanName);
    	  			    	}
    	  			    
      	  			    if (!found) {
        	  			  getCell(i).ready = true;
      	  			    }

      	  					newSelected = i;
        	  			} else {
          	  			cell.replaceSprite(cell.labelKey);
      	  			  }
        	  		}
      	  		}
    	  		}
      	  	Drawing.releasePoint(touch);
          }

    			if (selectedCell == -1) {
    			  selectedCell = newSelected;
    			}
    		}

    		if (pushed || released) {
    			if (selectedCell != -1) {
    				  GameState gState = gameState;
      				if ((gState != null) && (gState.cols == 2)) {
      				  pressedP2.addElement(selectedCell);
      				  // containsAll fails as soon as any press is outside the sequence, which
      				  // leads to KO. Example: with sequence [1,4,6], the presses [4] leave it
      				  // partial, [4,1,6] complete it, and [4,2] fail.
      				  if (!containsAll(pressedP2, sequenceP2)) {
      				    nextState = Phase.KO_SEQUENCE;
      				  } else {
      				    if (pressedP2.size() != sequenceP2.size()) {
      				      // Marking the correct cell ready keeps it lit and makes it untouchable,
      				      // so the same index cannot be added twice. Because of this, a size match
      				      // means every cell was found.
      				      getCell(selectedCell).ready = true;
          	    		nextState = Phase.READ_SEQUENCE;	
          	    	} else {
          	    	  	// completeSequence sets nextState itself, which then goes through
          	    	  	// WAIT_PUSH like any other press.
          	    	  	completeSequence();
          	      }
      				  }
      				} else {
      				  pressedP1.addElement(selectedCell);
      				  if (!containsAll(pressedP1, sequenceP1)) {
      				    nextState = Phase.KO_SEQUENCE;
      				  } else {
      				      if (pressedP1.size() != sequenceP1.size()) {
      				        getCell(selectedCell).ready = true;
          	    		nextState = Phase.READ_SEQUENCE;	
          	    	} else {
          	    		completeSequence();
          	      }
      				  }
      				}
    				
    				inputPending = true;
    			}

    			selectedCell = -1;
        }

      	// inputPending stays true until the WAIT_PUSH branch clears it, so the state remains
      	// WAIT_PUSH through the delay.
      	if (inputPending) {
      	  state = Phase.WAIT_PUSH;
      	}
  	}
	}

	/**
   * Random sequence generation.
   */
	public final void generateSequence () {

		resetCells();

		// Each 4 rounds increase sequence until button count
		if (((getRound() % 4) == 0) && (sequenceLength <= (buttons.size() - 5))) {
			sequenceLength++;
		}

	  GameState gState = gameState;
		if ((gState != null) && (gState.cols == 2)) {
  		sequenceP2.clear();
  		
  		for (int i = 0; i < sequenceLength; i++) {
  			int newKey;
  			
  			do {
  				// The bound works out to buttons.size(), giving cell indexes 0 to size - 1. The
  				// loop redraws on duplicates, so the keys are distinct as long as sequenceLength
  				// does not exceed the cell count.
  				newKey = random.nextInt(2 + buttons.size() -2);	
  			} while ((sequenceP2.contains(newKey)));
  
  			sequenceP2.addElement(newKey);
  		}
		} else {
  		sequenceP1.clear();
  		
  		for (int i = 0; i < sequenceLength; i++) {
  			int newKey;
  			
  			do {
  				newKey = random.nextInt(2 + buttons.size() -2);	
  			} while ((sequenceP1.contains(newKey)));
  
  			sequenceP1.addElement(newKey);
  		}
		}

		// The second reset and the highlight of -1 turn off every cell before PLAY_SEQUENCE starts
		// flashing.
		resetCells();
  	highlightCell(-1);

		state = Phase.PLAY_SEQUENCE;
	}

	/**
   * Flashes the sequence until its time is over, then waits for the player.
   */
	public final void checkReadTimeout (float delta) {
	  
	  // Blinks the whole sequence on one 0.5 s tick and off on the next, while playerTimer stays
	  // within 3 s. Example: lit near 0.5, 1.5 and 2.5 s and off near 1.0, 2.0 and 3.0 s; on the
	  // tick near 3.5 s no flash starts, so READ_SEQUENCE begins.
	  Phase readSequence = Phase.READ_SEQUENCE;

		readTimer += delta;
		playerTimer += delta;

		// The cells are lit only on a tick where ruleTimedOut is false. On the following tick the
		// last block turns them off and clears the flag.
		if (!ruleTimedOut && (readTimer > readTimeout)) {
		  GameState gState = gameState;
			if ((gState != null) && (gState.cols == 2)) {
			  if (playerTimer <= playerTimeout) {
          for (int i = 0; (sequenceP2 != null) && (i < sequenceP2.size()); i++) {
            flashCell(sequenceP2.get(i));
          }

          step++;
          ruleTimedOut = true;
			  }
	  	} else if (playerTimer <= playerTimeout) {
  		  for (int i = 0; (sequenceP1 != null) && (i < sequenceP1.size()); i++) {
  		    flashCell(sequenceP1.get(i));
  		  }

  		  step++;
  		  ruleTimedOut = true;
	  	}

	  	// Sequence time is over: the player must repeat it
	  	if (!ruleTimedOut) {
    		highlightCell(-1);

        step = 0;
        playerTimer = 0;
    		ruleTimedOut = false;
    		readTimer = 0;
    		state = readSequence;
          
    		// Clear any pending data
  			sceneHandler.inputHandler.reset();
	  	}

	  	// Restarts the tick here, so the same frame never lights the cells and then turns them
	  	// off.
	  	readTimer = 0;
		}

		if (ruleTimedOut && (readTimer > readTimeout)) {
			ruleTimedOut = false;
			highlightCell(-1);
			readTimer = 0;		
		}
	}

  // Flashes a single button
  public final void flashCell (int keyValue) {

    for (int i = 0; i < buttons.size(); i++) {
      LocalizedSprite cell = (LocalizedSprite)buttons.get(i);
      // Cells already marked ready keep their sprite, so found and wrong cells are not
      // overwritten.
      if ((i == keyValue) && (!cell.ready)) {
      	cell.replaceSprite(cell.textureName);
      }
    }
  }

  // Highlight current button and unhighlights others
	public final void highlightCell (int n) {

    for (int i = 0; i < buttons.size(); i++) {
      LocalizedSprite cell = (LocalizedSprite)buttons.get(i);
      if (!cell.ready) {
        if (i == n) {
          cell.replaceSprite(cell.textureName);
  			} else {
  	      cell.replaceSprite(cell.labelKey);
  			}
  		}
  	}
	}

	/**
   * Clears the ready mark of all cells.
   */
	public final void resetCells () {

		// Clears the ready marks only; sprites keep their look until the next highlight or flash.
		for (int i = 0; i < buttons.size(); i++) {
			LocalizedSprite cell = (LocalizedSprite)buttons.get(i);
			cell.ready = false;
		}
	}

	/**
   * Finishes current phase and switch the player turn.
   */
	public final void switchPlayer () {

		overlay.setWidgetVisible(SimonScreen.PLAYER_INFO_ID, false);
    overlay.resetWidget(SimonScreen.PLAYER_INFO_ID);
    
    GameState gState = gameState;
    if (gState.cols == 1) {
  		overlay.setWidgetText(SimonScreen.SPARE_ID_A, 
  		    String.valueOf(gState.moves), null);
  		gState.cols = 2;

  		p1Done = true;
    } else {
      overlay.setWidgetText(SimonScreen.SPARE_ID_B, 
        String.valueOf(gState.hits), null);
      gState.cols = 1;

      p2Done = true;
    }
	}

	/**
   * Called when the whole sequence has been repeated.
   */
	public final void completeSequence () {

	  // In the 151 mode, both players finishing starts a new round. A round where only one player
	  // finished goes to FINISH_GAME with that player as winner. Example: player 1 fails (done but
	  // not finished) and player 2 completes, so the game finishes with winner 2.
	  GameState gState = gameState;
	  if (gState.maxTime == 151) {
	    readTimer = 0;
	    step = 0;
	    if (gState.cols == 2) {
	      pressedP2.removeAllElements();
	      p2Finished = true;
	    } else {
	      pressedP1.removeAllElements();
	      p1Finished = true;
	    }
	    resetCells();
	    switchPlayer();

	    challengeWon = ((p1Done) && (p2Done)) ? true : false;

	    if (challengeWon && !(p1Finished && p2Finished)) {
	      nextState = Phase.FINISH_GAME;
	    } else {
	      nextState = Phase.LOAD_SEQUENCE;
	    }

	    if (challengeWon) {
	      // The round number is shown only when play continues to a new sequence.
	      finishRound(!nextState.equals(Phase.FINISH_GAME));
	      if (nextState.equals(Phase.LOAD_SEQUENCE)) {
	        p1Done = false;
	        p2Done = false;
	        p1Finished = false;
	        p2Finished = false;
	      }
	    }
	  } else {
	    readTimer = 0;
	    step = 0;
	    pressedP1.removeAllElements();
	    resetCells();
	    nextState = Phase.LOAD_SEQUENCE;
	    // Limits are tested against roundCount from the previous finishRound, before this sequence
	    // is counted. When a limit is hit, nextState becomes an end state in place of
	    // LOAD_SEQUENCE.
	    checkLimits(null);
	    // A failed challenge still counts the round; only a completed one skips finishRound.
	    if (nextState != Phase.CHALLENGE_COMPLETED) {
	      finishRound(true);
	    }
	  }
	}

	/**
   * Counts a new round and refreshes the round counter.
   */
	public final void finishRound (boolean showRound) {

	  // The round number is kept in gameState.combo. getRound reads it back, and roundCount copies
	  // it for the limit checks.
	  gameState.addCombo(1);
	  overlay.resetWidget(SimonScreen.ROUND_VALUE_ID);
	  overlay.resetWidget(SimonScreen.ROUND_LABEL_ID);
	  overlay.resetWidget(SimonScreen.TURN_ID);
	  if (showRound) {
	    overlay.setWidgetText(SimonScreen.ROUND_VALUE_ID, String.valueOf(getRound()), getRound());
	  }
	  roundCount = getRound();
	}

	/**
   * Sets the correct finish_game result.
   */
	public void computeResult() {
		// Equal flags (both finished or neither) give 0, which credits nobody in the callers.
		if (p1Finished == p2Finished) {
			winner = 0;
		} else if (p1Finished && !p2Finished) {
			winner = 1;
		} else if (!p1Finished && p2Finished) {
			winner = 2;
		} else {
		  return;
		}
	}

  public final void updateScore () {

    GameFlowManager game = this.game;
    if (game != null) {
      BoardStats screenState = game.screenState;
      if (screenState != null) {
        PlayerStats gState = screenState.statsFor(this);

        if (gState != null) {
          // Adds one point fewer than the round number, plus one streak. Example: round 6 adds 5
          // points.
          gState.addPoints(getRound() - 1);
          
          gState.addStreak(1);
        }
      }
    }
  }

  /**
   * Updates the challenge whose id equals gameState.highScore. Success is written only when given,
   * and the record rounds change only when there is none, it is -1, or it is below the new count.
   * Example: a record of 7 with 9 rounds saves 9, and a record of 9 with 7 rounds keeps 9. The
   * list is saved once after the loop, whether or not a match was found.
   */
  public final void saveChallengeResult (Boolean success, Float time, Integer rounds, Integer setRounds) {

    GameFlowManager game = this.game;
    if (game != null) {
      ChallengeStore challenge = game.audioManager;
      if (challenge != null) {
       ChallengeLists challenges = challenge.challenges;
       if (challenges != null) {
         ArrayList<ChallengeConfig> lc = challenges.getLightsChallengesList();
         
         if (lc != null) {
           for (ChallengeConfig currentLevel : lc) {
             GameState gState = gameState;
             if ((gState != null) 
                 && (gState.highScore != null) 
                 && (currentLevel.getId() != null) && (currentLevel.getId().equals(gameState.highScore))) {
               if (success != null) {
                 currentLevel.setSuccess(success);
               }
               if ((rounds != null) 
                    && ((currentLevel.getRecordRounds() == null) 
                         || (currentLevel.getRecordRounds().intValue() == -1)
                         || (currentLevel.getRecordRounds() != null) 
                         && ((currentLevel.getRecordRounds().intValue() >= 0) 
                             && (currentLevel.getRecordRounds().intValue() < rounds.intValue())))) {
                 currentLevel.setRecordRounds(rounds);
               }
             }
           }

           game.audioManager.saveChallenges();
         }
       }
      }
    }
  }
    
	public int getRound () {
		// 0 without a game state, which also makes updateScore add -1 points.
		return gameState != null ? gameState.combo : 0;
	}

  /**
   * Checks whether the index is on the list.
   */
  public final boolean containsIndex (int n, Vector<Integer> list) {
    boolean found = false;
    
    int elements = 0;
    
    try {
      for (Integer number : list) {
        if (number.intValue() == n) {
          elements++;
        }
      }
    } catch (Exception ignore) {
      elements = 0;
    }
    
    found = (elements > 0);
    
    return found;
  }

  /**
   * Selected list contains ALL elements on current Vector. 
   */
  public final boolean containsAll (Vector<Integer> src, Vector<Integer> dest) {
    boolean found = false;
    
    int elements = 0;
    
    for (int s = 0; s < src.size(); s++) {
      try {
        for (Integer number : dest) {
          if (number.intValue() == src.get(s).intValue()) {
            elements++;
          }
        }
      } catch (Exception ignore) {
        elements = 0;
      }
    }
  
    found = (elements >= src.size());
    
    return found;
  }

  /**
   * Returns the code it was given unless a limit is hit. The round limit uses >= and the wrong
   * limit uses >, so with maxWrong 2 the third error ends the challenge. When both limits apply,
   * the KO check runs last and wins.
   */
  public Integer checkLimits (Integer changeScreenRet) {

    Integer changeScreen_ = changeScreenRet;
    
    // Check challenge rounds
    if ((maxRounds != -1) && (roundCount >= maxRounds)) {
      nextState  = Phase.CHALLENGE_COMPLETED;
      changeScreen_ = 13;
    }
    
    if ((maxWrong != -1) && (wrongCount > maxWrong)) {
      nextState  = Phase.CHALLENGE_KO;
      changeScreen_ = 14;
    }
    
    return changeScreen_;
  }

  public final void setHudVisible (boolean visible) {
    overlay.setWidgetVisible(SimonScreen.ROUND_VALUE_ID, visible);
    overlay.setWidgetVisible(SimonScreen.ROUND_LABEL_ID, visible); 
    overlay.setWidgetVisible(SimonScreen.HUD_ID, visible);
    overlay.setWidgetVisible(SimonScreen.TURN_ID, visible);
  }

  @Override
  public void onLeave () {

    gameState.computeAccuracy();
    saveChallengeResult(null, null, gameState.combo, null);

    updateScore();
  }
  
  /**
   * Returns the cell at index n. For -1 it returns the last cell, because every index matches and
   * the last assignment wins. It returns null for an index out of range or when there are no
   * cells.
   */
  public final LocalizedSprite getCell (int n) {

    LocalizedSprite cell = null;
    for (int i = 0; i < buttons.size(); i++) {
      if ((n == -1) || (n == i)) {
        cell = (LocalizedSprite)buttons.get(i);
      }
    }
    
    return cell;
  }
  
}
