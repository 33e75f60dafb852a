/*
 * Runs a Simon-style memory game in which random tile indices build up a sequence that is flashed
 * one tile at a time and then compared against the player's taps. update is called each frame with
 * the frame's time delta and dispatches on state: LOAD_SEQUENCE calls buildSequence, PLAY_SEQUENCE
 * calls playSequence, READ_SEQUENCE calls readPlayerInput, and each tap passes through WAIT_PUSH
 * before moving to the nextState it chose. When gameState.maxTime is 151, two players alternate,
 * each with their own sequence and input vectors, and gameState.cols holds whose turn it is;
 * otherwise one player plays until checkLimits ends the challenge. The timers and inputIndex are
 * shared by all states, and the score is gameState.combo, which showScore raises by one for each
 * completed sequence.
 */
package game.memory.screens;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.challenge.ChallengeConfig;
import game.pack.PackSource;
import game.sprite.LocalizedSprite;
import app.util.Drawing;
import app.platform.Preferences;
import c.b.a.j.a.l;
import c.b.a.j.a.m;
import c.b.a.m.i.h;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class SimonGame extends BaseScreen {
	
	/**
	 * Tile indices each player must repeat, kept apart so each player's sequence grows on its own;
	 * the input vectors collect that player's taps until checkRound clears them.
	 */
	public Vector<Integer> sequenceP1 = new Vector<Integer>();
	public Vector<Integer> inputP1 = new Vector<Integer>();
	public Vector<Integer> sequenceP2 = new Vector<Integer>();
	public Vector<Integer> inputP2 = new Vector<Integer>();
	
	/**
	 * update dispatches on state each frame; nextState is where WAIT_PUSH jumps after its pause,
	 * and where checkLimits records the end of a challenge.
	 */
	public SimonState state = SimonState.NOTHING;
	public SimonState nextState = SimonState.NOTHING;
	
	/**
	 * Length in seconds of each lit phase and each dark gap during playback; it shrinks by a
	 * quarter while at least 0.25, e.g. 0.75, 0.5625, 0.421875, 0.3164, 0.2373, then stays, and
	 * one value is shared by both players.
	 */
	public float flashDuration = 0.75f;
	public float elapsedTime = 0.0f;
	/**
	 * stateTimer measures how long the error or finish blink has run, up to stateTimeout;
	 * errorTimer drives its on/off phase, errorTimeout seconds per half-cycle.
	 */
	public float stateTimer = 0.0f;
	public float stateTimeout = 4.0f;
	public float errorTimer = 0.0f;
	public float errorTimeout = 0.5f;
	/**
	 * Playback position in the sequence; it is reset to 0 before reading, and sequencesMatch also
	 * moves it.
	 */
	public int inputIndex = 0;
	
	/**
	 * Tile under the finger from the first touch frame, or -1; it stays fixed until the release is
	 * handled.
	 */
	public int pressedTile = -1;
	/**
	 * Pause spent in WAIT_PUSH after a tap, so the pressed tile stays lit briefly before nextState
	 * applies.
	 */
	public float idleTimer = 0.0f;
	public float idleTimeout = 0.25f;
	public boolean waitingForRelease = false;
	
	public boolean firstRun = true;

	/**
	 * round mirrors the score. The constructor overrides maxRounds with gameState.bestErrors and
	 * maxMistakes with gameState.bestMoves, and -1 turns either limit off.
	 */
	public int round = 1;
	public int maxRounds = 1000;
	public int mistakes = 0;
	public int maxMistakes = -1;
	
	/**
	 * Done flags mark that a player has taken a turn, whether right or wrong (set in
	 * switchPlayer); Finished flags mark a fully repeated sequence and decide computeWinner.
	 */
	public boolean roundPassed = false;
	public boolean player1Done = false;
	public boolean player2Done = false;
	public boolean player1Finished = false;
	public boolean player2Finished = false;
	
	// 1 = player_1
	// 2 = player_2
	// 0 = tie
	public int winner = -1;
	
	
	public enum SimonState {
		NOTHING, INIT, LOAD_SEQUENCE, PLAY_SEQUENCE, READ_SEQUENCE, WAIT_PUSH, 
		OK_SEQUENCE, KO_SEQUENCE, FINISH_GAME, CHALLENGE_COMPLETED, CHALLENGE_KO
	}
	
	/**
	 * True while a tile is lit during playback; playSequence alternates lit and dark phases, each
	 * flashDuration long.
	 */
	public boolean stepLit = false;
	
	/**
	 * One random source for both the starting player and every tile index.
	 */
	public Random random3 = new Random();

	/** Builds a new memory game. */
    public SimonGame(GameFlowManager manager, PackSource pack, GameState state) {
        super(manager, pack, state);
        
		if (gameState != null) {

			// pick the starting player in two-players mode
			if (gameState.maxTime == 151) {
				// nextInt(2) + 1 yields 1 or 2, so either player may start.
				gameState.cols = random3.nextInt(2) + 1;
			}

			if (gameState.bestErrors != null) {
				maxRounds = gameState.bestErrors.intValue();
			}
			if (gameState.bestMoves != null) {
				maxMistakes = gameState.bestMoves.intValue();
			}
		}

		if (GameFlowManager.platformHandler != null) {
			// The screen is tracked as "Simon_" plus the pack id, or "Simon_0" with no pack, and
			// only when a platform handler exists.
			String prefsGroup = "Simon_" + ((pack != null) ? (Object) Integer.valueOf(pack.getPackId()) : "0");
			((Preferences) GameFlowManager.platformHandler).trackScreen(prefsGroup);
		}
		
    }
	
	/** Resets the game. */
	public final void resetGame() {
		// Buttons are made visible only on the first call; every call returns to INIT, where
		// update reports status 22.
		if (firstRun) {
			// activate all buttons
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).visible = true;
			}
			firstRun = false;
		}
		
		state = SimonState.INIT;
	}
	
	/** Computes the winner. */
	public void computeWinner() {
		
		// Equal Finished flags, whether both or neither, count as a tie (0); otherwise the one
		// player who finished wins.
		if (player1Finished == player2Finished) {
			// tie
			winner = 0;
		} else {
			if (player1Finished && !player2Finished) {
				winner = 1;
			} else if (!player1Finished && player2Finished) {
				winner = 2;
			} else {
				return;
			}
		}
	}
	
	/** Checks if the game is over. */
	public Integer checkLimits(Integer status) {

		// Returns the given status unless a limit is hit. Mistakes are checked second, so if both
		// limits hit, CHALLENGE_KO and 14 win. Example: maxRounds 10 with round 10 gives 13;
		// maxMistakes 2 with mistakes 3 gives 14, while 2 mistakes still passes.
		Integer statusCode = status;
		
		// check max rounds
		if ((maxRounds != -1) && (round >= maxRounds)) {
			nextState = SimonState.CHALLENGE_COMPLETED;
			statusCode = 13;
		}
		
		// check max mistakes
		if ((maxMistakes != -1) && (mistakes > maxMistakes)) {
			nextState = SimonState.CHALLENGE_KO;
			statusCode = 14;
		}
		
		return statusCode;
	}

	/** Sets the visibility of the HUD. */
	public final void setHudVisible(boolean visible) {
		overlay.setWidgetVisible(SimonGameScreen.roundValueId, visible);
		overlay.setWidgetVisible(SimonGameScreen.roundLabelId, visible);

		overlay.setWidgetVisible(SimonGameScreen.hudId, visible);
	}
	
    /*
     * Game screen: implementation of BaseScreen 
     */
	
    @Override
    public void createLevel() {
    	overlay = new SimonGameScreen(game, "HUD_simon.tmx");
    }

    @Override
    public void loadAssets() {
    	stage = new h().l("maps/simon.tmx");
    }

    @Override
    public void buildScene() {
    	// Goes straight to LOAD_SEQUENCE, skipping NOTHING and INIT, before resuming.
    	state = SimonState.LOAD_SEQUENCE;
    	onResume();
    }
	
	/** Animates the tiles on Game Over. */
	public final void setAllTiles(boolean highlighted) {

		// textureName is the lit look and labelKey the unlit one, matching highlightTile and the
		// press feedback, so true lights every tile.
		for (int i = 0; i < buttons.size(); i++) {
			
			LocalizedSprite spr = (LocalizedSprite) buttons.get(i);
			
			if (highlighted) {
				spr.replaceSprite(spr.textureName);
			} else {
				spr.replaceSprite(spr.labelKey);
			}
		}
	}
	
	/** Highlights a tile. */
	public final void highlightTile(int index) {

		// Any index with no tile, such as -1, darkens every tile.
		for (int i = 0; i < buttons.size(); i++) {
			
			LocalizedSprite spr = (LocalizedSprite) buttons.get(i);
			
			if (i == index) {
				spr.replaceSprite(spr.textureName);
			} else {
				spr.replaceSprite(spr.labelKey);
			}
		}
	}
	
	/**
	 * Adds a random element to the current sequence.
	 */
	public final void addRandomStep() {
		
		// Picks an index in [0, buttons.size()); Random.nextInt throws if there are no buttons.
		int randomIndex = random3.nextInt(buttons.size() + 0);
		
		// The step goes to the player whose turn gameState.cols marks; with no gameState it goes
		// to player 1.
		if ((gameState != null) && (gameState.cols == 2)) {
			
			// player 2 turn
			sequenceP2.addElement(Integer.valueOf(randomIndex));
			
			if ((sequenceP2.size() > 5) && (flashDuration >= 0.25f)) {
				flashDuration -= 0.25f * flashDuration;
			}
			
		} else {
			
			// player 1 turn
			sequenceP1.addElement(Integer.valueOf(randomIndex));
			
			if ((sequenceP1.size() > 5) && (flashDuration >= 0.25f)) {
				flashDuration -= 0.25f * flashDuration;
			}
		}
		
		state = SimonState.PLAY_SEQUENCE;
	}
	
	/**
	 * Builds the sequence for the current player.
	 */
	public final void buildSequence() {
		
		if (gameState != null) {
			
			// Rows 601 and 603 append one step, just like the final else; only 602 regenerates the
			// sequence.
			if ((gameState.rows == 601)
					|| (gameState.rows == 603)) {
				addRandomStep();
				return;
			}
		}

		if ((gameState != null) && (gameState.rows == 602)) {

			int randomIndex;
			
			if ((gameState != null) && (gameState.cols == 2)) {
				
				// player 2 turn
				int newSize = sequenceP2.size() + 1;
				// Replaces the whole sequence with fresh random steps, one more than before, e.g.
				// 3 old steps become 4 new ones.
				sequenceP2.clear();
				
				for (int i = 0; i < newSize; i++) {
					int buttonCount = buttons.size() - 0;
					
					randomIndex = random3.nextInt(buttonCount);
					sequenceP2.addElement(Integer.valueOf(randomIndex));
				}

				if ((sequenceP2.size() > 5) && (flashDuration >= 0.25f)) {
					flashDuration -= 0.25f * flashDuration;
				}
				
			} else {
				
				// player 1 turn
				int newSize = sequenceP1.size() + 1;
				sequenceP1.clear();
				
				for (int i = 0; i < newSize; i++) {
					int buttonCount = buttons.size() - 0;
					
					randomIndex = random3.nextInt(buttonCount);
					sequenceP1.addElement(Integer.valueOf(randomIndex));
				}

				if ((sequenceP1.size() > 5) && (flashDuration >= 0.25f)) {
					flashDuration -= 0.25f * flashDuration;
				}
			}
			
			state = SimonState.PLAY_SEQUENCE;
			
		} else {
			addRandomStep();
		}
	}
	
	/** Plays the sequence. */
	public final void playSequence(float timeDelta) {

		// Two-phase timer: a dark gap of flashDuration, then a lit phase of flashDuration, so with
		// 0.75 each step takes about 1.5 s.
		elapsedTime += timeDelta;
		
		// When the gap ends, the next step lights; once all steps have been shown, the game moves
		// to reading input instead.
		if (!stepLit && (elapsedTime > flashDuration)) {
			
			if ((gameState != null) && (gameState.cols == 2)) {
				
				// player 2 turn
				if (inputIndex < sequenceP2.size()) {
					highlightTile(((Integer) sequenceP2.get(inputIndex)).intValue());
					inputIndex++;
					stepLit = true;
				} else {
					highlightTile(-1);
					// inputIndex returns to 0 for sequencesMatch, and the input reset discards
					// taps made during playback.
					inputIndex = 0;
					state = SimonState.READ_SEQUENCE;
					
					sceneHandler.inputHandler.reset();
				}
				
			} else {
				
				// player 1 turn
				if (inputIndex < sequenceP1.size()) {
					highlightTile(((Integer) sequenceP1.get(inputIndex)).intValue());
					inputIndex++;
					stepLit = true;
				} else {
					highlightTile(-1);
					inputIndex = 0;
					state = SimonState.READ_SEQUENCE;

					sceneHandler.inputHandler.reset();
				}
			}
			
			// Reset in both branches, so the lit phase starts from zero; the block below cannot
			// fire on the same frame.
			elapsedTime = 0.0f;
		}
		
		// When the lit phase ends, every tile goes dark and the next gap begins.
		if (stepLit && (elapsedTime > flashDuration)) {
			stepLit = false;
			highlightTile(-1);
			elapsedTime = 0.0f;
		}
	}
	
	/**
	 * Checks for user input.
	 */
	public final void readPlayerInput(float timeDelta) {
		
		// Nothing is read while the screen is not running.
		if (!running) {
			return;
		}

		// check if a button was tapped in this drawing cycle
		boolean releaseButton = sceneHandler.inputHandler.consumeTap();

		// check if the touch is down (for press effect)
		boolean isTouchDown = sceneHandler.inputHandler.touchDown;
		
		// check if a button was released in this drawing cycle
		boolean released = sceneHandler.inputHandler.consumeRelease();
		
		// check if a button was pressed in this drawing cycle
		if (isTouchDown || releaseButton) {

			// Press feedback runs only while showScore is true and no tile is fixed yet; it lights
			// the tile under the touch and darkens the rest.
			int localPressedTile = -1;

			// check the button being pressed down (visual effect)
			if (showScore && (pressedTile == -1)) {
				
				// map the touch position to the scene
				c.b.a.n.l screenPoint = Drawing.obtainPoint();
				
				// The raw touch position is mapped by camera into scene space and rounded into the
				// pooled point, which is returned after the hit test.
				int touchX = ((m) b.e.c.a_2.j_2).b();
				int touchY = ((m) b.e.c.a_2.j_2).c();
				c.b.a.n.n.b_2 sceneCoord = camera.a(touchX, touchY);
				screenPoint.a = Math.round(sceneCoord.a.a);
				screenPoint.b = Math.round(sceneCoord.a.b);
				screenPoint.c_4 = Math.round(sceneCoord.a.c_4);
				
				for (int i = 0; i < buttons.size(); i++) {

					if ((pressedTile != -1) && (pressedTile != i)) {
						// only the pressed button is checked
						continue;
					}
					
					LocalizedSprite spr = (LocalizedSprite) buttons.get(i);
					
					if (spr.getBounds().a(screenPoint.a, screenPoint.b)) {
						spr.replaceSprite(spr.textureName);
						localPressedTile = i;
					} else {
						spr.replaceSprite(spr.labelKey);
					}
				}

				Drawing.releasePoint(screenPoint);
			}
			
			// The first tile found is kept, so sliding onto another tile before release does not
			// change the tap.
			if (pressedTile == -1) {
				pressedTile = localPressedTile;
			}
		}

		// check a button was released in this drawing cycle
		if (releaseButton || released) {
			// A release over no tile records nothing.
			if (pressedTile != -1) {

				if ((gameState != null) && (gameState.cols == 2)) {
					// player 2 turn
					inputP2.addElement(Integer.valueOf(pressedTile));
					// The tap is appended and the whole input is compared. A mismatch goes to KO,
					// a correct prefix keeps reading, and a full match goes to checkRound.
					if (!sequencesMatch(inputP2, sequenceP2)) {
						nextState = SimonState.KO_SEQUENCE;
					} else if (inputP2.size() != sequenceP2.size()) {
						nextState = SimonState.READ_SEQUENCE;
					} else {
						checkRound();
					}
				} else {
					// player 1 turn
					inputP1.addElement(Integer.valueOf(pressedTile));
					if (!sequencesMatch(inputP1, sequenceP1)) {
						nextState = SimonState.KO_SEQUENCE;
					} else if (inputP1.size() != sequenceP1.size()) {
						nextState = SimonState.READ_SEQUENCE;
					} else {
						checkRound();
					}
				}

				// wait briefly before handling the next press
				waitingForRelease = true;
			}
			// Cleared on every release, so the next touch picks a fresh tile.
			pressedTile = -1;
		}
		
		// pause before moving to the next state
		if (waitingForRelease) {
			state = SimonState.WAIT_PUSH;
		}
	}
	
	/** Checks if the sequence the player gave is correct. */
	public final boolean sequencesMatch(Vector<Integer> current, Vector<Integer> sequence) {
		
		// Called after each tap, so every earlier position was already matched on earlier calls;
		// the return value is the comparison at the last position.
		boolean result = true;

		// check each part of the current sequence
		for (int i = 0; i < current.size(); i++) {
			try {

				// check for backwards mode
				if (gameState.rows == 603) {

					// Backwards mode compares tap i with the sequence read from its end: for [2,
					// 0, 3], the expected taps are 3, 0, 2.
					if (((Integer) current.get(i)).intValue() == ((Integer) sequence.get(sequence.size() - 1 - i)).intValue()) {
						inputIndex++;
						result = true;
					} else {
						inputIndex = 0;
						result = false;
					}

				} else {

					if (((Integer) current.get(i)).intValue() == ((Integer) sequence.get(i)).intValue()) {
						inputIndex++;
						result = true;
					} else {
						inputIndex = 0;
						result = false;
					}
				}

			} catch (Exception e) {
				// An input longer than the sequence throws on the index lookup and counts as a
				// mismatch.
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Checks if we should go to the next round.
	 */
	public final void checkRound() {

		// Two-player branch: the player who just completed is marked finished, their input is
		// cleared, and the turn passes at once.
		if (gameState.maxTime == 151) {

			SimonState finishState = SimonState.FINISH_GAME;
			SimonState loadState = SimonState.LOAD_SEQUENCE;

			elapsedTime = 0.0f;
			inputIndex = 0;

			if (gameState.cols == 2) {
				inputP2.removeAllElements();
				player2Finished = true;
			} else {
				inputP1.removeAllElements();
				player1Finished = true;
			}

			// switch the player immediately
			switchPlayer();

			// Both players have now had a turn in this round.
			roundPassed = player1Done && player2Done;

			// This works out to FINISH_GAME only when both have played and one of them failed,
			// e.g. player 1 erred and player 2 now completes; if both complete, another round
			// loads.
			if (!roundPassed || (roundPassed && player1Finished && player2Finished)) {
				nextState = loadState;
			} else {
				nextState = finishState;
			}


			if (roundPassed) {
				// On finish the combo still rises, but the round text is not updated.
				showScore(!nextState.equals(finishState));

				// Flags are cleared only when a new round follows, so FINISH_GAME still sees them
				// for computeWinner.
				if (nextState.equals(loadState)) {
					player1Done = false;
					player2Done = false;
					player1Finished = false;
					player2Finished = false;
				}
			}

		} else {

			elapsedTime = 0.0f;
			inputIndex = 0;
			inputP1.removeAllElements();
			// Single player: checkLimits may replace LOAD_SEQUENCE, and it compares round as set
			// by the previous showScore, before this sequence counts.
			nextState = SimonState.LOAD_SEQUENCE;

			// check if the game should be over
			checkLimits(null);

			// A completed challenge skips the score bump.
			if (nextState != SimonState.CHALLENGE_COMPLETED) {
				showScore(true);
			}
		}
	}

	/** Adds a point to the score and refreshes the round display. */
	public final void showScore(boolean updateScore) {
		// add to combo
		gameState.addCombo(1);
		
		// The combo rises by one on every call, even when the text is not refreshed, and round is
		// then copied from the new score.
		overlay.resetWidget(SimonGameScreen.roundValueId);
		overlay.resetWidget(SimonGameScreen.roundLabelId);
		
		if (updateScore) {
			overlay.setWidgetText(SimonGameScreen.roundValueId,
					String.valueOf(getScore()), Integer.valueOf(getScore()));
		}
		round = getScore();
	}

	/** Switches the current player. */
	public final void switchPlayer() {

		overlay.setWidgetVisible(SimonGameScreen.playerInfoId, false);

		overlay.resetWidget(SimonGameScreen.playerInfoId);

		// On player 1's turn, the HUD shows gameState.moves, the turn passes to player 2 and
		// player 1 is marked done; otherwise it shows hits and the turn passes to player 1. These
		// counters are raised for winners 1 and 2.
		if (gameState.cols == 1) {

			overlay.setWidgetText(SimonGameScreen.spareIdSeven,
					String.valueOf(gameState.moves),
					null);

			gameState.cols = 2;
			player1Done = true;

		} else {

			overlay.setWidgetText(SimonGameScreen.spareIdEight,
					String.valueOf(gameState.hits),
					null);

			gameState.cols = 1;
			player2Done = true;
		}
	}
	
	/**
	 * Gets the score.
	 * @return one point per complete read sequence
	 */
	public int getScore() {
		// Returns 0 when there is no gameState.
		return gameState != null ? gameState.combo : 0;
	}

	/** Blinks the tiles after a wrong sequence, then moves on. */
	public final Integer updateKoSequence(float timeDelta) {
		// Returns null while blinking, and a status only when the blink ends.
		Integer status = null;

		overlay.setWidgetText(SimonGameScreen.turnId, 
				bundle.getString("game.memory.simon.hud.error.label"), null);
		
		stateTimer += timeDelta;

		// For stateTimeout seconds, tiles go dark with the error icon for the first errorTimeout
		// of each cycle, then light up; with 4 and 0.5, that makes four 1 s cycles.
		if (stateTimer <= stateTimeout) {

			errorTimer += timeDelta;

			if (errorTimer <= errorTimeout) {
				setAllTiles(false);
				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop_error");
			} else {
				setAllTiles(true);

				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop");
			}

			if (errorTimer >= (errorTimeout * 2)) {
				errorTimer = 0.0f;
			}

		} else {
			stateTimer = 0.0f;

			// two-players mode: switch players
			if ((gameState != null) && (gameState.maxTime == 151)) {
				// Two players: the turn passes. Once both have played, the round is scored, 47 is
				// returned and the winner's counter rises; otherwise the other player gets a new
				// sequence.
				switchPlayer();

				roundPassed = player1Done && player2Done;

				if (roundPassed) {
					showScore(true);
					player1Done = false;
					player2Done = false;
					status = 47;
					computeWinner();

					if ((winner == 1) && (gameState != null)) {
						gameState.addMoves(1);
					} else if ((winner == 2) && (gameState != null)) {
						gameState.addHits(1);
					}
				} else {
					state = SimonState.LOAD_SEQUENCE;
				}
			} else {
				// Single player: the mistake is counted and progress saved, and the result is 24
				// unless checkLimits returns a limit status.
				++mistakes;
				
				updateProgress();

				// check if the game should be over
				status = checkLimits(24);
			}
		}

		return status;
	}
	
	/**
	 * Back is consumed first, so it is taken from the input on every frame, whatever the state.
	 */
	@Override
	public Integer update(float timeDelta) {
		// check if the back button was pressed
		boolean backPressed = sceneHandler.inputHandler.consumeBack();

		Integer status = null;
		
		// two-players mode
		if ((gameState != null) && (gameState.maxTime == 151)) {
			
			// Both modes pass through NOTHING once: counters are zeroed, the HUD is hidden and
			// INIT is entered.
			if (state.equals(SimonState.NOTHING)) {
				
				elapsedTime = 0.0f;
				inputIndex = 0;

				state = SimonState.INIT;
				setHudVisible(false);

				overlay.setWidgetVisible(SimonGameScreen.playerInfoId, false);
				
				resetGame();
				
			} else if (state.equals(SimonState.INIT)) {
				status = 22;
				
			} else if (state.equals(SimonState.LOAD_SEQUENCE)) {
				
				if (gameState.cols == 1) {
					overlay.setWidgetText(SimonGameScreen.playerInfoId, 
							bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
				} else if (gameState.cols == 2) {
					overlay.setWidgetText(SimonGameScreen.playerInfoId, 
							bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
				}
				
				setHudVisible(true);
				overlay.setWidgetVisible(SimonGameScreen.playerInfoId, true);
				
				overlay.setWidgetText(SimonGameScreen.turnId, 
						bundle.getString("game.memory.simon.hud.memorize.label"), null);
				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop");
				
				// buildSequence switches to PLAY_SEQUENCE in this same frame.
				buildSequence();
				
			} else if (state.equals(SimonState.PLAY_SEQUENCE)) {
				playSequence(timeDelta);
				
			} else if (state.equals(SimonState.READ_SEQUENCE)) {

				overlay.setWidgetVisible(SimonGameScreen.playerInfoId, true);
				
				if (gameState.cols == 1) {
					overlay.setWidgetText(SimonGameScreen.playerInfoId, 
							bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
				} else if (gameState.cols == 2) {
					overlay.setWidgetText(SimonGameScreen.playerInfoId, 
							bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
				}

				overlay.setWidgetText(SimonGameScreen.turnId, 
						bundle.getString("game.memory.simon.hud.repeat.label"), null);
				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "play");
				
				readPlayerInput(timeDelta);
				
			} else if (state.equals(SimonState.KO_SEQUENCE)) {

				status = updateKoSequence(timeDelta);
				
			} else if (state.equals(SimonState.FINISH_GAME)) {

				overlay.setWidgetText(SimonGameScreen.turnId, 
						bundle.getString("game.memory.simon.hud.finish.label"), null);
				
				// Blinks like the KO state. When it ends, it returns 47, credits the winner and
				// clears all turn flags.
				stateTimer += timeDelta;

				if (stateTimer <= stateTimeout) {

					errorTimer += timeDelta;

					if (errorTimer <= errorTimeout) {
						setAllTiles(false);
						overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop_error");
					} else {
						setAllTiles(true);

						overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop");
					}

					if (errorTimer >= (errorTimeout * 2)) {
						errorTimer = 0.0f;
					}

				} else {
					stateTimer = 0.0f;

					status = 47;
					computeWinner();

					if ((status != null) && (winner == 1) && (gameState != null)) {
						gameState.addMoves(1);
					} else if ((status != null) && (winner == 2) && (gameState != null)) {
						gameState.addHits(1);
					}

					player1Done = false;
					player2Done = false;
					player1Finished = false;
					player2Finished = false;
				}
				
			} else if (state.equals(SimonState.WAIT_PUSH)) {
				
				// Advances by a frame time read from the platform, not by timeDelta.
				idleTimer += ((l) b.e.c.a_2.h).b();
				
				if (idleTimer >= idleTimeout) {
					waitingForRelease = false;
					idleTimer = 0.0f;
					
					highlightTile(-1);
					
					state = nextState;
				}
			}

			// round limit reached
			if (round > maxRounds) {
				state = SimonState.KO_SEQUENCE;
			}
			
		// single-player mode
		} else {

			if (state.equals(SimonState.NOTHING)) {

				elapsedTime = 0.0f;
				inputIndex = 0;

				state = SimonState.INIT;
				setHudVisible(false);

				resetGame();

			} else if (state.equals(SimonState.INIT)) {
				status = 22;

			} else if (state.equals(SimonState.LOAD_SEQUENCE)) {

				setHudVisible(true);
				overlay.setWidgetText(SimonGameScreen.turnId, 
						bundle.getString("game.memory.simon.hud.memorize.label"), null);
				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "stop");

				buildSequence();

			} else if (state.equals(SimonState.PLAY_SEQUENCE)) {
				playSequence(timeDelta);

			} else if (state.equals(SimonState.READ_SEQUENCE)) {

				overlay.setWidgetText(SimonGameScreen.turnId, 
						bundle.getString("game.memory.simon.hud.repeat.label"), null);
				overlay.setIcon(SimonGameScreen.infoId, overlay.pack, "play");
				
				readPlayerInput(timeDelta);

			} else if (state.equals(SimonState.KO_SEQUENCE)) {

				status = updateKoSequence(timeDelta);

			} else if (state.equals(SimonState.WAIT_PUSH)) {

				idleTimer += ((l) b.e.c.a_2.h).b();

				if (idleTimer >= idleTimeout) {
					waitingForRelease = false;
					idleTimer = 0.0f;

					highlightTile(-1);

					state = nextState;
				}

			} else if (state.equals(SimonState.CHALLENGE_COMPLETED)) {
				// Returns 13 every frame while here, and stores success with the combo as the
				// record.
				status = 13;
				gameState.computeAccuracy();
				saveChallengeResult(Boolean.TRUE, null, gameState.combo, null);
				
			} else if (state.equals(SimonState.CHALLENGE_KO)) {
				// Saves the combo as a record without setting a success flag.
				status = 14;
				gameState.computeAccuracy();
				saveChallengeResult(null, null, gameState.combo, null);
			}

		}

		// Press feedback is re-enabled each frame; a back press overrides any status with -4.
		showScore = true;
		if (backPressed) {
			showScore = false;
			status = -4;
			((m) b.e.c.a_2.j_2).g(true);
		}
		// A 10008 status passes through unchanged, with press feedback turned off.
		if ((status != null) && (status.equals(10008))) {
			showScore = false;
			status = 10008;
			((m) b.e.c.a_2.j_2).g(true);
		}

		return status;
	}
	
	/** Updates challenge progress when leaving the game. */
    @Override
    public void onLeave() {
    	// Leaving saves the combo as a record without a success flag, then adds progress.
    	gameState.computeAccuracy();
    	saveChallengeResult(null, null, gameState.combo, null);
    	
    	updateProgress();
    }


	/** Saves the given challenge result (if any). */
	public final void saveChallengeResult(Boolean success, Float mark,
			Integer record, Integer streak) {
		if (game != null && game.audioManager != null && game.audioManager.challenges != null) {
			ArrayList<ChallengeConfig> challenges = game.audioManager.challenges.getSimonChallengesList();
			if (challenges != null) {
				for (ChallengeConfig c : challenges) {
					// Only the challenge whose id equals gameState.highScore is changed.
					if (gameState != null && gameState.highScore != null && c.getId() != null && c.getId().equals(gameState.highScore)) {
						if (success != null) {
							c.setSuccess(success);
						}
						if (record != null) {
							// The record is replaced when none is stored, when -1 is stored or
							// when a smaller non-negative value is stored: a stored 7 with record
							// 9 becomes 9, while a stored 9 with record 7 stays 9.
							if (c.getRecordRounds() == null
									|| (c.getRecordRounds() != null	&& c.getRecordRounds().intValue() == -1)
									|| (c.getRecordRounds() != null
											&& c.getRecordRounds().intValue() >= 0
											&& c.getRecordRounds().intValue() < record)) {
								c.setRecordRounds(record);
							}
						}
					}
				}
				// Saved whenever the list exists, even if no challenge matched.
				game.audioManager.saveChallenges();
			}
		}
	}

	
	/** Updates progress. */
    public final void updateProgress() {
    	if (game != null && game.screenState != null) {

    		// update player stats
    		PlayerStats stats = game.screenState.statsFor(this);
    		if (stats != null) {
    			// Adds the score minus one as points, e.g. combo 5 gives 4, and one streak per
    			// call.
    			stats.addPoints(getScore() - 1);
    			stats.addStreak(1);
    		}
    	}
    }

}
