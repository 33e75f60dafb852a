/*
 * Runs a number-sequence memory game. Numbered blocks are shown face-up for a set time, then
 * hidden, and the player must tap them in the order shown on a reference block. update() is a
 * per-frame state machine over State: blocks slide in, numbers are dealt, the panel is revealed,
 * taps are judged with short OK/KO pauses, and end states run. update() returns a non-null Integer
 * code when the flow manager should act. The fields hold the shared round progress, and
 * resetLevel, commitStats and submitScore clear it or copy it into GameState and player stats. A
 * gameState.maxTime of 151 turns on two-player turns, and 150 turns on challenge limits.
 */
package app.memory.numbers;

import app.game.BaseScreen;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.PlayerStats;
import app.challenge.ChallengeConfig;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import game.pack.LevelPack;
import game.pack.PackSource;
import game.sprite.LocalizedSprite;
import game.sprite.SimpleLocalizedSprite;
import game.sprite.SpriteBase;
import app.util.Drawing;
import app.util.ScreenScale;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import c.b.a.j.a.l;
import c.b.a.j.a.m;
import c.b.a.m.e_2;
import c.b.a.m.i.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

public class MemoryNumbersLevel extends BaseScreen {
    /**
     * Current phase, read once per frame by update; buildScene, onBack and onExit also set it
     * directly.
     */
    public State state;
    public float showElapsed = 0.0F;
    /**
     * Seconds the panel stays face-up. The constructor sets it from the grid size: 2x2 gives 5,
     * 2x3 gives 7.5, 3x3 gives 11.25 and 4x4 gives 20; any other size keeps 5.
     */
    public float showDuration = 5.0F;
    public float okElapsed = 0.0F;
    /**
     * Pause in seconds after a correct tap before reading resumes.
     */
    public float okDuration = 0.5F;
    /**
     * Numbered block found under the current press. It is set only while no block is open and is
     * cleared on every tap or release.
     */
    public LocalizedSprite openBlock;
    /**
     * Number of numbered (non-Simple) blocks dealt in LOAD_PANEL. When streak reaches it, the
     * level is cleared.
     */
    public int blockCount = 0;
    /**
     * Position in sequence that the next tap must match. It wraps to 0 after the last entry.
     */
    public int sequenceIndex = 0;
    /**
     * Correct taps in a row. A miss resets it to 0.
     */
    public int streak = 0;
    /**
     * Distinct values 1..20, one drawn per button and then consumed as they are assigned to
     * blocks.
     */
    public Vector<Integer> numbers = new Vector<>();
    /**
     * Numbered blocks in the order they must be tapped, shuffled after dealing.
     */
    public Vector<LocalizedSprite> sequence = new Vector<>();
    /**
     * Blocks revealed by the current tap. Only element 0 is judged, and OK_SEQUENCE and
     * KO_SEQUENCE empty it.
     */
    public Vector<LocalizedSprite> flippedBlocks = new Vector<>();
    /**
     * State that WAIT_PUSH enters once waitDuration has passed.
     */
    public State nextState;
    public float waitElapsed;
    public float waitDuration;
    public boolean pendingWait;
    public boolean firstFrame;
    /**
     * 0 means no limit, so the clock label counts up; any other value makes the label count down
     * from it.
     */
    public float timeLimit;
    public float playTime;
    /**
     * Taps judged so far, hits and misses alike, shown in the movement counter.
     */
    public int pairsFound;
    /**
     * Set to false by a hit and back to true by a miss. On a miss it decides whether sequenceIndex
     * steps forward or restarts at 0.
     */
    public boolean canAdvance;
    /**
     * Misses in single-player mode, checked against attemptLimit in challenge mode.
     */
    public int attempts;
    public int fails;
    /**
     * -1 means no miss limit.
     */
    public int attemptLimit;
    public int totalRounds;
    /**
     * -1 means no round limit; otherwise compared with totalRounds in applyChallengeRules.
     */
    public int roundLimit;
    public Random random2;

    /**
     * Reads the challenge limits from gameState. A limit whose value is null keeps its sentinel (0
     * or -1).
     */
    public MemoryNumbersLevel(GameFlowManager main, PackSource pkg, GameState res) {
        super(main, pkg, res);
        this.nextState = this.state = State.NOTHING;
        this.waitElapsed = 0.0F;
        this.waitDuration = 0.25F;
        this.pendingWait = false;
        this.firstFrame = true;
        this.timeLimit = 0.0F;
        this.playTime = 0.0F;
        this.pairsFound = 0;
        this.canAdvance = true;
        this.attempts = 0;
        this.fails = 0;
        this.attemptLimit = -1;
        this.totalRounds = 1;
        this.roundLimit = -1;
        Random rnd = Drawing.createRandom();
        this.random2 = rnd;
        if (this.gameState != null) {
            // In two-player mode the starting player is random: nextInt(2)+1 gives 1 or 2.
            if (this.gameState.maxTime == 151) {
                this.gameState.cols = rnd.nextInt(2) + 1;
            }

            if (this.gameState.bestTime != null) {
                this.timeLimit = (float) this.gameState.bestTime.intValue();
            }

            if (this.gameState.bestMoves != null) {
                this.attemptLimit = this.gameState.bestMoves.intValue();
            }

            if (this.gameState.bestErrors != null) {
                this.roundLimit = this.gameState.bestErrors.intValue();
            }

            if (this.levelConfig != null && this.levelConfig.getSize() != null) {
                if (!this.levelConfig.getSize().equals("2x2")) {
                    if (this.levelConfig.getSize().equals("2x3")) {
                        this.showDuration = 7.5F;
                    } else if (this.levelConfig.getSize().equals("3x3")) {
                        this.showDuration = 11.25F;
                    } else if (this.levelConfig.getSize().equals("4x4")) {
                        this.showDuration = 20.0F;
                    }
                } else {
                    this.showDuration = 5.0F;
                }
            }
        }

        ActivityHost platform = GameFlowManager.platformHandler;
        if (platform != null) {
            Preferences prefs = (Preferences) platform;
            // Screen name is "MemoryNumbers_" plus the pack id, or plus "0" when there is no pack.
            String prefsName = "MemoryNumbers_".concat(pkg != null ? String.valueOf(pkg.getPackId()) : "0");
            prefs.trackScreen(prefsName);
        }

    }

    /**
     * Advances one frame. null means stay on this screen. Depending on state it returns 22 (INIT),
     * 6 (game over), 10 or 48 (cleared, single or two-player), 11 or 16 (challenge end), -1
     * (challenge rule fired) or -4 (back).
     */
    @Override
    public Integer update(float delta) {
        Integer result = null;
        // The back press is consumed at the start of the frame but acted on only after the state
        // work, so this frame's state logic still runs.
        boolean backButton = this.sceneHandler.inputHandler.consumeBack();
        boolean instant;
        // Start of a round: hides every HUD part, disables the reserved widget and moves on after
        // one frame.
        if (this.state.equals(State.NOTHING)) {
            this.showElapsed = 0.0F;
            this.state = State.BLOCKS_INIT;
            this.setHudVisible(TwinPairsScreen.memorizeLabelId, false);
            this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, false);
            this.setHudVisible(TwinPairsScreen.handId, false);
            this.setHudVisible(TwinPairsScreen.watchId, false);
            this.setHudVisible(TwinPairsScreen.hudId, false);
            this.setHudVisible(TwinPairsScreen.movementQtyId, false);
            this.setHudVisible(TwinPairsScreen.writeLabelId, false);
            this.setHudVisible(TwinPairsScreen.player1Id, false);
            this.setHudVisible(TwinPairsScreen.player1PointsId, false);
            this.setHudVisible(TwinPairsScreen.player2Id, false);
            this.setHudVisible(TwinPairsScreen.player2PointsId, false);
            this.setHudVisible(TwinPairsScreen.playerInfoId, false);
            this.setHudVisible(TwinPairsScreen.failsId, false);
            this.setHudVisible(TwinPairsScreen.failsQtyId, false);
            this.overlay.setWidgetEnabled(TwinPairsScreen.reservedId, false);
        } else if (this.state.equals(State.BLOCKS_INIT)) {
            if (this.firstFrame) {
                // shift every block down by 1920 so it can move back into place
                for (int i = 0; i < this.buttons.size(); ++i) {
                    LocalizedSprite asset = (LocalizedSprite) this.buttons.get(i);
                    float spawnX = asset.location.a;
                    float spawnY = asset.location.b;
                    long fallOffset = ScreenScale.WORLD_HEIGHT;
                    asset.place(spawnX, spawnY + 1920L);
                    asset.dirty = true;
                }

                // On later frames each block moves toward its location. instant stays true only if
                // every block reports settled, and with no buttons it stays true at once.
                this.firstFrame = false;
                instant = false;
            } else {
                instant = true;

                for (int i = 0; i < this.buttons.size(); ++i) {
                    SpriteBase asset = (LocalizedSprite) this.buttons.get(i);
                    asset.moveTo(asset.location);
                    if (!asset.state.settled || !instant) {
                        instant = false;
                    }
                }
            }

            // INIT is reached only once every block has settled.
            if (instant) {
                this.state = State.INIT;
            }
        } else if (this.state.equals(State.INIT)) {
            // State is not changed here, so 22 is returned on every frame until another method
            // (such as buildScene) sets a new state.
            result = 22;
        } else {
            if (this.state.equals(State.LOAD_PANEL)) {
                // Draws one distinct value from 0..19 per button and stores it plus one, giving
                // 1..20. The retry loop can end only while at most 20 buttons exist.
                Vector<Integer> deck = Drawing.borrowVector();

                int value;
                for (int i = 0; i < this.buttons.size(); ++i) {
                    while (true) {
                        value = this.random2.nextInt(20);
                        if (!deck.contains(Integer.valueOf(value))) {
                            this.numbers.addElement(value + 1);
                            deck.add(value);
                            break;
                        }
                    }
                }

                // hand the scratch vector back to the shared pool
                if (Drawing.vectorPool != null && deck != null) {
                    deck.clear();
                    Drawing.vectorPool.push(deck);
                }

                // Each numbered block gets a random remaining value, used as its face texture
                // name_value_on, for example name_7_on. Values are drawn for Simple buttons too,
                // so with 5 buttons and 1 Simple block, 5 values are drawn, 4 are used and one
                // stays until resetLevel. If values run out, the block gets -1.
                for (int i = 0; i < this.buttons.size(); ++i) {
                    LocalizedSprite block = (LocalizedSprite) this.buttons.get(i);
                    if (!(block instanceof SimpleLocalizedSprite)) {
                        if (this.numbers.size() > 0) {
                            int index = this.random2.nextInt(this.numbers.size());
                            value = this.numbers.get(index).intValue();
                            this.numbers.remove(index);
                        } else {
                            value = -1;
                        }

                        block.textureName = block.name + "_" + value + "_on";
                        this.sequence.addElement(block);
                        ++this.blockCount;
                    }
                }

                // Shuffling makes the tap order independent of the numbers on the blocks.
                Collections.shuffle(this.sequence);
                this.state = State.SHOW_PANEL;
            } else {
                String label;
                // While within showDuration every numbered block is forced face-up each frame. On
                // the first frame past it, all of them are hidden and reading starts.
                if (this.state.equals(State.SHOW_PANEL)) {
                    this.setHudVisible(TwinPairsScreen.memorizeLabelId, true);
                    this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, true);
                    this.setHudVisible(TwinPairsScreen.handId, false);
                    this.setHudVisible(TwinPairsScreen.watchId, true);
                    this.setHudVisible(TwinPairsScreen.hudId, true);
                    this.setHudVisible(TwinPairsScreen.writeLabelId, false);
                    this.setHudVisible(TwinPairsScreen.playerInfoId, false);
                    this.setHudVisible(TwinPairsScreen.failsId, false);
                    this.setHudVisible(TwinPairsScreen.failsQtyId, false);
                    this.showElapsed += delta;
                    if (this.showElapsed <= this.showDuration) {
                        this.flipBlocks(null, true);
                    }

                    if (this.showElapsed > this.showDuration) {
                        this.flipBlocks(null, false);
                        this.showElapsed = 0.0F;
                        this.state = State.READ_SEQUENCE;
                        this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, false);
                    }

                    // The countdown is truncated and clamped: with showDuration 7.5 and 2.3 s
                    // elapsed the label shows 5, and on the frame that overshoots it shows 0
                    // instead of a negative number.
                    int showRemaining = (int) (this.showDuration - this.showElapsed);
                    label = String.valueOf(showRemaining < 0 ? 0 : showRemaining);
                    this.overlay.setWidgetValue(TwinPairsScreen.remainingTimeLabelId, label);
                } else if (this.state.equals(State.READ_SEQUENCE)) {
                    this.setHudVisible(TwinPairsScreen.memorizeLabelId, false);
                    this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, true);
                    this.setHudVisible(TwinPairsScreen.watchId, true);
                    this.setHudVisible(TwinPairsScreen.handId, true);
                    this.setHudVisible(TwinPairsScreen.hudId, true);
                    this.setHudVisible(TwinPairsScreen.movementQtyId, true);
                    this.setHudVisible(TwinPairsScreen.writeLabelId, true);
                    this.setHudVisible(TwinPairsScreen.failsId, true);
                    this.setHudVisible(TwinPairsScreen.failsQtyId, true);
                    this.overlay.setWidgetEnabled(TwinPairsScreen.reservedId, true);
                    // In two-player mode the timer is replaced by both players' scores and a turn
                    // label chosen by gameState.cols.
                    if (this.gameState != null && this.gameState.maxTime == 151) {
                        this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, false);
                        this.setHudVisible(TwinPairsScreen.handId, false);
                        this.setHudVisible(TwinPairsScreen.watchId, false);
                        this.setHudVisible(TwinPairsScreen.player1Id, true);
                        this.setHudVisible(TwinPairsScreen.player1PointsId, true);
                        this.setHudVisible(TwinPairsScreen.player2Id, true);
                        this.setHudVisible(TwinPairsScreen.player2PointsId, true);
                        this.setHudVisible(TwinPairsScreen.playerInfoId, true);
                        if (this.gameState.cols == 1) {
                            this.overlay.setWidgetText(TwinPairsScreen.playerInfoId,
                                    this.bundle.getString("game.memory.twin.pairs.hud.player.1.turn.label"), null);
                        } else if (this.gameState.cols == 2) {
                            this.overlay.setWidgetText(TwinPairsScreen.playerInfoId,
                                    this.bundle.getString("game.memory.twin.pairs.hud.player.2.turn.label"), null);
                        }
                    }

                    // Taps are read only while running is set. sequence must be non-empty here,
                    // because the current target is read unconditionally.
                    if (this.running) {
                        // Simple blocks act as the prompt: each shows the face of the block that
                        // must be tapped next.
                        label = this.sequence.get(this.sequenceIndex).textureName;

                        for (int i = 0; i < this.buttons.size(); ++i) {
                            LocalizedSprite block = (LocalizedSprite) this.buttons.get(i);
                            if (block instanceof SimpleLocalizedSprite) {
                                block.textureName = label;
                                block.replaceSprite(label);
                            }
                        }

                        // The tap and the release are one-shot, while touchDown stays true for as
                        // long as the press is held.
                        instant = this.sceneHandler.inputHandler.consumeTap();
                        boolean touching = this.sceneHandler.inputHandler.touchDown;
                        boolean releaseHit = this.sceneHandler.inputHandler.consumeRelease();
                        if (touching || instant) {
                            LocalizedSprite hitSprite;
                            // Hit-testing happens only when no block is open. The touch is
                            // converted through the camera into world coordinates and tested
                            // against every unsolved numbered block. The block under it shows its
                            // face and the others show their face-down key; if bounds overlap, the
                            // last block that contains the point wins.
                            if (this.showScore && this.openBlock == null) {
                                this.scale += ((l) b.e.c.a_2.h).b();
                                c.b.a.n.l touchPoint = Drawing.obtainPoint();
                                int rawX = ((m) b.e.c.a_2.j_2).b();
                                int rawY = ((m) b.e.c.a_2.j_2).c();
                                c.b.a.n.n.b_2 worldPos = this.camera.a(rawX, rawY);
                                touchPoint.a = Math.round(worldPos.a.a);
                                touchPoint.b = Math.round(worldPos.a.b);
                                touchPoint.c_4 = Math.round(worldPos.a.c_4);
                                hitSprite = null;

                                for (int i = 0; i < this.buttons.size(); ++i) {
                                    LocalizedSprite block = (LocalizedSprite) this.buttons.get(i);
                                    if ((this.openBlock == null || this.openBlock == block)
                                            && !(block instanceof SimpleLocalizedSprite) && !block.ready) {
                                        if (block.getBounds().a(touchPoint.a, touchPoint.b)) {
                                            block.replaceSprite(block.textureName);
                                            hitSprite = block;
                                        } else {
                                            block.replaceSprite(block.labelKey);
                                        }
                                    }
                                }

                                Drawing.releasePoint(touchPoint);
                            } else {
                                hitSprite = null;
                            }

                            // The first block hit during a press stays open until the tap or
                            // release below, even if the finger moves on.
                            if (this.openBlock == null) {
                                this.openBlock = hitSprite;
                            }
                        }

                        // A tap or a release resolves the open block: it is revealed, recorded and
                        // checked against the block at sequenceIndex.
                        if (instant || releaseHit) {
                            if (this.openBlock != null) {
                                this.flipBlocks(this.openBlock, true);
                                this.flippedBlocks.addElement(this.openBlock);
                                boolean match = false;
                                if (this.flippedBlocks.size() >= 1
                                        && this.sequence.size() > 0
                                        && this.sequenceIndex < this.sequence.size()
                                        && ((LocalizedSprite) this.flippedBlocks.get(0)).textureName == this.sequence
                                        .get(this.sequenceIndex).textureName) {
                                    match = true;
                                }

                                // On a hit, ready is set so hit-tests skip the block, and index
                                // and streak advance. For example, with 4 blocks a hit at index 3
                                // wraps the index to 0.
                                if (match) {
                                    this.canAdvance = false;
                                    this.showElapsed = 0.0F;
                                    ((LocalizedSprite) this.flippedBlocks.get(0)).ready = true;
                                    ++this.sequenceIndex;
                                    ++this.streak;
                                    if (this.sequenceIndex >= this.sequence.size()) {
                                        this.sequenceIndex = 0;
                                    }

                                    this.nextState = State.OK_SEQUENCE;
                                } else {
                                    if (this.canAdvance
                                            && this.sequenceIndex < this.sequence.size() - 1) {
                                        ++this.sequenceIndex;
                                    } else {
                                        this.sequenceIndex = 0;
                                    }

                                    this.streak = 0;
                                    this.nextState = State.KO_SEQUENCE;
                                    this.canAdvance = true;
                                }

                                // Every judged tap goes through WAIT_PUSH before OK_SEQUENCE or
                                // KO_SEQUENCE runs.
                                this.pendingWait = true;
                                ++this.pairsFound;
                                label = String.valueOf(this.pairsFound);
                                this.overlay.setWidgetValue(TwinPairsScreen.movementQtyId, label);
                            }

                            // Cleared even when no block was hit, so the next press starts a fresh
                            // hit-test.
                            this.openBlock = null;
                        }

                        if (this.pendingWait) {
                            this.state = State.WAIT_PUSH;
                        }
                    }
                } else if (this.state.equals(State.OK_SEQUENCE)) {
                    // Keeps the correct block revealed for okDuration, then resumes reading with
                    // an empty flippedBlocks.
                    this.okElapsed += delta;
                    if (this.okElapsed >= this.okDuration) {
                        this.state = State.READ_SEQUENCE;
                        this.okElapsed = 0.0F;
                        this.flippedBlocks.removeAllElements();
                    }
                } else if (this.state.equals(State.KO_SEQUENCE)) {
                    // flipBlocks(null, false) hides every numbered block and clears all ready
                    // flags, so after a miss the whole sequence must be entered again; streak was
                    // already reset.
                    this.flipBlocks(null, false);
                    this.flippedBlocks.removeAllElements();
                    this.state = State.READ_SEQUENCE;
                    // In two-player mode a miss ends the turn: the current player's points are
                    // shown and cols switches to the other player. In single-player mode the miss
                    // is counted.
                    if (this.gameState.maxTime == 151) {
                        this.setHudVisible(TwinPairsScreen.playerInfoId, false);
                        if (this.gameState.cols == 1) {
                            label = String.valueOf(this.gameState.moves);
                            this.overlay.setWidgetText(TwinPairsScreen.player1PointsId, label, null);
                            this.gameState.cols = 2;
                        } else {
                            label = String.valueOf(this.gameState.hits);
                            this.overlay.setWidgetText(TwinPairsScreen.player2PointsId, label, null);
                            this.gameState.cols = 1;
                        }
                    } else {
                        ++this.attempts;
                        ++this.fails;
                        label = String.valueOf(this.attempts);
                        this.overlay.setWidgetValue(TwinPairsScreen.failsQtyId, label);
                    }
                } else if (this.state.equals(State.WAIT_PUSH)) {
                    // Accumulates the value returned by that source, not delta, until waitDuration
                    // (0.25) is reached, then enters the state queued in nextState.
                    this.waitElapsed += ((l) b.e.c.a_2.h).b();
                    if (this.waitElapsed >= this.waitDuration) {
                        this.pendingWait = false;
                        this.waitElapsed = 0.0F;
                        this.state = this.nextState;
                    }
                } else if (this.state.equals(State.GAME_OVER)) {
                    result = 6;
                } else if (this.state.equals(State.CLEAR_GAME)) {
                    // Two-player mode credits whoever's turn it is, 1 through addMoves or 2
                    // through addHits, and records that player in lastIndex. Single-player mode
                    // submits the score. In challenge mode the result then goes through
                    // applyChallengeRules, which may replace it with -1 and switch state.
                    if (this.gameState.maxTime == 151) {
                        if (this.gameState.cols == 1) {
                            this.gameState.lastIndex = 1;
                            this.gameState.addMoves(1);
                        } else {
                            this.gameState.lastIndex = 2;
                            this.gameState.addHits(1);
                        }

                        result = 48;
                    } else {
                        this.submitScore();
                        result = 10;
                    }

                    if (this.gameState.maxTime == 150) {
                        result = this.applyChallengeRules(result);
                    }
                } else if (this.state.equals(State.CHALLENGE_COMPLETED)) {
                    // Success is recorded as TRUE, along with the accumulated time, round and miss
                    // totals.
                    this.commitStats();
                    this.updateChallengeRecords(Boolean.TRUE, this.gameState.bonus, this.gameState.combo, this.gameState.correctMoves);
                    result = 11;
                } else if (this.state.equals(State.CHALLENGE_KO)) {
                    // completed is null here, so a failed challenge leaves its success flag as it
                    // was.
                    result = 16;
                    this.commitStats();
                    this.updateChallengeRecords(null, this.gameState.bonus, this.gameState.combo, this.gameState.correctMoves);
                }
            }
        }

        // The play clock runs only in the reading, OK and KO states; it does not run during the
        // reveal or WAIT_PUSH.
        if (this.state.equals(State.READ_SEQUENCE)
                || this.state.equals(State.OK_SEQUENCE)
                || this.state.equals(State.KO_SEQUENCE)) {
            this.playTime += delta;
            if (this.timeLimit == 0.0F) {
                this.overlay.setWidgetValue(TwinPairsScreen.remainingTimeLabelId, String.valueOf((int) this.playTime));
            } else {
                this.overlay.setWidgetValue(TwinPairsScreen.remainingTimeLabelId, String.valueOf((int) (this.timeLimit - this.playTime)));
            }
        }

        if (result == null || !result.equals(6) && !result.equals(10)
                && !result.equals(11) && !result.equals(16)) {
            // in challenge mode, running past the time limit or the miss limit ends the game
            if (this.timeLimit != 0.0F
                    && this.playTime > this.timeLimit
                    && this.gameState.maxTime == 150
                    || this.attemptLimit != -1
                    && this.attempts > this.attemptLimit
                    && this.gameState.maxTime == 150) {
                // applyChallengeRules picks completed or KO. If no rule fires, for example when
                // the time has run out while a miss limit is also set and not passed, the state
                // falls through to GAME_OVER and the next frame returns 6.
                result = this.applyChallengeRules(result);
                if (this.state != State.CLEAR_GAME
                        && this.state != State.CHALLENGE_COMPLETED
                        && this.state != State.CHALLENGE_KO) {
                    this.state = State.GAME_OVER;
                }
            }
        }

        // Clears as soon as streak equals blockCount, for example 4 hits in a row on 4 blocks.
        // This replaces the WAIT_PUSH entered on that last hit.
        if (this.blockCount != 0
                && this.blockCount == this.streak
                && this.state != State.CLEAR_GAME
                && this.state != State.CHALLENGE_COMPLETED
                && this.state != State.CHALLENGE_KO) {
            this.state = State.CLEAR_GAME;
        }

        // showScore is set again every frame, so the hit-test gate is closed only on the frame
        // where back was pressed. Back is ignored while the panel is revealed.
        this.showScore = true;
        if (backButton && !this.state.equals(State.SHOW_PANEL)) {
            this.showScore = false;
            result = -4;
            ((m) b.e.c.a_2.j_2).g(true);
        }

        if (result != null && result.equals(10008)) {
            this.showScore = false;
            result = 10008;
            ((m) b.e.c.a_2.j_2).g(true);
        }

        return result;
    }

    /**
     * Picks the HUD layout by mode. Only the single-player HUD has its counters zeroed here.
     */
    @Override
    public void createLevel() {
        if (this.gameState.maxTime == 151) {
            this.overlay = new TwinPairsScreen(this.game, "HUD_memory_numbers_multiplayer.tmx");
        } else {
            this.overlay = new TwinPairsScreen(this.game, "HUD_memory_numbers.tmx");
            this.overlay.setWidgetValue(TwinPairsScreen.movementQtyId, "0");
            this.overlay.setWidgetValue(TwinPairsScreen.failsQtyId, "0");
        }
    }

    /**
     * Starts a new round. A randomized pack is reshuffled, and its texture and every block's name
     * and face-down key are rebound to the new item.
     */
    @Override
    public void onBack() {
        PackSource pkg = this.levelConfig;
        if (pkg != null && pkg.isRandomized() && pkg instanceof LevelPack) {
            ((LevelPack) pkg).reshuffle();
            PackSource current = this.levelConfig;
            if (current != null) {
                this.texture = current.getPack();
            }

            for (int i = 0; i < this.buttons.size(); ++i) {
                LocalizedSprite s = (LocalizedSprite) this.buttons.get(i);
                s.name = current.getItemKey();
                s.labelKey = s.name + "_1_off";
            }
        }

        // timeLimit carries over between rounds: it loses 5 s when gameState is finished and loses
        // the time already played when bestTime is positive. For example, a limit of 60 with 20 s
        // played leaves 40.
        if (this.gameState != null && this.gameState.finished) {
            this.timeLimit -= 5.0F;
        }

        if (this.gameState != null && this.gameState.bestTime != null && this.gameState.bestTime.intValue() > 0) {
            this.timeLimit -= this.playTime;
        }

        // Stats must be committed before resetLevel zeroes the counters they are taken from.
        this.commitStats();
        this.onResume();
        this.resetLevel();
        if (this.gameState != null && this.gameState.highScore != null) {
            // In a challenge the miss count carries across rounds: correctMoves holds the fails
            // that commitStats has added up.
            this.attempts = this.gameState.correctMoves;
            String attemptsLabel = String.valueOf(this.attempts);
            this.overlay.setWidgetValue(TwinPairsScreen.failsQtyId, attemptsLabel);
        }

        // NOTHING makes the next update run the intro again. The turn passes to the other player,
        // and the combo count becomes totalRounds for roundLimit.
        this.state = State.NOTHING;
        if (this.gameState.maxTime == 151) {
            if (this.gameState.cols == 1) {
                this.gameState.cols = 2;
            } else {
                this.gameState.cols = 1;
            }
        }

        this.gameState.addCombo(1);
        this.totalRounds = this.gameState.combo;

        // Marking blocks unsettled lets BLOCKS_INIT animate them again.
        for (int i = 0; i < this.buttons.size(); ++i) {
            SpriteBase asset = (LocalizedSprite) this.buttons.get(i);
            asset.state.settled = false;
            asset.dirty = false;
        }

    }

    /**
     * Each whereIs object in the objetos layer adds a HUD label using reservedId, which update
     * enables only while the sequence is being read. Each parentBlock object becomes a Simple
     * prompt block, built from the pack atlas with its on/off indexes (1 when the property is
     * missing) and added to the stage.
     */
    @Override
    public void onEnter() {
        for (e_2 obj : this.actorStage.q("objetos", "whereIs")) {
            c.b.a.m.h.d_2 area = (c.b.a.m.h.d_2) obj;
            if (this.overlay != null && this.overlay.widgets != null) {
                HudItem hudWhereIsItem = new HudItem(obj);
                hudWhereIsItem.fontSize = Integer.valueOf(45);
                HudLabel label = new HudLabel(
                        this.overlay,
                        hudWhereIsItem,
                        this.game.gameData,
                        Integer.valueOf(TwinPairsScreen.reservedId),
                        this.bundle.getString("game.memory.position.hud.where.is.label"),
                        Integer.valueOf(1)
                );
                this.overlay.widgets.add(label);
            }
        }

        for (e_2 obj : this.actorStage.q("objetos", "parentBlock")) {
            c.b.a.m.h.d_2 area = (c.b.a.m.h.d_2) obj;
            String levelConfigItemKey = this.levelConfig.getItemKey();
            String offBlockProp = (String) area.b.a.f("off");
            Integer offIdx = offBlockProp != null ? Integer.parseInt(offBlockProp) : 1;
            String onBlockProp = (String) area.b.a.f("on");
            Integer onIdx = onBlockProp != null ? Integer.parseInt(onBlockProp) : 1;
            c.b.a.l.r.m region = this.texture.l(
                    levelConfigItemKey + "_" + onIdx + "_off"
            );
            c.b.a.l.l regionTexture = region.a;
            float regionX = region.b;
            float regionY = region.c_4;
            float regionWidth = region.d;
            float regionHeight = region.e;

            c.b.a.l.r.m blockRegion = new c.b.a.l.r.m(
                    regionTexture,
                    regionX,
                    regionY,
                    regionWidth,
                    regionHeight
            );

            c.b.a.n.j bbox = area.c;
            float posX = bbox.a;
            float height = Math.abs(bbox.b - bbox.d);
            c.b.a.q.a.a_2 block = new SimpleLocalizedSprite(
                    blockRegion,
                    area,
                    posX,
                    height,
                    levelConfigItemKey,
                    levelConfigItemKey + "_" + onIdx + "_on",
                    levelConfigItemKey + "_" + offIdx + "_off",
                    this
            );

            block.g = 1.0F;
            block.h = 1.0F;
            this.actorStage.g.add(block);
        }

    }

    /**
     * Leaving mid-game still commits stats, updates the challenge record without touching success
     * and submits the score.
     */
    @Override
    public void onLeave() {
        this.commitStats();
        this.updateChallengeRecords(null, this.gameState.bonus, this.gameState.combo, this.gameState.correctMoves);
        this.submitScore();
    }

    /**
     * Zeroes the per-round counters, hides the HUD, shows every block face-down and unsolved,
     * empties the vectors and writes the zeroed counters into gameState. timeLimit and the limits
     * are left as they are, so the changes onBack makes to timeLimit are kept.
     */
    public void resetLevel() {
        this.showElapsed = 0.0F;
        this.okDuration = 0.5F;
        this.okElapsed = 0.0F;
        this.openBlock = null;
        this.playTime = 0.0F;
        this.blockCount = 0;
        this.streak = 0;
        this.pairsFound = 0;
        this.attempts = 0;
        this.fails = 0;
        this.pendingWait = false;
        this.firstFrame = true;
        this.setHudVisible(TwinPairsScreen.memorizeLabelId, false);
        this.setHudVisible(TwinPairsScreen.remainingTimeLabelId, false);
        this.setHudVisible(TwinPairsScreen.watchId, false);
        this.setHudVisible(TwinPairsScreen.hudId, false);
        this.setHudVisible(TwinPairsScreen.movementQtyId, false);
        this.setHudVisible(TwinPairsScreen.writeLabelId, false);
        this.setHudVisible(TwinPairsScreen.playerInfoId, false);
        this.setHudVisible(TwinPairsScreen.failsId, false);
        this.setHudVisible(TwinPairsScreen.failsQtyId, false);
        this.setHudVisible(TwinPairsScreen.player1Id, false);
        this.setHudVisible(TwinPairsScreen.player1PointsId, false);
        this.setHudVisible(TwinPairsScreen.player2Id, false);
        this.setHudVisible(TwinPairsScreen.player2PointsId, false);
        String label = String.valueOf(this.pairsFound);
        this.overlay.setWidgetValue(TwinPairsScreen.movementQtyId, label);
        label = String.valueOf(this.attempts);
        this.overlay.setWidgetValue(TwinPairsScreen.failsQtyId, label);

        for (int i = 0; i < this.buttons.size(); ++i) {
            LocalizedSprite block = (LocalizedSprite) this.buttons.get(i);
            block.ready = false;
            block.replaceSprite(block.labelKey);
        }

        this.flippedBlocks.removeAllElements();
        this.sequence.removeAllElements();
        this.numbers.removeAllElements();
        this.gameState.totalCards = this.pairsFound;
        this.gameState.elapsed = this.attempts;
        this.gameState.errorCount = this.fails;
    }

    /**
     * Acts on numbered blocks only. show with except null shows all of them, and show with except
     * set shows only except and leaves the rest alone. !show with except null hides all of them
     * and clears ready, and !show with except set hides only except.
     */
    public final void flipBlocks(LocalizedSprite except, boolean show) {
        for (int i = 0; i < this.buttons.size(); ++i) {
            LocalizedSprite block = (LocalizedSprite) this.buttons.get(i);
            if (!(block instanceof SimpleLocalizedSprite)) {
                if (block != except && except != null || !show) {
                    if ((block == except || except == null) && !show) {
                        block.ready = false;
                        block.replaceSprite(block.labelKey);
                    }
                } else {
                    block.replaceSprite(block.textureName);
                }
            }
        }

    }

    /**
     * Adds this round's taps, time and misses to the gameState totals. It must run before
     * resetLevel zeroes them.
     */
    public final void commitStats() {
        this.gameState.totalMoves += this.pairsFound;
        this.gameState.bonus += this.playTime;
        this.gameState.correctMoves += this.fails;
        this.gameState.computeAccuracy();
    }

    /**
     * Updates the challenge whose id equals gameState.highScore. A null or -1 record always takes
     * the new value. Time and fails are replaced only by lower values, for example 40 s becomes 35
     * but not 45, and rounds only by higher ones. The challenges are saved after the loop even
     * when none matched.
     */
    public final void updateChallengeRecords(Boolean completed, Float time, Integer streak, Integer fails) {
        if (this.game != null && this.game.audioManager != null && this.game.audioManager.challenges != null) {
            ArrayList<ChallengeConfig> list = this.game.audioManager.challenges
                    .getMemoryPositionChallengesList();
            if (list != null) {
                for (ChallengeConfig ch : list) {
                    if (this.gameState != null && this.gameState.highScore != null && ch.getId() != null && ch.getId().equals(this.gameState.highScore)) {
                        if (completed != null) {
                            ch.setSuccess(completed);
                        }

                        if (time != null && (ch.getRecordTime() == null || ch.getRecordTime().floatValue() == -1.0F || ch.getRecordTime() != null && ch.getRecordTime().floatValue() >= 0.0F && ch.getRecordTime().floatValue() > time.floatValue())) {
                            ch.setRecordTime(time);
                        }

                        if (streak != null && (ch.getRecordRounds() == null || ch.getRecordRounds().intValue() == -1 || ch.getRecordRounds() != null && ch.getRecordRounds().intValue() >= 0 && ch.getRecordRounds().intValue() < streak.intValue())) {
                            ch.setRecordRounds(streak);
                        }

                        if (fails != null && (ch.getRecordFails() == null || ch.getRecordFails().intValue() == -1.0F || ch.getRecordFails() != null && ch.getRecordFails().intValue() >= 0 && ch.getRecordFails().intValue() > fails.intValue())) {
                            ch.setRecordFails(fails);
                        }
                    }
                }

                this.game.audioManager.saveChallenges();
            }
        }
    }

    /**
     * Copies the round's results into gameState, computes the error rate and adds them to the
     * player's profile, counting one more streak.
     */
    public final void submitScore() {
        this.gameState.totalCards = this.pairsFound;
        this.gameState.progress = this.playTime;
        this.gameState.elapsed = this.attempts;
        this.gameState.errorCount = this.fails;
        this.gameState.computeErrorRate();
        if (this.game != null && this.game.screenState != null) {
            PlayerStats profile = this.game.screenState.statsFor(this);
            if (profile != null) {
                profile.losses += this.fails;
                profile.wins += this.pairsFound;
                profile.rate += this.playTime;
                profile.addStreak(1);
            }
        }

    }

    /**
     * The Random taken in the constructor is returned to the Drawing pool after base disposal.
     */
    @Override
    public void dispose() {
        super.dispose();
        Drawing.releaseRandom(this.random2);
    }

    /**
     * Entering LOAD_PANEL makes the next update deal numbers to the blocks.
     */
    @Override
    public void buildScene() {
        this.state = State.LOAD_PANEL;
        this.onResume();
    }

    /**
     * The map is chosen by grid size: "2x3" loads maps/sequence_2x3.tmx, and a null size loads
     * maps/sequence.tmx.
     */
    @Override
    public void loadAssets() {
        if (this.levelConfig.getSize() != null) {
            this.stage = (new h()).l(
                    ("maps/sequence_" + this.levelConfig.getSize()) + ".tmx"
            );
        } else {
            this.stage = (new h()).l("maps/sequence.tmx");
        }

    }

    /**
     * Resets the round and goes straight to the reveal, or to reading if showDuration is not
     * positive. nextState is made to match so WAIT_PUSH cannot jump back to an older state.
     */
    @Override
    public void onExit() {
        this.onResume();
        this.resetLevel();
        this.state = this.showDuration > 0.0F ? State.SHOW_PANEL : State.READ_SEQUENCE;
        this.nextState = this.state;
    }

    /**
     * Runs three checks in order, and a later one overrides an earlier one, so KO wins. For
     * example, roundLimit 3 with totalRounds 3 and attemptLimit 4 with attempts 5 ends in
     * CHALLENGE_KO. Returns -1 if any rule fired; otherwise the input comes back unchanged.
     */
    public Integer applyChallengeRules(Integer result) {
        if (this.roundLimit != -1 && this.totalRounds >= this.roundLimit) {
            this.state = State.CHALLENGE_COMPLETED;
            result = -1;
        }

        // The time rule completes the challenge only when no miss limit is set.
        if (this.timeLimit != -1.0F && this.timeLimit != 0.0F && this.playTime >= this.timeLimit && this.attemptLimit == -1) {
            this.state = State.CHALLENGE_COMPLETED;
            result = -1;
        }

        if (this.attemptLimit != -1 && this.attempts > this.attemptLimit) {
            this.state = State.CHALLENGE_KO;
            result = -1;
        }

        return result;
    }

    /**
     * Hiding a widget also resets it first; showing it does not.
     */
    public final void setHudVisible(int widgetId, boolean visible) {
        if (!visible) {
            this.overlay.resetWidget(widgetId);
        }

        this.overlay.setWidgetVisible(widgetId, visible);
    }

    /**
     * Phases of a round, roughly in the order update moves through them.
     */
    public enum State {
        NOTHING,
        BLOCKS_INIT,
        INIT,
        LOAD_PANEL,
        SHOW_PANEL,
        READ_SEQUENCE,
        OK_SEQUENCE,
        KO_SEQUENCE,
        WAIT_PUSH,
        GAME_OVER,
        CLEAR_GAME,
        CHALLENGE_COMPLETED,
        CHALLENGE_KO
    }
}
