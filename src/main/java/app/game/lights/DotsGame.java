/*
 * Runs a frame-driven state machine in update. The curtain opens and closes, LOAD_SEQUENCE has
 * addNewTile place one random tile, READ_SEQUENCE has handleTileClick commit a touched tile,
 * WAIT_PUSH holds the press and then moves to nextState, and KO_SEQUENCE runs updateReveal after a
 * wrong tile. Shown and pushed tiles are kept per player in four Vectors, and a push is correct
 * only when both newest elements are the same object. Single-player play ends through
 * checkEndConditions, and two-player turns go through switchPlayer and updateWinState. Nothing
 * advances past INIT until buildScene sets OPEN_CORTINILLA.
 */
package app.game.lights;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.challenge.ChallengeConfig;
import app.util.Drawing;
import app.input.InputHandler;
import game.pack.PackSource;
import game.sprite.LocalizedSprite;
import game.sprite.SpriteBase;
import app.platform.Preferences;
import c.b.a.j.a.l;
import c.b.a.j.a.m;
import c.b.a.m.e_2;
import c.b.a.m.i.h;
import c.b.a.n.j;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Screen for the dots memory game. Each round adds one tile; the player must tap the newest
 * tile. When gameState.maxTime is 151, two players alternate and gameState.cols holds the current
 * player (1 or 2).
 */
public class DotsGame extends BaseScreen {
   /**
    * State that update dispatches on each frame.
    */
   public DotsGame.State state;
   /**
    * Target of WAIT_PUSH once pushDelay has passed. It is written by handleTileClick,
    * finishSequence and checkEndConditions.
    */
   public DotsGame.State nextState;
   /**
    * Seconds spent so far in KO_SEQUENCE or FINISH_GAME, set back to 0 once hideDelay has passed.
    */
   public float stateTimer;
   public float hideDelay;
   /**
    * Position inside the current 1 s reveal blink cycle; it keeps growing across frames and is
    * zeroed only at the cycle end.
    */
   public float blinkTimer;
   public float blinkInterval;
   /**
    * Tile locked by the first touch of a press, so sliding onto another tile cannot change the
    * choice before the commit.
    */
   public LocalizedSprite pendingTile;
   /**
    * Tiles shown to each player in order; the last element is always the one that must be pushed
    * next.
    */
   public Vector<LocalizedSprite> player1Tiles;
   public Vector<LocalizedSprite> player2Tiles;
   /**
    * Tiles each player has pushed since their last correct push; finishSequence empties the list
    * on success.
    */
   public Vector<LocalizedSprite> player1Done;
   public Vector<LocalizedSprite> player2Done;
   /**
    * Time the curtain has been open. It is built from the value read each frame through
    * b.e.c.a_2.h, not from the delta argument.
    */
   public float lightTimer;
   public float lightDuration;
   /**
    * Guards the curtain setup so the panel is shown and disabled only once per OPEN_CORTINILLA.
    */
   public boolean lightOn;
   /**
    * Time the pushed tile has been held in WAIT_PUSH, compared against pushDelay.
    */
   public float pushTimer;
   public float pushDelay;
   /**
    * Set when a tile is committed and cleared when WAIT_PUSH ends; while true, handleTileClick
    * keeps the state at WAIT_PUSH.
    */
   public boolean pushing;
   /**
    * Makes resetTiles show the buttons only on its first call.
    */
   public boolean firstInit;
   /**
    * Rectangle spanned by the "block" objects, built in createButtons; addNewTile draws tile
    * positions from it.
    */
   public j bounds;
   /**
    * Starts at 1 and is then kept equal to gameState.combo by endTurn.
    */
   public int roundCount;
   public int maxRounds;
   /**
    * Misses in single-player mode, counted in updateReveal.
    */
   public int failCount;
   public int maxFails;
   /**
    * True once both players have played since the flags were last cleared.
    */
   public boolean turnSwapped;
   /**
    * Set by switchPlayer when that player's turn ends.
    */
   public boolean player1Flag;
   public boolean player2Flag;
   /**
    * Set by finishSequence when that player pushed the right tile; a miss leaves it false.
    */
   public boolean player1Finished;
   public boolean player2Finished;
   /**
    * Stays -1 until updateWinState runs, then holds 0, 1 or 2.
    */
   public int winner;

   public DotsGame(GameFlowManager flowManager, PackSource packSource, GameState initialState) {
      super(flowManager, packSource, initialState);
      this.player1Tiles = new Vector<>();
      this.player2Tiles = new Vector<>();
      this.player1Done = new Vector<>();
      this.player2Done = new Vector<>();
      // The chained assignment starts both state and nextState at NOTHING.
      this.nextState = this.state = DotsGame.State.NOTHING;
      this.stateTimer = 0.0F;
      this.hideDelay = 3.0F;
      this.blinkTimer = 0.0F;
      this.blinkInterval = 0.5F;
      this.pendingTile = null;
      this.lightTimer = 0.0F;
      this.lightDuration = 1.5F;
      this.lightOn = false;
      this.pushTimer = 0.0F;
      this.pushDelay = 0.25F;
      this.pushing = false;
      this.firstInit = true;
      this.roundCount = 1;
      this.maxRounds = 1000;
      this.failCount = 0;
      // -1 disables the failure limit in checkEndConditions. maxRounds has no -1 default but is
      // checked for -1 the same way.
      this.maxFails = -1;
      this.turnSwapped = false;
      this.player1Flag = false;
      this.player2Flag = false;
      this.player1Finished = false;
      this.player2Finished = false;
      this.winner = -1;
      if(this.gameState != null) {
         // mode 151 is the two-player variant: pick who starts
         if(this.gameState.maxTime == 151) {
            // nextInt(2) + 1 yields 1 or 2, matching the player numbers that gameState.cols takes
            // everywhere else.
            this.gameState.cols = random.nextInt(2) + 1;
         }

         // maxRounds comes from gameState.bestErrors and maxFails from gameState.bestMoves; a null
         // value keeps the default.
         Integer bestErrors = this.gameState.bestErrors;
         if(bestErrors != null) {
            this.maxRounds = bestErrors;
         }

         Integer bestMoves = this.gameState.bestMoves;
         if(bestMoves != null) {
            this.maxFails = bestMoves;
         }
      }

      // platformHandler is cast to Preferences, and c.a.b.a.a_2.p is called with "LightsGame" only
      // when its analytics field is set.
      if(GameFlowManager.platformHandler != null) {
         Preferences preferences = (Preferences)GameFlowManager.platformHandler;
         if(preferences.analytics != null) {
            c.a.b.a.a_2.p(preferences, "LightsGame", preferences.activity);
         }
      }
   }

   /**
    * KO_SEQUENCE step. The current player's shown and pushed lists must both be non-empty, because
    * lastElement throws on an empty Vector. Returns null while the reveal is running.
    */
   public final Integer updateReveal(float delta) {
      Integer result = null;
      // The error label is written on every frame of the reveal, not only on entry.
      this.overlay.setWidgetText(DotsHudScreen.turnId, bundle.getString("game.memory.lights.hud.error.label"), null);
      this.stateTimer += delta;
      // Newest tile the current player pushed, the one that did not match.
      LocalizedSprite pushedTile = (this.gameState != null && this.gameState.cols == 2?this.player2Done:this.player1Done).lastElement();
      // The wrong tile is re-skinned with the "_ko" texture on every frame of the reveal.
      pushedTile.textureName = this.levelConfig.getItemKey() + "_ko";
      // For hideDelay (3 s) the expected tile blinks. blinkTimer cycles over 2 * blinkInterval = 1
      // s: it is hidden for the first 0.5 s, then shown and highlighted for the next 0.5 s.
      if(this.stateTimer <= this.hideDelay) {
         this.blinkTimer += delta;
         if(this.blinkTimer <= this.blinkInterval) {
            // In the hidden half, every non-ready tile goes back to its labelKey sprite, which
            // clears the highlights from the shown half.
            for(int i = 0; i < this.buttons.size(); ++i) {
               LocalizedSprite tile = (LocalizedSprite)this.buttons.get(i);
               if(!tile.ready) {
                  tile.replaceSprite(tile.labelKey);
               }
            }

            (this.gameState != null && this.gameState.cols == 2?this.player2Tiles:this.player1Tiles).lastElement().visible = false;
         } else {
            // In the shown half, the tile that should have been pushed is made visible again and
            // highlighted with selectTile.
            LocalizedSprite expectedTile = (this.gameState != null && this.gameState.cols == 2?this.player2Tiles:this.player1Tiles).lastElement();
            expectedTile.visible = true;
            this.selectTile(expectedTile);
         }

         // The wrong tile is highlighted in both halves, so it stays lit through the whole reveal.
         this.selectTile(pushedTile);
         // For example, with frames of 0.1 s the cycle reaches 1.0 after ten frames and restarts
         // at 0.
         if(this.blinkTimer >= 2.0F * this.blinkInterval) {
            this.blinkTimer = 0.0F;
         }

         return null;
      } else {
         // Resetting here makes the next KO reveal start its blink from zero.
         this.stateTimer = 0.0F;
         // In two-player mode a miss ends the current player's turn.
         if(this.gameState != null && this.gameState.maxTime == 151) {
            this.switchPlayer();
            boolean bothPlayed;
            // Both flags are set only after each player has taken a turn since the last reset, so
            // 47 is returned once per full round.
            if(this.player1Flag && this.player2Flag) {
               bothPlayed = true;
            } else {
               bothPlayed = false;
            }

            this.turnSwapped = bothPlayed;
            if(this.turnSwapped) {
               this.endTurn(true);
               this.player1Flag = false;
               this.player2Flag = false;
               result = Integer.valueOf(47);
               this.updateWinState();
               // Player 1 is credited through addMoves and the method returns 47 at once. The
               // state stays KO_SEQUENCE.
               if(this.winner == 1 && this.gameState != null) {
                  this.gameState.addMoves(1);
                  return result;
               }

               if(this.winner == 2 && this.gameState != null) {
                  this.gameState.addHits(1);
               }
            } else {
               // If only one player has played, the other player goes straight to LOAD_SEQUENCE
               // and gets a tile without the curtain.
               this.state = DotsGame.State.LOAD_SEQUENCE;
            }

            return result;
         } else {
            // Single player: each miss counts toward maxFails. 24 is returned unless
            // checkEndConditions replaces it with 13 or 14.
            ++this.failCount;
            Integer failCode = Integer.valueOf(24);
            // Points are added on every miss, before the limits are checked.
            this.updateProgress();
            return this.checkEndConditions(failCode);
         }
      }
   }

   /**
    * Writes the result into the challenge whose id equals gameState.highScore. Null arguments
    * leave the matching fields unchanged. time and count are not read.
    */
   public final void updateChallengeRecord(Boolean success, Float time, Integer rounds, Integer count) {
      // Does nothing unless the game, its audioManager and the challenges store all exist.
      if(this.game != null && this.game.audioManager != null && this.game.audioManager.challenges != null) {
         ArrayList<ChallengeConfig> challenges = this.game.audioManager.challenges.getDotssChallengesList();
         if(challenges != null) {
            for(ChallengeConfig challenge : challenges) {
               // Every challenge whose id equals gameState.highScore is updated, so duplicate ids
               // all receive the result.
               if(this.gameState != null && this.gameState.highScore != null && challenge.getId() != null && challenge.getId().equals(this.gameState.highScore)) {
                  if(success != null) {
                     challenge.setSuccess(success);
                  }

                  // Keeps the highest round count. The record is replaced when it is missing, is
                  // -1, or is a non-negative value below rounds. For example, 5 becomes 7 but 9
                  // stays 9. Negative records other than -1 are kept.
                  if(rounds != null && (challenge.getRecordRounds() == null || challenge.getRecordRounds().intValue() == -1 || challenge.getRecordRounds() != null && challenge.getRecordRounds().intValue() >= 0 && challenge.getRecordRounds().intValue() < rounds.intValue())) {
                     challenge.setRecordRounds(rounds);
                  }
               }
            }

            // Saved whenever the list exists, even if no challenge matched.
            this.game.audioManager.saveChallenges();
         }
      }
   }

   @Override
   public Integer update(float delta) {
      // The states are copied into locals, and every comparison below uses equals on them.
      DotsGame.State waitPush = DotsGame.State.WAIT_PUSH;
      DotsGame.State playSequence = DotsGame.State.PLAY_SEQUENCE;
      DotsGame.State openCurtain = DotsGame.State.OPEN_CORTINILLA;
      DotsGame.State nothing = DotsGame.State.NOTHING;
      DotsGame.State init = DotsGame.State.INIT;
      DotsGame.State closeCurtain = DotsGame.State.CLOSE_CORTINILLA;
      DotsGame.State loadSequence = DotsGame.State.LOAD_SEQUENCE;
      DotsGame.State readSequence = DotsGame.State.READ_SEQUENCE;
      DotsGame.State koSequence = DotsGame.State.KO_SEQUENCE;
      // Back is consumed before the dispatch, so a press is taken even on frames whose branch
      // returns a result.
      boolean backPressed = sceneHandler.inputHandler.consumeBack();
      // 22 survives only when no branch assigns result, which happens while the state is INIT.
      Integer result = Integer.valueOf(22);
      // The two-player branch differs from the single-player one in its player labels, its
      // FINISH_GAME handling and the round-limit check after the dispatch.
      if(this.gameState != null && this.gameState.maxTime == 151) {
         // The first frame hides the HUD widgets, and resetTiles sets INIT. INIT then does nothing
         // until another caller changes the state.
         if(this.state.equals(nothing)) {
            this.state = init;
            this.setButtonsVisible(false);
            this.overlay.setWidgetVisible(DotsHudScreen.playerInfoId, false);
            this.overlay.setWidgetVisible(DotsHudScreen.turnId, false);
            this.overlay.setWidgetEnabled(DotsHudScreen.turnId, false);
            this.resetTiles();
            result = null;
         } else if(!this.state.equals(init)) {
            if(this.state.equals(openCurtain)) {
               if(!this.lightOn) {
                  this.setPanelVisible(true);
                  this.setPanelEnabled(false);
                  this.lightOn = true;
               }

               // The open curtain stays shown and disabled until lightTimer reaches lightDuration
               // (1.5). CLOSE_CORTINILLA then hides it and moves on to loading the next tile.
               this.lightTimer += ((l)b.e.c.a_2.h).b();
               if(this.lightTimer >= this.lightDuration) {
                  this.lightTimer = 0.0F;
                  this.lightOn = false;
                  this.state = closeCurtain;
               }

               result = null;
            } else if(this.state.equals(closeCurtain)) {
               this.setPanelVisible(false);
               this.setPanelEnabled(true);
               this.lightTimer = 0.0F;
               this.lightOn = false;
               this.state = loadSequence;
               result = null;
            } else if(this.state.equals(loadSequence)) {
               // Player labels exist only for cols 1 and 2, so any other value leaves the text
               // unchanged.
               int player = this.gameState.cols;
               if(player == 1) {
                  this.overlay.setWidgetText(DotsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
               } else if(player == 2) {
                  this.overlay.setWidgetText(DotsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
               }

               this.setButtonsVisible(true);
               this.overlay.setWidgetVisible(DotsHudScreen.playerInfoId, true);
               this.overlay.setIcon(DotsHudScreen.infoId, this.overlay.pack, "stop");
               // addNewTile switches the state to PLAY_SEQUENCE itself.
               this.addNewTile();
               result = null;
            } else if(this.state.equals(playSequence)) {
               // PLAY_SEQUENCE lasts a single frame before input is read.
               this.state = readSequence;
               result = null;
            } else if(this.state.equals(readSequence)) {
               this.overlay.setWidgetVisible(DotsHudScreen.playerInfoId, true);
               int player = this.gameState.cols;
               if(player == 1) {
                  this.overlay.setWidgetText(DotsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
               } else if(player == 2) {
                  this.overlay.setWidgetText(DotsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
               }

               this.overlay.setIcon(DotsHudScreen.infoId, this.overlay.pack, "play");
               // handleTileClick moves the state to WAIT_PUSH once a tile is committed.
               this.handleTileClick(delta);
               result = null;
            } else if(this.state.equals(koSequence)) {
               // updateReveal returns null while the reveal runs, then 47, 24, 13 or 14.
               result = this.updateReveal(delta);
            } else if(this.state.equals(DotsGame.State.FINISH_GAME)) {
               // Runs on every FINISH_GAME frame, so no tile keeps its ready flag while the banner
               // shows.
               this.resetTileFlags();
               this.overlay.setWidgetVisible(DotsHudScreen.playerInfoId, true);
               this.overlay.setWidgetText(DotsHudScreen.playerInfoId, bundle.getString("game.memory.lights.hud.finish.label"), null);
               this.stateTimer += delta;
               if(this.stateTimer <= this.hideDelay) {
                  this.blinkTimer += delta;
                  result = null;
               } else {
                  this.stateTimer = 0.0F;
                  // Returned once the finish banner has shown for hideDelay. The player whose
                  // finished flag alone is set is credited: moves for player 1, hits for player 2.
                  // A tie credits nobody.
                  result = Integer.valueOf(47);
                  this.updateWinState();
                  if(result != null && this.winner == 1 && this.gameState != null) {
                     this.gameState.addMoves(1);
                  } else if(result != null && this.winner == 2 && this.gameState != null) {
                     this.gameState.addHits(1);
                  }

                  // The flags are cleared after crediting, so a later updateWinState sees both
                  // players as unfinished and sets winner to 0.
                  this.player1Flag = false;
                  this.player2Flag = false;
                  this.player1Finished = false;
                  this.player2Finished = false;
               }
            } else {
               // WAIT_PUSH holds the pressed tile for pushDelay (0.25). It then clears highlights
               // and moves to the nextState chosen by handleTileClick or finishSequence.
               if(this.state.equals(waitPush)) {
                  this.pushTimer += ((l)b.e.c.a_2.h).b();
                  if(this.pushTimer >= this.pushDelay) {
                     this.pushing = false;
                     this.pushTimer = 0.0F;
                     this.highlightTile(-1);
                     this.state = this.nextState;
                  }
               }

               result = null;
            }
         }

         // This runs after the state dispatch, so it overrides whatever state the branch just set.
         // Going past the round limit finishes the game on every later frame.
         if(this.roundCount > this.maxRounds) {
            this.resetTileFlags();
            this.state = DotsGame.State.FINISH_GAME;
         }
      } else {
         // Single-player branch. It has no player labels and no round check after the dispatch;
         // the limits act through checkEndConditions.
         if(this.state.equals(nothing)) {
            this.state = init;
            this.setButtonsVisible(false);
            // Only playerInfoId is disabled here, while the two-player branch also hides the turn
            // widget.
            this.overlay.setWidgetEnabled(DotsHudScreen.playerInfoId, false);
            this.resetTiles();
            result = null;
         } else if(!this.state.equals(init)) {
            if(this.state.equals(openCurtain)) {
               if(!this.lightOn) {
                  this.setPanelVisible(true);
                  this.setPanelEnabled(false);
                  this.lightOn = true;
               }

               this.lightTimer += ((l)b.e.c.a_2.h).b();
               if(this.lightTimer >= this.lightDuration) {
                  this.lightTimer = 0.0F;
                  this.lightOn = false;
                  this.state = closeCurtain;
               }

               result = null;
            } else if(this.state.equals(closeCurtain)) {
               this.setPanelVisible(false);
               this.setPanelEnabled(true);
               this.lightTimer = 0.0F;
               this.lightOn = false;
               this.state = loadSequence;
               result = null;
            } else if(this.state.equals(loadSequence)) {
               this.setButtonsVisible(true);
               this.overlay.setIcon(DotsHudScreen.infoId, this.overlay.pack, "stop");
               this.addNewTile();
               result = null;
            } else if(this.state.equals(playSequence)) {
               this.state = readSequence;
               result = null;
            } else if(this.state.equals(readSequence)) {
               this.overlay.setIcon(DotsHudScreen.infoId, this.overlay.pack, "play");
               this.handleTileClick(delta);
               result = null;
            } else if(this.state.equals(koSequence)) {
               result = this.updateReveal(delta);
            } else if(!this.state.equals(waitPush)) {
               // Entered only through nextState, which checkEndConditions sets to one of these. 13
               // means the challenge succeeded and 14 means it failed.
               if(this.state.equals(DotsGame.State.CHALLENGE_COMPLETED)) {
                  // The state is not changed here, so as long as it stays CHALLENGE_COMPLETED
                  // every frame returns 13 and writes and saves the record again.
                  result = Integer.valueOf(13);
                  this.gameState.computeAccuracy();
                  // gameState.combo is passed as the rounds value, so the stored record equals the
                  // combo.
                  this.updateChallengeRecord(Boolean.TRUE, null, this.gameState.combo, null);
               } else if(this.state.equals(DotsGame.State.CHALLENGE_KO)) {
                  result = Integer.valueOf(14);
                  this.gameState.computeAccuracy();
                  // A KO leaves the success flag unchanged and only offers combo as the round
                  // record.
                  this.updateChallengeRecord(null, null, this.gameState.combo, null);
               } else {
                  // Any other state returns null.
                  result = null;
               }
            } else {
               // The same WAIT_PUSH hold as in the two-player branch.
               this.pushTimer += ((l)b.e.c.a_2.h).b();
               if(this.pushTimer >= this.pushDelay) {
                  this.pushing = false;
                  this.pushTimer = 0.0F;
                  this.highlightTile(-1);
                  this.state = this.nextState;
               }

               result = null;
            }
         }
      }

      // handleTileClick hit-tests only while showScore is true, and a back press sets it false for
      // the rest of the frame.
      this.showScore = true;
      // A back press overrides any result computed above with -4.
      if(backPressed) {
         this.showScore = false;
         ((m)b.e.c.a_2.j_2).g(true);
         result = Integer.valueOf(-4);
      }

      if(result != null && result.equals(Integer.valueOf(10008))) {
         this.showScore = false;
         ((m)b.e.c.a_2.j_2).g(true);
         result = Integer.valueOf(10008);
      }

      return result;
   }

   @Override
   public void createButtons() {
      // Derives a rectangle from the min/max c.a and c.b of the "block" objects. For example,
      // blocks at x 100 and 500 give a width of 400. Object extents are not added.
      ArrayList<e_2> objects = this.actorStage.q("objetos", "block");
      // Null marks that no block has been seen yet, so the first block sets all four values.
      Integer minX = null;
      Integer minY = null;
      Integer maxX = null;
      Integer maxY = null;

      int index;
      for(index = 0; objects != null && index < objects.size(); ++index) {
         c.b.a.m.h.d_2 block = (c.b.a.m.h.d_2)objects.get(index);
         // Blocks without c are skipped and do not affect the bounds.
         if(block != null && block.c != null) {
            if(minX == null || block.c.a < minX.intValue()) {
               minX = Integer.valueOf((int)block.c.a);
            }

            if(minY == null || block.c.b < minY.intValue()) {
               minY = Integer.valueOf((int)block.c.b);
            }

            if(maxX == null || block.c.a > maxX.intValue()) {
               maxX = Integer.valueOf((int)block.c.a);
            }

            if(maxY == null || block.c.b > maxY.intValue()) {
               maxY = Integer.valueOf((int)block.c.b);
            }
         }
      }

      Integer width = null;
      if(maxX != null && minX != null) {
         width = Integer.valueOf(maxX.intValue() - minX.intValue());
      }

      Integer height = null;
      if(maxY != null && minY != null) {
         height = Integer.valueOf(maxY.intValue() - minY.intValue());
      }

      // At least one block with a non-null c is required. Otherwise minX is null and unboxing it
      // throws a NullPointerException.
      this.bounds = new j(minX.intValue(), minY.intValue(), width.intValue(), height.intValue());
      objects = this.actorStage.q("cortinilla", "cortinilla");

      for(index = 0; objects != null && index < objects.size(); ++index) {
         e_2 curtain = objects.get(index);
      }

   }

   /**
    * Leaving records combo as the round count without changing success, then adds points through
    * updateProgress.
    */
   @Override
   public void onLeave() {
      this.gameState.computeAccuracy();
      this.updateChallengeRecord(null, null, this.gameState.combo, null);
      this.updateProgress();
   }

   /**
    * Shows the outgoing player's tally, then hands the turn over and marks that player as having
    * played this round.
    */
   public final void switchPlayer() {
      this.overlay.setWidgetVisible(DotsHudScreen.playerInfoId, false);
      this.overlay.resetWidget(DotsHudScreen.playerInfoId);
      // Player 1's tally is gameState.moves, shown in gridId, and player 2's is gameState.hits,
      // shown in helpId. These are the counters the winner is credited to. Any cols other than 1
      // is treated as player 2.
      if(this.gameState.cols == 1) {
         this.overlay.setWidgetText(DotsHudScreen.gridId, String.valueOf(this.gameState.moves), null);
         this.gameState.cols = 2;
         this.player1Flag = true;
      } else {
         this.overlay.setWidgetText(DotsHudScreen.helpId, String.valueOf(this.gameState.hits), null);
         this.gameState.cols = 1;
         this.player2Flag = true;
      }

   }

   /**
    * 0 when there is no game state, otherwise the current combo.
    */
   public int getScore() {
      return this.gameState != null?this.gameState.combo:0;
   }

   /**
    * Pass -1 to reset every non-ready tile to its labelKey sprite, because no index matches it.
    * Ready tiles are never touched.
    */
   public final void highlightTile(int selected) {
      for(int i = 0; i < this.buttons.size(); ++i) {
         LocalizedSprite tile = (LocalizedSprite)this.buttons.get(i);
         if(!tile.ready) {
            if(i == selected) {
               tile.replaceSprite(tile.textureName);
            } else {
               tile.replaceSprite(tile.labelKey);
            }
         }
      }

   }

   /**
    * Unlike highlightTile, only the given tile, matched by reference, is lit; every other tile
    * keeps its sprite.
    */
   public final void selectTile(LocalizedSprite selected) {
      for(int i = 0; i < this.buttons.size(); ++i) {
         LocalizedSprite tile = (LocalizedSprite)this.buttons.get(i);
         if(tile == selected && !tile.ready) {
            tile.replaceSprite(tile.textureName);
         }
      }

   }

   /**
    * Only appends; callers clear actorStage.g first when they want a fresh stage.
    */
   public final void addTilesToGame(Vector<LocalizedSprite> tiles) {
      for(LocalizedSprite tile : tiles) {
         this.actorStage.g.add(tile);
      }

   }

   /**
    * Appends one random tile to the current player's sequence and moves to PLAY_SEQUENCE.
    */
   public final void addNewTile() {
      // Clears ready so every tile is highlightable again.
      this.resetTileFlags();
      if(this.gameState != null && this.gameState.maxTime == 151) {
         Vector<LocalizedSprite> tiles;
         if(this.gameState.cols == 2) {
            // In two-player mode the stage is rebuilt from the current player's own tiles, so each
            // player sees only their own sequence.
            this.actorStage.g.clear();
            tiles = this.player2Tiles;
         } else {
            this.actorStage.g.clear();
            tiles = this.player1Tiles;
         }

         this.addTilesToGame(tiles);
      }

      // Picks variant 1 to 8 of the item's "_on" texture.
      int variant = random.nextInt(8) + 1;
      String itemKey = this.levelConfig.getItemKey();
      // The region is looked up by name in texture through l.
      c.b.a.l.r.m region = this.texture.l(itemKey + "_" + variant + "_on");
      // The tile gets a new region object built from the looked-up region's fields.
      region = new c.b.a.l.r.m(region.a, region.b, region.c_4, region.d, region.e);
      // Accumulated across retries to cap the search at 5 of these units.
      float elapsed = 0.0F;
      LocalizedSprite tile = null;

      // retry random positions until the tile overlaps no other one, for at most 5 seconds of accumulated frame time
      while(true) {
         boolean free = true;
         elapsed += ((l)b.e.c.a_2.h).b();
         // nextInt needs a positive bound. (int)bounds.c_4 - region.f and (int)bounds.d must both
         // be above zero, or an IllegalArgumentException is thrown.
         int tileX = random.nextInt((int)this.bounds.c_4 - region.f) + (int)this.bounds.a;
         int tileY = random.nextInt((int)this.bounds.d) + (int)this.bounds.b;
         // The tile is created on the first try and only moved on later ones.
         if(tile == null) {
            tile = new LocalizedSprite(region, null, tileX, tileY, itemKey, itemKey + "_" + variant + "_on", itemKey + "_" + variant + "_on", this);
            tile.visible = true;
         } else {
            tile.place(tileX, tileY);
         }

         // The scale runs from 0.21 to 0.49: nextInt(29) gives 0..28, plus 21, times 0.01.
         float scale = (random.nextInt(29) + 1 + 20) * 0.01F;
         tile.g = scale;
         tile.h = scale;
         tile.place(tile.posX, tile.posY - tile.height / 2.0F);
         // The candidate is not on the stage yet, so it is compared only against tiles already
         // placed.
         this.buttons = this.actorStage.r(LocalizedSprite.class);

         for(int i = 0; i < this.buttons.size(); ++i) {
            SpriteBase other = this.buttons.get(i);
            // The candidate is rejected if any of the four bounds tests holds against any placed
            // tile, in either direction. The loop does not stop at the first hit.
            if(other.getBounds().b(tile.getBounds()) || tile.getBounds().b(other.getBounds()) || other.getBounds().c(tile.getBounds()) || tile.getBounds().c(other.getBounds())) {
               free = false;
            }
         }

         // After 5 of the accumulated units, the tile is placed even if it overlaps.
         if(free || elapsed > 5.0F) {
            this.actorStage.g.add(tile);
            (this.gameState != null && this.gameState.cols == 2?this.player2Tiles:this.player1Tiles).addElement(tile);
            // buttons is refreshed so that the new tile takes part in the reset below and in later
            // hit tests.
            this.buttons = this.actorStage.r(LocalizedSprite.class);
            this.highlightTile(-1);
            this.state = DotsGame.State.PLAY_SEQUENCE;
            return;
         }
      }
   }

   /**
    * READ_SEQUENCE input, which is ignored while running is false. The first touched tile is
    * locked in pendingTile until a tap or release commits it.
    */
   public final void handleTileClick(float delta) {
      DotsGame.State koSequence = DotsGame.State.KO_SEQUENCE;
      if(this.running) {
         // A tap both starts the hit test and commits, so a single tap selects and pushes in one
         // frame.
         boolean tapped = sceneHandler.inputHandler.consumeTap();
         InputHandler handler = sceneHandler.inputHandler;
         boolean touchDown = handler.touchDown;
         boolean released = handler.consumeRelease();
         if(touchDown || tapped) {
            LocalizedSprite touched;
            // Hit-testing runs only for the first touch of a press, while no tile is locked.
            if(this.showScore && this.pendingTile == null) {
               // The pooled point must be handed back through releasePoint once the loop ends.
               c.b.a.n.l point = Drawing.obtainPoint();
               int screenX = ((m)b.e.c.a_2.j_2).b();
               int screenY = ((m)b.e.c.a_2.j_2).c();
               // Screen coordinates go through camera.a, and the rounded ray.a values give the
               // stage point tested against each tile's bounds.
               c.b.a.n.n.b_2 ray = this.camera.a(screenX, screenY);
               point.a = Math.round(ray.a.a);
               point.b = Math.round(ray.a.b);
               point.c_4 = Math.round(ray.a.c_4);
               touched = null;

               for(int i = 0; i < this.buttons.size(); ++i) {
                  LocalizedSprite tile = (LocalizedSprite)this.buttons.get(i);
                  if((this.pendingTile == null || this.pendingTile == tile) && !tile.ready) {
                     if(tile.getBounds().a(point.a, point.b)) {
                        boolean expected;
                        if(this.gameState != null && this.gameState.cols == 2) {
                           // The current player's shown list is non-empty here, because
                           // LOAD_SEQUENCE added a tile before READ_SEQUENCE began.
                           if(this.player2Tiles != null && this.player2Tiles.lastElement() == tile) {
                              expected = true;
                           } else {
                              expected = false;
                           }
                        } else if(this.player1Tiles != null && this.player1Tiles.lastElement() == tile) {
                           expected = true;
                        } else {
                           expected = false;
                        }

                        // Immediate feedback on the expected tile uses textureName. Any other tile
                        // uses koreanName.
                        if(expected) {
                           tile.replaceSprite(tile.textureName);
                        } else {
                           tile.replaceSprite(tile.koreanName);
                        }

                        touched = tile;
                     } else {
                        // Tiles that fail the bounds test go back to labelKey, so feedback is left
                        // on the touched tile only.
                        tile.replaceSprite(tile.labelKey);
                     }
                  }
               }

               Drawing.releasePoint(point);
            } else {
               touched = null;
            }

            // A touch that hits nothing leaves pendingTile null, so the next touch of the same
            // press can still lock a tile.
            if(this.pendingTile == null) {
               this.pendingTile = touched;
            }
         }

         if(tapped || released) {
            LocalizedSprite pushed = this.pendingTile;
            if(pushed != null) {
               if(this.gameState != null && this.gameState.cols == 2) {
                  this.player2Done.addElement(pushed);
                  // Only the newest tile is checked, by identity, against the newest shown tile.
                  if(!this.sameLastTile(this.player2Done, this.player2Tiles)) {
                     // A wrong push leaves the Done list holding the wrong tile, which
                     // updateReveal reads back as its last element.
                     this.nextState = koSequence;
                  } else {
                     this.finishSequence();
                  }
               } else {
                  this.player1Done.addElement(this.pendingTile);
                  if(!this.sameLastTile(this.player1Done, this.player1Tiles)) {
                     this.nextState = koSequence;
                  } else {
                     this.finishSequence();
                  }
               }

               // Right and wrong pushes both pass through WAIT_PUSH before nextState applies.
               this.pushing = true;
            }

            // Cleared on every tap or release, so the next press starts a fresh hit test.
            this.pendingTile = null;
         }

         // Set only when a tile was committed. A release over no tile leaves the state unchanged.
         if(this.pushing) {
            this.state = DotsGame.State.WAIT_PUSH;
         }
      }

   }

   /**
    * Compares the last elements by reference. Both lists must be non-empty, because lastElement
    * throws on an empty Vector.
    */
   public final boolean sameLastTile(Vector<LocalizedSprite> pushedTiles, Vector<LocalizedSprite> shownTiles) {
      return pushedTiles != null && shownTiles != null && pushedTiles.lastElement() == shownTiles.lastElement();
   }

   /**
    * Called after a correct push. It decides the state that WAIT_PUSH will switch to.
    */
   public final void finishSequence() {
      DotsGame.State openCurtain = DotsGame.State.OPEN_CORTINILLA;
      // Two-player mode: a correct push ends the turn in the same way a miss does in updateReveal.
      if(this.gameState.maxTime == 151) {
         DotsGame.State finishGame = DotsGame.State.FINISH_GAME;
         if(this.gameState.cols == 2) {
            // Emptying the Done list means the next comparison involves only the next push.
            this.player2Done.removeAllElements();
            this.player2Finished = true;
         } else {
            this.player1Done.removeAllElements();
            this.player1Finished = true;
         }

         this.resetTileFlags();
         // switchPlayer also sets the outgoing player's played flag, which the check below reads.
         this.switchPlayer();
         boolean bothPlayed;
         if(this.player1Flag && this.player2Flag) {
            bothPlayed = true;
         } else {
            bothPlayed = false;
         }

         this.turnSwapped = bothPlayed;
         // This reduces to turnSwapped && !(player1Finished && player2Finished). Once both players
         // have played, the game ends unless both succeeded. If neither has played twice, the next
         // tile is shown.
         if(this.turnSwapped && (!this.turnSwapped || !this.player1Finished || !this.player2Finished)) {
            this.nextState = finishGame;
         } else {
            this.nextState = openCurtain;
         }

         if(this.turnSwapped) {
            // The round number is not shown when the game is about to finish.
            this.endTurn(!this.nextState.equals(finishGame));
            // The flags are kept when finishing, so FINISH_GAME's updateWinState can still read
            // who succeeded.
            if(this.nextState.equals(openCurtain)) {
               this.player1Flag = false;
               this.player2Flag = false;
               this.player1Finished = false;
               this.player2Finished = false;
            }
         }
      } else {
         // Single player: only player 1's lists are used.
         this.player1Done.removeAllElements();
         this.resetTileFlags();
         // This must be set before checkEndConditions, which may replace it with
         // CHALLENGE_COMPLETED or CHALLENGE_KO.
         this.nextState = openCurtain;
         this.checkEndConditions(null);
         // This compares roundCount before endTurn raises it. With maxRounds 10 and roundCount 10,
         // this success completes the challenge and no round is added.
         if(this.nextState != DotsGame.State.CHALLENGE_COMPLETED) {
            this.endTurn(true);
         }

      }
   }

   /**
    * Shows or hides the left and right curtain widgets together.
    */
   public final void setPanelVisible(boolean visible) {
      this.overlay.setWidgetVisible(DotsHudScreen.leftCurtainId, visible);
      this.overlay.setWidgetVisible(DotsHudScreen.rightCurtainId, visible);
   }

   /**
    * Enables or disables both curtain widgets together.
    */
   public final void setPanelEnabled(boolean enabled) {
      this.overlay.setWidgetEnabled(DotsHudScreen.leftCurtainId, enabled);
      this.overlay.setWidgetEnabled(DotsHudScreen.rightCurtainId, enabled);
   }

   /**
    * Adds 1 to combo and keeps roundCount equal to the new combo.
    */
   public final void endTurn(boolean showRound) {
      this.gameState.addCombo(1);
      // These widgets are reset before the round value is written, so a hidden round leaves the
      // value widget blank.
      this.overlay.resetWidget(DotsHudScreen.roundValueId);
      this.overlay.resetWidget(DotsHudScreen.roundLabelId);
      this.overlay.resetWidget(DotsHudScreen.turnId);
      this.overlay.resetWidget(DotsHudScreen.leftCurtainId);
      this.overlay.resetWidget(DotsHudScreen.rightCurtainId);
      if(showRound) {
         this.overlay.setWidgetText(DotsHudScreen.roundValueId, String.valueOf(this.getScore()), this.getScore());
      }

      this.roundCount = this.getScore();
   }

   /**
    * Adds to the PlayerStats that screenState returns for this screen; nothing happens when any
    * link along the way is null.
    */
   public final void updateProgress() {
      if(this.game != null && this.game.screenState != null) {
         PlayerStats stats = this.game.screenState.statsFor(this);
         if(stats != null) {
            // Points are the score minus one. For example, combo 6 adds 5 points.
            stats.addPoints(this.getScore() - 1);
            stats.addStreak(1);
         }
      }

   }

   /**
    * Starting at OPEN_CORTINILLA is what moves update out of NOTHING or INIT and begins the first
    * round.
    */
   @Override
   public void buildScene() {
      this.state = DotsGame.State.OPEN_CORTINILLA;
      this.onResume();
   }

   @Override
   public void createLevel() {
      // The HUD is built from "HUD_dots.tmx", and its widget ids are the static ids read from
      // DotsHudScreen.
      this.overlay = new DotsHudScreen(this.game, "HUD_dots.tmx");
   }

   @Override
   public void loadAssets() {
      // The map is loaded from "maps/dots.tmx" through h.l.
      this.stage = new h().l("maps/dots.tmx");
   }

   public final void resetTiles() {
      // Buttons are made visible only on the first call. Every call resets the state to INIT.
      if(this.firstInit) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            LocalizedSprite tile = (LocalizedSprite)this.buttons.get(i);
            tile.visible = true;
         }

         this.firstInit = false;
      }

      this.state = DotsGame.State.INIT;
   }

   /**
    * For example, player1Finished true and player2Finished false give winner 1, while two false
    * flags give 0.
    */
   public void updateWinState() {
      int result;
      // 0 when both or neither player finished, otherwise the number of the only player who
      // finished.
      if(this.player1Finished == this.player2Finished) {
         result = 0;
      } else if(this.player1Finished && !this.player2Finished) {
         result = 1;
      } else {
         if(this.player1Finished || !this.player2Finished) {
            return;
         }

         result = 2;
      }

      this.winner = result;
   }

   /**
    * Each limit is skipped when it is -1. Rounds end at roundCount >= maxRounds. Failures end only
    * when failCount > maxFails, so maxFails 2 ends on the third miss. If both hold, KO wins
    * because it is checked last.
    */
   public Integer checkEndConditions(Integer result) {
      // result passes through unchanged when no limit is hit, so the null from finishSequence
      // stays null.
      if(this.maxRounds != -1 && this.roundCount >= this.maxRounds) {
         this.nextState = DotsGame.State.CHALLENGE_COMPLETED;
         result = Integer.valueOf(13);
      }

      if(this.maxFails != -1 && this.failCount > this.maxFails) {
         this.nextState = DotsGame.State.CHALLENGE_KO;
         result = Integer.valueOf(14);
      }

      return result;
   }

   /**
    * Shows or hides the round value, the round label, hudId and the turn widget together.
    */
   public final void setButtonsVisible(boolean visible) {
      this.overlay.setWidgetVisible(DotsHudScreen.roundValueId, visible);
      this.overlay.setWidgetVisible(DotsHudScreen.roundLabelId, visible);
      this.overlay.setWidgetVisible(DotsHudScreen.hudId, visible);
      this.overlay.setWidgetVisible(DotsHudScreen.turnId, visible);
   }

   /**
    * Clears ready on every button, making all of them eligible for highlighting and touch again.
    */
   public final void resetTileFlags() {
      for(int i = 0; i < this.buttons.size(); ++i) {
         ((LocalizedSprite)this.buttons.get(i)).ready = false;
      }

   }

   /**
    * States are compared with equals or ==, never by ordinal, so the order here carries no
    * meaning.
    */
   public enum State {
      NOTHING,
      INIT,
      LOAD_SEQUENCE,
      PLAY_SEQUENCE,
      READ_SEQUENCE,
      WAIT_PUSH,
      OK_SEQUENCE,
      KO_SEQUENCE,
      FINISH_GAME,
      CHALLENGE_COMPLETED,
      CHALLENGE_KO,
      OPEN_CORTINILLA,
      CLOSE_CORTINILLA;
   }
}
