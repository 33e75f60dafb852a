/*
 * Runs a memory pairs round as a per-frame state machine driven by update: cards slide in, get
 * dealt random pair values, are shown face up for a size-dependent time, then hidden while the
 * player turns them two at a time. Matches raise the pair count until every pair is found and the
 * game clears. Misses flip both cards back after a short delay, and either count as fails or pass
 * the turn between two players when gameState.maxTime is 151. The timer, fail and turn counters
 * feed checkLimits, commitScore, saveResults and updateChallenges. The card faces and HUD layers
 * are shared state that resetGame and the lifecycle callbacks put back before each replay.
 */
package app.game.memory.twinpairs;

import static app.game.memory.twinpairs.TwinPairsGame.State.*;

import app.challenge.ChallengeConfig;
import app.game.BaseScreen;
import app.game.GameState;
import app.game.GameFlowManager;
import app.game.PlayerStats;
import app.memory.numbers.TwinPairsScreen;
import game.pack.LevelPack;
import game.pack.PackSource;
import app.util.Drawing;
import app.util.ScreenScale;
import c.b.a.j.a.m;
import c.b.a.m.i.h;
import game.sprite.LocalizedSprite;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class TwinPairsGame
        extends BaseScreen {

    /**
     * update dispatches on one of these values each frame. A state moves on only when its own
     * branch, buildScene, checkLimits, the end-of-game check or a lifecycle callback reassigns the
     * field.
     */
    public enum State {
        NOTHING, BLOCKS_INIT, INIT, LOAD_SEQUENCE, SHOW_SEQUENCE, READ_SEQUENCE, OK_SEQUENCE,
        KO_SEQUENCE, GAME_OVER, CLEAR_GAME, CHALLENGE_COMPLETED, CHALLENGE_KO

    }


    /**
     * NOTHING makes the next update start the slide-in, so onBack sets it to replay the round from
     * the top.
     */
    public State state = NOTHING;
    /**
     * Holds the value pool while cards are dealt. Each value goes in twice and is removed as it is
     * handed out, so the pool is empty once LOAD_SEQUENCE finishes.
     */
    public Vector<Integer> values = new Vector<Integer>();
    /**
     * Cards turned in the current attempt. Once the second card is added, OK_SEQUENCE or
     * KO_SEQUENCE empties it.
     */
    public Vector<LocalizedSprite> sels = new Vector<LocalizedSprite>();
    /**
     * Card under the finger in the current touch. It is taken as the selection when the tap or
     * release lands, then cleared.
     */
    public LocalizedSprite obj;
    public Random random2 = Drawing.createRandom();
    /**
     * Seconds the cards stay face up in SHOW_SEQUENCE. The constructor replaces this default
     * according to the grid size.
     */
    public float time1 = 5f;
    /**
     * Seconds spent so far in SHOW_SEQUENCE, compared against time1.
     */
    public float time2 = 0;
    /**
     * Seconds a mismatched pair stays visible before KO_SEQUENCE turns it back.
     */
    public float currentDelay = 0.5f;
    public float accumDelay = 0;
    /**
     * Pairs matched so far. The round clears when this reaches level.
     */
    public int num = 0;
    /**
     * Number of pairs on the board, set to half the card count when the cards are dealt.
     */
    public int level = 0;
    public boolean firstTime = true;
    /**
     * Time limit copied from gameState.bestTime. Zero means the HUD counts up instead of down and
     * no time limit is checked.
     */
    public float targetTime = 0f;
    /**
     * Seconds of play, accumulated only while reading, matching or mismatching.
     */
    public float timer = 0f;
    /**
     * Counts every pair attempt, matched or not, and is shown as the movement count.
     */
    public int aciertos = 0;
    /**
     * Misses shown in the HUD and compared against maxFallos. onBack can reload it from
     * gameState.correctMoves.
     */
    public int fallos = 0;
    /**
     * Misses of the current session, added into gameState by commitScore and saveResults.
     */
    public int errores = 0;
    /**
     * A value of -1 means there is no fail limit.
     */
    public int maxFallos = -1;
    public int turnos = 1;
    /**
     * A value of -1 means there is no turn limit. checkLimits completes the challenge once turnos
     * reaches this value.
     */
    public int maxTurnos = -1;

    public TwinPairsGame(GameFlowManager manager, PackSource levelConfig, GameState level_) {
        super(manager, levelConfig, level_);

        // Every setting below comes from gameState, so without it the defaults declared above stay
        // in place.
        if (gameState != null) {
            // multiplayer mode: pick the starting player at random
            if (gameState.maxTime == 151) {
                // nextInt(2) yields 0 or 1, so cols becomes 1 or 2, the player whose turn comes
                // first.
                int rand = random2.nextInt(2) + 1;
                gameState.cols = rand;
            }
            // Limits are copied across fields: bestTime becomes targetTime, bestMoves becomes
            // maxFallos and bestErrors becomes maxTurnos.
            if (gameState.bestTime != null)
                targetTime = gameState.bestTime;
            if (gameState.bestMoves != null)
                maxFallos = gameState.bestMoves;
            if (gameState.bestErrors != null)
                maxTurnos = gameState.bestErrors;

            if (this.levelConfig != null && this.levelConfig.getSize() != null) {
                // Larger grids get longer memorizing time. For example, "3x4" gives 7.5 s and
                // "5x8" gives 25 s. Any other size keeps the default of 5 s.
                if (this.levelConfig.getSize().equals("2x4"))
                    time1 = 5;
                else if (this.levelConfig.getSize().equals("3x4"))
                    time1 = 7.5f;
                else if (this.levelConfig.getSize().equals("4x5"))
                    time1 = 12.5f;
                else if (this.levelConfig.getSize().equals("5x6")) {
                    time1 = 21.875f;
                } else if (this.levelConfig.getSize().equals("5x8"))
                    time1 = 25f;
            }
        }

        if (GameFlowManager.platformHandler != null) {


            // The screen name carries the pack id, or 0 when there is no level config.
            GameFlowManager.platformHandler.trackScreen("TwinPairs_" + ((levelConfig != null) ? levelConfig.getPackId() : 0));
        }
    }

    @Override
    public Integer update(float delta) {
        // Flag set when the time or fail limit is exceeded, which sends the game to checkLimits
        // and GAME_OVER.
        boolean outOfTime = false;
        // Value returned to the caller. It stays null on frames that need no action from the
        // caller.
        Integer info = null;
        // Starts true each frame and is cleared by any card still moving. BLOCKS_INIT therefore
        // advances only on a frame where every card has settled.
        boolean allDone = true;
        c.b.a.n.l point = null;
        LocalizedSprite image = null;
        boolean touch = false;


        // The back input is consumed once per frame, before the state branches, and is acted on at
        // the end of update.
        final boolean keyBack = sceneHandler.inputHandler.consumeBack();

        if (state.equals(NOTHING)) {
            time2 = 0;
            state = BLOCKS_INIT;
        } else if (state.equals(BLOCKS_INIT)) {
            // On the first frame every card is pushed one world height down, and allDone is
            // cleared so the state holds. Later frames keep calling moveTo until every card
            // reports settled.
            if (firstTime) {
                // move every card one screen down before they slide in
                for (int b = 0; b < buttons.size(); b++) {
                    final LocalizedSprite sprite = buttons.elementAt(b);
                    sprite.place(sprite.location.a, (sprite.location.b + ScreenScale.WORLD_HEIGHT));
                    sprite.dirty = true;
                }
                firstTime = false;
                allDone = false;
            } else {
                for (int b = 0; b < buttons.size(); b++) {
                    final LocalizedSprite sprite = buttons.elementAt(b);
                    sprite.moveTo(sprite.location);

                    if (!sprite.state.settled || !allDone) {
                        allDone = false;
                    }
                }
            }
            if (allDone)
                state = INIT;
        } else if (state.equals(INIT)) {
            // Hides all HUD layers and returns 22 on every frame spent in INIT. buildScene later
            // moves the state to LOAD_SEQUENCE.
            setLayerVisible(PairsHudScreen.memorizeLabelId, false);
            setLayerVisible(PairsHudScreen.remainingTimeLabelId, false);
            setLayerVisible(PairsHudScreen.watchId, false);
            setLayerVisible(PairsHudScreen.handId, false);
            setLayerVisible(PairsHudScreen.hudId, false);
            setLayerVisible(PairsHudScreen.movementQtyId, false);
            setLayerVisible(PairsHudScreen.writeLabelId, false);
            setLayerVisible(PairsHudScreen.player1Id, false);
            setLayerVisible(PairsHudScreen.player1PointsId, false);
            setLayerVisible(PairsHudScreen.player2Id, false);
            setLayerVisible(PairsHudScreen.player2PointsId, false);
            setLayerVisible(PairsHudScreen.playerInfoId, false);
            setLayerVisible(PairsHudScreen.failsId, false);
            setLayerVisible(PairsHudScreen.failsQtyId, false);
            info = 22;
        } else if (state.equals(LOAD_SEQUENCE)) {
            //Choisir les sprites appropiés
            int val;

            // takes records the values already drawn, so that each pair value is distinct. The
            // borrowed vector is cleared and handed back to the pool afterwards.
            Vector takes = Drawing.borrowVector();
            for (int z = 0; z < (buttons.size() / 2); z++) {
                do {
                    // Values 0..19 are drawn and stored as 1..20. For 12 cards this draws 6
                    // distinct values, each added twice.
                    val = random2.nextInt(20);
                }
                while (takes.contains(val));
                values.addElement(val + 1);
                values.addElement(val + 1);
                takes.add(val);
            }
            if (Drawing.vectorPool != null && takes != null) {
                takes.clear();
                Drawing.vectorPool.push(takes);
            }
            level = buttons.size() / 2;
            // Deals by drawing a random remaining pool entry for each card, which shuffles the
            // pairs. With an odd card count the last card finds the pool empty and keeps rnd = -1.
            for (int i = 0; i < buttons.size(); i++) {
                LocalizedSprite element = buttons.elementAt(i);
                element.ready = false;
                int rnd = -1;
                if (values.size() > 0) {
                    int index = random2.nextInt(values.size());
                    rnd = values.get(index);
                    values.remove(index);
                }
                // The face-up texture is the card name followed by its value, for example
                // name_7_on. Matching later compares these strings.
                element.textureName = element.name + "_" + rnd + "_on";
            }

            state = SHOW_SEQUENCE;
        } else if (state.equals(SHOW_SEQUENCE)) {
            setLayerVisible(PairsHudScreen.memorizeLabelId, true);
            setLayerVisible(PairsHudScreen.remainingTimeLabelId, true);
            setLayerVisible(PairsHudScreen.handId, false);
            setLayerVisible(PairsHudScreen.watchId, true);
            setLayerVisible(PairsHudScreen.hudId, true);
            setLayerVisible(PairsHudScreen.writeLabelId, false);
            setLayerVisible(PairsHudScreen.playerInfoId, false);
            setLayerVisible(PairsHudScreen.failsId, false);
            setLayerVisible(PairsHudScreen.failsQtyId, false);

            int timeRemaining = 0;
            time2 += delta;
            // While time remains, all cards are forced face up on every frame. Once time1 is
            // passed, they are all turned face down in one step and reading starts.
            if (time2 <= time1) {
                updateCardFaces(null, true);
            }
            if (time2 > time1) {
                updateCardFaces(null, false);
                time2 = 0;
                state = READ_SEQUENCE;
                setLayerVisible(PairsHudScreen.remainingTimeLabelId, false);
            }
            // The countdown shows whole seconds, truncated. For example, with time1 7.5 and time2
            // 2.3 it shows 5, and it never shows a negative value.
            timeRemaining = ((int) (time1 - time2));
            if (timeRemaining < 0) {
                timeRemaining = 0;
            }
            overlay.setWidgetValue(PairsHudScreen.remainingTimeLabelId, String.valueOf(timeRemaining));
        } else if (state.equals(READ_SEQUENCE)) {
            setLayerVisible(PairsHudScreen.memorizeLabelId, false);
            setLayerVisible(PairsHudScreen.remainingTimeLabelId, true);
            setLayerVisible(PairsHudScreen.watchId, true);
            setLayerVisible(PairsHudScreen.handId, true);
            setLayerVisible(PairsHudScreen.hudId, true);
            setLayerVisible(PairsHudScreen.movementQtyId, true);
            setLayerVisible(PairsHudScreen.writeLabelId, true);
            setLayerVisible(PairsHudScreen.failsId, true);
            setLayerVisible(PairsHudScreen.failsQtyId, true);


            // In the two-player layout the timer widgets give way to both score panels and a label
            // naming whose turn it is.
            if (gameState != null && gameState.maxTime == 151) {
                setLayerVisible(PairsHudScreen.remainingTimeLabelId, false);
                setLayerVisible(PairsHudScreen.watchId, false);
                setLayerVisible(PairsHudScreen.handId, false);
                setLayerVisible(PairsHudScreen.player1Id, true);
                setLayerVisible(PairsHudScreen.player1PointsId, true);
                setLayerVisible(PairsHudScreen.player2Id, true);
                setLayerVisible(PairsHudScreen.player2PointsId, true);
                setLayerVisible(PairsHudScreen.playerInfoId, true);
                if (gameState.cols == 1) {
                    overlay.setWidgetText(PairsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
                } else if (gameState.cols == 2) {
                    overlay.setWidgetText(PairsHudScreen.playerInfoId, bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
                }

            }


            if (running) {
                boolean tap = sceneHandler.inputHandler.consumeTap();
                touch = sceneHandler.inputHandler.touchDown;
                boolean released = sceneHandler.inputHandler.consumeRelease();
                // Turn-over preview applies only while no card is held. It maps the screen touch
                // through the camera into world coordinates, shows the face of the unready card
                // hit by the touch, and keeps every other unready card face down.
                if ((touch || tap) && showScore && obj == null) {

                    scale += b.e.c.a_2.h.b();


                    point = Drawing.obtainPoint();
                    int x = b.e.c.a_2.j_2.b();
                    int y = b.e.c.a_2.j_2.c();
                    c.b.a.n.n.b_2 ray = camera.a(x, y);
                    point.a = Math.round(ray.a.a);
                    point.b = Math.round(ray.a.b);
                    point.c_4 = Math.round(ray.a.c_4);
                    for (int i = 0; i < buttons.size(); i++) {
                        LocalizedSprite element = buttons.elementAt(i);
                        if (((obj == null) || (obj == element)) && !element.ready) {
                            if (element.getBounds().a(point.a, point.b)) {
                                element.replaceSprite(element.textureName);
                                image = element;
                            } else {
                                element.replaceSprite(element.labelKey);
                            }
                        }
                    }
                    Drawing.releasePoint(point);

                }
                // Only the first card hit is kept, so dragging over other cards does not change
                // the held selection.
                if (obj == null) {
                    obj = image;
                }
                // A card is chosen only when a tap or release arrives while one is held. Selection
                // therefore completes on lift, not on press.
                if (tap || released) {


                    if (obj != null) {

                        updateCardFaces(obj, true);
                        sels.addElement(obj);
                        // With two cards selected, the textures are compared ignoring case. Both
                        // cards are marked ready either way, which keeps them out of the touch
                        // preview until KO_SEQUENCE undoes that for a miss.
                        if (sels.size() >= 2) {

                            boolean found = false;
                            if ((sels.size() >= 2) && (sels.get(0).textureName.equalsIgnoreCase(sels.get(1).textureName))) {
                                found = true;
                            }


                            if (found) {
                                state = OK_SEQUENCE;
                                time2 = 0;
                            } else {
                                state = KO_SEQUENCE;
                            }
                            sels.get(0).ready = true;
                            sels.get(1).ready = true;
                            aciertos++;
                            overlay.setWidgetValue(PairsHudScreen.movementQtyId, String.valueOf(aciertos));
                        } else {
                            // The first card of an attempt is marked ready at once, so the touch
                            // preview cannot turn it back while the second card is being picked.
                            sels.get(0).ready = true;
                            state = READ_SEQUENCE;
                        }
                    }
                    obj = null;
                }

            }
        } else if (state.equals(OK_SEQUENCE)) {
            // A matched pair stays ready and face up. Clearing sels starts the next attempt and
            // num counts the pair.
            sels.get(0).ready = true;
            sels.get(1).ready = true;
            sels.removeAllElements();
            num++;
            state = READ_SEQUENCE;
            info = null;
            // In two-player mode a match adds 10 points to the current player: player 1's score is
            // kept in moves and player 2's in hits. The player keeps the turn.
            if (gameState != null && gameState.maxTime == 151) {
                int score = 0;
                if (gameState.cols == 2) {
                    score = gameState.hits;
                    score += 10;
                    gameState.hits = score;
                    overlay.setWidgetText(PairsHudScreen.player2PointsId, String.valueOf(score), null);
                } else {
                    score = gameState.moves;
                    score += 10;
                    gameState.moves = score;
                    overlay.setWidgetText(PairsHudScreen.player1PointsId, String.valueOf(score), null);
                }
            }
        } else if (state.equals(KO_SEQUENCE)) {
            // delta is accumulated so the mismatched pair stays visible for currentDelay seconds,
            // 0.5 s by default, before both cards turn face down and become selectable again.
            accumDelay += delta;
            if (accumDelay >= currentDelay) {
                for (int i = 0; i < sels.size(); i++) {
                    sels.get(i).ready = false;
                    updateCardFaces(sels.get(i), false);
                }
                state = READ_SEQUENCE;
                accumDelay = 0;
                sels.removeAllElements();
                if (gameState != null && gameState.maxTime == 151) {
                    setLayerVisible(PairsHudScreen.playerInfoId, false);

                    // a miss passes the turn to the other player
                    if (gameState.cols == 1) {
                        overlay.setWidgetText(PairsHudScreen.player1PointsId, String.valueOf(gameState.moves), null);
                        gameState.cols = 2;
                    } else {
                        overlay.setWidgetText(PairsHudScreen.player2PointsId, String.valueOf(gameState.hits), null);
                        gameState.cols = 1;
                    }
                } else {
                    fallos++;
                    errores++;
                    overlay.setWidgetValue(PairsHudScreen.failsQtyId, String.valueOf(fallos));
                }
            }
        } else if (state.equals(GAME_OVER)) {
            info = 6;
        } else if (state.equals(CLEAR_GAME)) {
            // The winner is decided by comparing scores: moves higher gives 1, a tie gives 0 and
            // hits higher gives 2. The result goes into lastIndex.
            if (gameState.maxTime == 151) {
                int winner = 0;
                if (gameState.moves > gameState.hits) {
                    winner = 1;
                } else if (gameState.moves == gameState.hits) {
                    winner = 0;
                } else {
                    winner = 2;
                }
                gameState.lastIndex = winner;
                info = 48;
            } else {
                saveResults();
                info = 10;
            }
            // When maxTime is 150, the limits can replace the clear result with a challenge
            // outcome.
            if (gameState.maxTime == 150) {
                info = checkLimits(info);
            }
        } else if (state.equals(CHALLENGE_COMPLETED)) {
            // Both challenge outcomes fold the session into gameState first. The completed branch
            // passes true to mark success, and the failed branch passes null, which leaves the
            // success flag unchanged.
            commitScore();
            updateChallenges(true, gameState.bonus, gameState.combo, gameState.correctMoves);
            info = 11;
        } else if (state.equals(CHALLENGE_KO)) {
            info = 16;
            commitScore();
            updateChallenges(null, gameState.bonus, gameState.combo, gameState.correctMoves);
        }


        // The timer runs only during play. It shows elapsed seconds when targetTime is 0,
        // otherwise the seconds left: targetTime 60 with timer 12.7 shows 47.
        if (state.equals(READ_SEQUENCE) || state.equals(OK_SEQUENCE) || state.equals(KO_SEQUENCE)) {
            timer += delta;
            if (targetTime == 0F) {
                overlay.setWidgetValue(PairsHudScreen.remainingTimeLabelId, String.valueOf((int) timer));
            } else {
                overlay.setWidgetValue(PairsHudScreen.remainingTimeLabelId, String.valueOf((int) (targetTime - timer)));
            }
        }

        // Limit checks are skipped on frames that already return one of the end results 6, 10, 11
        // or 16.
        if (info != null && (info.equals(6) || info.equals(10) || info.equals(11) || info.equals(16))) {

        } else {
            // Limits apply only when maxTime is 150. Exceeding a non-zero time limit, or having
            // more fails than maxFallos, ends the game unless checkLimits has moved it to a
            // challenge outcome.
            if (targetTime!=0F&&timer > targetTime && (gameState.maxTime == 150)) {
                outOfTime = true;
            } else if (maxFallos!= -1 && fallos > maxFallos && (gameState.maxTime == 150)) {
                outOfTime = true;
            }

            if (outOfTime) {
                info = checkLimits(info);
                if (!state.equals(CLEAR_GAME) && !state.equals(CHALLENGE_COMPLETED) && !state.equals(CHALLENGE_KO)) {
                    state = GAME_OVER;
                }
            }
        }

        //Comprobación de fin de juego
        if (num != 0 && num == level) {
            if (!state.equals(CLEAR_GAME) && !state.equals(CHALLENGE_COMPLETED) && !state.equals(CHALLENGE_KO)) {
                state = CLEAR_GAME;
            }
        }

        showScore = true;
        // Back is ignored while the cards are being shown. Otherwise it hides the score and
        // returns -4.
        if (keyBack && !state.equals(SHOW_SEQUENCE)) {
            showScore = false;
            info = -4;
            ((m) b.e.c.a_2.j_2).g(true);
        }
        if (info != null && info.equals(10008)) {
            showScore = false;
            info = 10008;
            ((m) b.e.c.a_2.j_2).g(true);
        }
        return info;
    }

    @Override
    public void buildScene() {
        // Moving straight to LOAD_SEQUENCE deals the cards. INIT holds until this call is made.
        state = LOAD_SEQUENCE;
        onResume();
    }

    @Override
    public void createLevel() {
        // The two-player HUD map is chosen on the same maxTime test. Only the single-player HUD is
        // seeded with the initial countdown, for example (int) 7.5 gives 7, and zero counters.
        if (gameState != null && gameState.maxTime == 151) {
            overlay = new PairsHudScreen(game, "HUD_twin_pairs_multiplayer.tmx");
        } else {
            overlay = new PairsHudScreen(game, "HUD_twin_pairs.tmx");
            overlay.setWidgetValue(PairsHudScreen.remainingTimeLabelId, String.valueOf((int) time1));
            overlay.setWidgetValue(PairsHudScreen.movementQtyId, "0");
            overlay.setWidgetValue(PairsHudScreen.failsQtyId, "0");
        }
    }

    @Override
    public void loadAssets() {
        h loader;
        c.b.a.m.i.b_2 scr;
        // The board map follows the grid size and falls back to the 3x4 map when no size is given.
        if (levelConfig.getSize() != null) {
            loader = new h();
            scr = loader.l("maps/twin_pairs_" + levelConfig.getSize() + ".tmx");
        } else {
            loader = new h();
            scr = loader.l("maps/twin_pairs_3x4.tmx");
        }
        stage = scr;
    }

    @Override
    public void onBack() {
        {
            // For a randomized level pack the pack is reshuffled, and every card takes the new
            // item key as its name and name_1_off as its face-down texture.
            if (levelConfig != null && levelConfig.isRandomized() && levelConfig instanceof LevelPack) {

                ((LevelPack) levelConfig).reshuffle();
                PackSource cfg = levelConfig;
                if (cfg != null) {
                    texture = cfg.getPack();
                }


                for (int i = 0; i < buttons.size(); i++) {
                    LocalizedSprite element = buttons.elementAt(i);
                    element.name = cfg.getItemKey();
                    element.labelKey = element.name + "_" + 1 + "_off";
                }
            }
        }


        // A finished state takes 5 s off the time limit. With a positive bestTime the time already
        // used is also subtracted.
        if (gameState != null && gameState.finished) {
            targetTime -= 5f;
        }

        if (gameState != null && gameState.bestTime != null && gameState.bestTime > 0) {
            targetTime -= timer;
        }

        // The score is committed before resetGame zeroes the counters, so this session's figures
        // reach gameState first.
        commitScore();
        onResume();

        resetGame();

        // When a challenge id is set, the fail count restarts from the running total. For example,
        // correctMoves 2 plus errores 3 committed gives 5 fails shown.
        if (gameState != null && gameState.highScore != null) {
            fallos = gameState.correctMoves;
            overlay.setWidgetValue(TwinPairsScreen.failsQtyId, String.valueOf(fallos));
        }

        // The state goes back to NOTHING so the cards slide in again. In two-player mode the
        // starting player alternates.
        state = NOTHING;
        num = 0;
        if (gameState.maxTime == 151) {
            if (gameState.cols == 1) {
                gameState.cols = 2;
            } else {
                gameState.cols = 1;
            }
        }
        // turnos follows the running combo after it is bumped by one, and checkLimits compares it
        // with maxTurnos.
        gameState.addCombo(1);
        turnos = gameState.combo;

        // Clearing settled makes BLOCKS_INIT wait for every card to settle again.
        for (int b = 0; b < buttons.size(); b++) {
            final LocalizedSprite sprite = buttons.elementAt(b);
            sprite.state.settled = false;
            sprite.dirty = false;
        }
    }

    /**
     * Restarts the same deal: textureName is not cleared, so the cards show their previous faces
     * again from the memorizing phase, or go straight to reading if time1 is not positive.
     */
    @Override
    public void onExit() {

        onResume();

        resetGame();

        state = (time1 > 0) ? SHOW_SEQUENCE : READ_SEQUENCE;
    }

    @Override
    public void onLeave() {
        // Commits the session, records challenge results without changing the success flag, then
        // stores the results.
        commitScore();
        updateChallenges(null, gameState.bonus, gameState.combo, gameState.correctMoves);
        saveResults();
    }

    /**
     * Zeroes the round counters and timers, hides every HUD layer, and turns all cards face down
     * and unready. firstTime is set so the next BLOCKS_INIT repeats the slide-in.
     */
    public void resetGame() {

        time2 = 0;
        currentDelay = 0.5f;
        accumDelay = 0;
        num = 0;
        obj = null;
        timer = 0f;
        aciertos = 0;
        fallos = 0;
        errores = 0;
        firstTime = true;

        setLayerVisible(PairsHudScreen.memorizeLabelId, false);
        setLayerVisible(PairsHudScreen.remainingTimeLabelId, false);
        setLayerVisible(PairsHudScreen.watchId, false);
        setLayerVisible(PairsHudScreen.hudId, false);
        setLayerVisible(PairsHudScreen.movementQtyId, false);
        setLayerVisible(PairsHudScreen.writeLabelId, false);
        setLayerVisible(PairsHudScreen.playerInfoId, false);
        setLayerVisible(PairsHudScreen.failsId, false);
        setLayerVisible(PairsHudScreen.failsQtyId, false);
        setLayerVisible(PairsHudScreen.player1Id, false);
        setLayerVisible(PairsHudScreen.player1PointsId, false);
        setLayerVisible(PairsHudScreen.player2Id, false);
        setLayerVisible(PairsHudScreen.player2PointsId, false);

        overlay.setWidgetValue(PairsHudScreen.movementQtyId, String.valueOf(aciertos));
        overlay.setWidgetValue(PairsHudScreen.failsQtyId, String.valueOf(fallos));
        for (int b = 0; b < buttons.size(); b++) {
            final LocalizedSprite sprite = buttons.elementAt(b);
            sprite.ready = false;
            sprite.replaceSprite(sprite.labelKey);
        }
        sels.removeAllElements();
        aciertos = 0;
        gameState.totalCards = 0;
        gameState.progress = 0f;
        // fallos and errores were zeroed above, so both gameState fields are set to 0 here.
        gameState.elapsed = fallos;
        gameState.errorCount = errores;
    }

    /**
     * A null sender affects every card, otherwise only that card. hellYeah true shows the face
     * texture, false shows the face-down labelKey.
     */
    public final void updateCardFaces(LocalizedSprite sender, boolean hellYeah) {
        LocalizedSprite v;
        for (int i = 0; i < buttons.size(); i++) {
            v = buttons.elementAt(i);

            if ((v == sender || sender == null) && hellYeah == true)
                v.replaceSprite(v.textureName);
            else if ((v == sender || sender == null) && hellYeah == false)
                v.replaceSprite(v.labelKey);
        }
    }

    /**
     * Adds this session into the running totals: attempts, play seconds into bonus, and misses
     * into correctMoves. The totals are then recomputed.
     */
    public final void commitScore() {
        gameState.totalMoves += aciertos;
        gameState.bonus += timer;
        gameState.correctMoves += errores;
        gameState.computeAccuracy();
    }

    /**
     * Updates the challenge whose id equals gameState.highScore. A null or -1 record counts as
     * unset. Time and fails are replaced only by a lower value, rounds only by a higher one: a
     * stored time of 42.0 gives way to 37.5. Challenges are saved whenever the list exists, even
     * without a match.
     */
    public final void updateChallenges(Boolean success, Float recordTime, Integer records, Integer recordFails) {
        if (game != null) {
            if (game.audioManager != null) {
                if (game.audioManager.challenges != null) {
                    ArrayList<ChallengeConfig> myList = game.audioManager.challenges.getTwinPairsChallengesList();
                    if (myList != null) {
                        for (ChallengeConfig conf : myList) {
                            if (gameState != null && gameState.highScore != null) {
                                if (conf.getId() != null && conf.getId().equals(gameState.highScore)) {
                                    if (success != null) {
                                        conf.setSuccess(success);
                                    }
                                    if (recordTime != null && (conf.getRecordTime() == null || conf.getRecordTime() == -1F || (conf.getRecordTime() != null && conf.getRecordTime() >= 0F && conf.getRecordTime() > recordTime))) {
                                        conf.setRecordTime(recordTime);
                                    }
                                    if (records != null && (conf.getRecordRounds() == null || conf.getRecordRounds() == -1 || (conf.getRecordRounds() != null && conf.getRecordRounds() >= 0 && conf.getRecordRounds() < records))) {
                                        conf.setRecordRounds(records);
                                    }
                                    if (recordFails != null && (conf.getRecordFails() == null || conf.getRecordFails() == -1F || (conf.getRecordFails() != null && conf.getRecordFails() >= 0 && conf.getRecordFails() > recordFails))) {
                                        conf.setRecordFails(recordFails);
                                    }
                                }
                            }
                        }
                        game.audioManager.saveChallenges();
                    }
                }
            }
        }
    }

    /**
     * Writes the session figures into gameState, then adds them to this screen's player stats and
     * extends the streak by one.
     */
    public final void saveResults() {
        gameState.totalCards = aciertos;
        gameState.progress = timer;
        gameState.elapsed = fallos;
        gameState.errorCount = errores;
        gameState.computeErrorRate();
        if (game != null && game.screenState != null) {
            PlayerStats states = game.screenState.statsFor(TwinPairsGame.this);

            if (states != null) {
                states.losses += errores;
                states.wins += aciertos;
                states.rate += timer;
                states.addStreak(1);

            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // The random generator goes back to the pool after the base screen is disposed.
        Drawing.releaseRandom(random2);
    }

    /**
     * Hiding a layer resets its widget first. Showing it only makes it visible.
     */
    public final void setLayerVisible(final int id, final boolean value) {
        if (value == false) {
            overlay.resetWidget(id);
        }
        overlay.setWidgetVisible(id, value);
    }


    /**
     * Runs three checks in order, and a later one overrides an earlier one. Reaching maxTurnos
     * completes the challenge. Reaching a non-zero time limit completes it only when there is no
     * fail limit. Exceeding maxFallos fails it, for example 4 fails against a limit of 3. Any hit
     * returns -1, otherwise info comes back unchanged.
     */
    public Integer checkLimits(Integer info) {
        if ((turnos >= maxTurnos) && (maxTurnos != -1)) {
            state = CHALLENGE_COMPLETED;
            info = -1;

        }
        if (targetTime!= -1F &&(!(targetTime == 0F)) && (timer >= targetTime)) {
            if (maxFallos == -1) {
                state = CHALLENGE_COMPLETED;
                info = -1;
            }
        }
        if ((fallos > maxFallos) && (maxFallos != -1)) {
            state = CHALLENGE_KO;
            info = -1;
        }
        return info;
    }
}
