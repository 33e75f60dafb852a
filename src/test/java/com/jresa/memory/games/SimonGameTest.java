/*
 * Plays Simon through the launcher by reading the game's own sequence lists and touching the
 * matching buttons, checking how sequences grow, how two-player turns alternate and end, and what
 * results and retries keep. start walks the menus, turns the player and mode selectors and passes
 * the prompt; awaitInput runs frames until READ_SEQUENCE, and repeat and miss call it before
 * tapping, so tests can chain them without waiting themselves. start, awaitInput and repeat are
 * also used by PauseTest and PlatformTest.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.PlayerStats;
import app.game.stage.GameModeMenu;
import app.game.stage.GameSelectScreen;
import app.game.stage.MemoryStartScreen;
import app.ui.scene.OptionSelector;
import app.ui.scene.Widget;
import game.memory.screens.MultiplayerHud;
import game.memory.screens.SimonGame;
import game.memory.screens.SimonGame.SimonState;
import game.memory.screens.SimonMenuScreen;
import game.memory.screens.SimonStatsHud;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Simon from the launcher: options, push to start, the sequence repeated by taps, the results. */
@RunWith(RobolectricTestRunner.class)
public class SimonGameTest {

    @Test
    public void onePlayerAppendsAStepPerRoundEndsOnAMistakeAndRetries() {
        GameDriver d = GameDriver.started();
        SimonGame g = start(d, 0, 0);
        List<Integer> before = new ArrayList<>();
        for (int round = 1; round <= 3; round++) {
            awaitInput(d, g);
            // Each round adds one step and keeps the earlier ones, checked against the copy taken
            // the round before.
            assertEquals(round, g.sequenceP1.size());
            assertEquals(before, g.sequenceP1.subList(0, round - 1));
            before = new ArrayList<>(g.sequenceP1);
            repeat(d, g, false);
        }
        // Three rounds repeated leave the combo at 4, one above the rounds completed.
        assertEquals(4, g.gameState.combo);
        miss(d, g);
        SimonStatsHud result = d.until(SimonStatsHud.class, 400);
        assertSame(g, result.parentScreen);
        PlayerStats stats = d.launcher.flow.screenState.statsFor(g);
        // Missing in round 4 records level 3 and 3 points, the rounds completed, with a streak of
        // 1.
        assertEquals(3, stats.level);
        assertEquals(3, stats.points);
        assertEquals(1, stats.streak);
        d.tap(1001);
        // Retry builds a new SimonGame under its prompt but gives it the same levelConfig and
        // gameState, with combo back at 1.
        SimonGame again = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        assertSame(g.levelConfig, again.levelConfig);
        assertSame(g.gameState, again.gameState);
        assertEquals(1, again.gameState.combo);
        d.tap(23);
        awaitInput(d, again);
        assertEquals(1, again.sequenceP1.size());
    }

    @Test
    public void twoPlayersEndWhenOnlyOneRepeatsAndRetryKeepsTheTallies() {
        GameDriver d = GameDriver.started();
        SimonGame g = start(d, 1, 0);
        assertEquals(151, g.gameState.maxTime);
        // cols holds the player on turn, 1 or 2; 3 - first is the other one, turning 1 into 2 and
        // 2 into 1.
        int first = g.gameState.cols;
        repeat(d, g, false);
        assertEquals(3 - first, g.gameState.cols);
        miss(d, g);
        MultiplayerHud result = d.until(MultiplayerHud.class, 400);
        assertSame(g, result.parentScreen);
        assertEquals(first, g.winner);
        // moves counts wins of player 1 and hits wins of player 2, so only the winner's tally
        // rises.
        assertEquals(first == 1 ? 1 : 0, g.gameState.moves);
        assertEquals(first == 2 ? 1 : 0, g.gameState.hits);
        d.tap(1001);
        SimonGame again = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        assertSame(g.gameState, again.gameState);
        // the loser of the first game wins this one, whoever starts
        d.tap(23);
        // Who starts the retry is not fixed, so repeat and miss are ordered so the first game's
        // loser repeats and its winner misses.
        boolean loserStarts = again.gameState.cols != first;
        if (loserStarts)
            repeat(d, again, false);
        miss(d, again);
        if (!loserStarts)
            repeat(d, again, false);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, again.winner);
        // The tallies survive the retry, so each player now has one win.
        assertEquals(1, again.gameState.moves);
        assertEquals(1, again.gameState.hits);
    }

    @Test
    public void twoPlayersGoOnWhenBothRepeatAndTieWhenBothMiss() {
        GameDriver d = GameDriver.started();
        SimonGame g = start(d, 1, 0);
        int first = g.gameState.cols;
        repeat(d, g, false);
        repeat(d, g, false);
        awaitInput(d, g);
        // After both repeat, the turn is back with the first player and the combo is 2.
        assertEquals(first, g.gameState.cols);
        assertEquals(2, g.gameState.combo);
        // the first player misses, the second repeats: the game ends after the finish blink
        miss(d, g);
        repeat(d, g, false);
        // Once the second player has repeated, the game is in FINISH_GAME before the result
        // screen.
        assertEquals(SimonState.FINISH_GAME, g.state);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, g.winner);
        d.tap(1001);
        SimonGame again = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        miss(d, again);
        miss(d, again);
        d.until(MultiplayerHud.class, 400);
        assertEquals(0, again.winner);
        // A tie adds to neither tally, so the sum stays at the one win from the first game.
        assertEquals(1, again.gameState.moves + again.gameState.hits);
    }

    @Test
    public void regenerateModeRedrawsTheWholeSequenceOneStepLonger() {
        GameDriver d = GameDriver.started();
        SimonGame g = start(d, 0, 1);
        // One mode step gives mode 602.
        assertEquals(602, g.gameState.rows);
        boolean redrawn = false;
        List<Integer> before = new ArrayList<>();
        // A redraw may by chance keep the earlier steps, so up to six rounds are tried until one
        // differs.
        for (int round = 1; round <= 6 && !redrawn; round++) {
            awaitInput(d, g);
            assertEquals(round, g.sequenceP1.size());
            redrawn = !before.equals(g.sequenceP1.subList(0, round - 1));
            before = new ArrayList<>(g.sequenceP1);
            repeat(d, g, false);
        }
        assertTrue(redrawn);
    }

    @Test
    public void reverseModeWantsTheSequenceBackwards() {
        GameDriver d = GameDriver.started();
        SimonGame g = start(d, 0, 2);
        assertEquals(603, g.gameState.rows);
        int backwards = 0;
        for (int round = 1; round <= 8; round++) {
            awaitInput(d, g);
            List<Integer> seq = new ArrayList<>(g.sequenceP1);
            List<Integer> reversed = new ArrayList<>(seq);
            java.util.Collections.reverse(reversed);
            boolean palindrome = seq.equals(reversed);
            // Round 1 and any palindrome read the same both ways and prove nothing; the first
            // other sequence is repeated backwards and must go on, the next one forwards and must
            // end the game.
            if (palindrome || backwards == 0) {
                repeat(d, g, true);
                assertEquals(round + 1, g.gameState.combo);
                if (!palindrome)
                    backwards++;
            } else {
                repeat(d, g, false);
                d.until(SimonStatsHud.class, 400);
                return;
            }
        }
        // Reached only if eight rounds pass without a second non-palindromic sequence.
        throw new AssertionError("no sequence to repeat forwards");
    }

    /** From the main menu through the Simon options (arrows tapped) past "push to start". */
    static SimonGame start(GameDriver d, int playerSteps, int modeSteps) {
        d.tap(12);
        d.until(GameSelectScreen.class, 5);
        d.tap(402);
        d.until(GameModeMenu.class, 5);
        d.tap(5002);
        SimonMenuScreen menu = d.until(SimonMenuScreen.class, 5);
        // Selectors are found by an option they offer, 151 for players and 602 for modes, not by
        // their position.
        for (int i = 0; i < playerSteps; i++)
            next(d, menu, 151);
        for (int i = 0; i < modeSteps; i++)
            next(d, menu, 602);
        d.tap(1001);
        // The game is taken from the prompt's parent before tap 23 starts it.
        SimonGame game = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        d.until(SimonGame.class, 5);
        return game;
    }

    /** Taps the next arrow of the option selector that offers the option. */
    private static void next(GameDriver d, SimonMenuScreen menu, int option) {
        // Touches the next arrow of every selector that offers the option, so each call advances
        // that selector once.
        for (Widget w : menu.widgets)
            if (w instanceof OptionSelector)
                for (Widget o : ((OptionSelector) w).options)
                    if (o.id == option) {
                        c.b.a.n.j p = ((OptionSelector) w).nextButton.position;
                        d.touch(p.a + p.c_4 / 2, p.b + p.d / 2);
                    }
    }

    /** The sequence of the player on turn. */
    private static List<Integer> sequence(SimonGame g) {
        // Player 2's list is read only when cols is 2; any other value reads player 1's.
        return g.gameState.cols == 2 ? g.sequenceP2 : g.sequenceP1;
    }

    /** Runs frames until the sequence has played and the game reads the taps. */
    static void awaitInput(GameDriver d, SimonGame g) {
        // Stops after 1000 frames, and the assertion below then fails.
        for (int i = 0; i < 1000 && g.state != SimonState.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(SimonState.READ_SEQUENCE, g.state);
    }

    /** Repeats the sequence of the player on turn, forwards or backwards. */
    static void repeat(GameDriver d, SimonGame g, boolean backwards) {
        awaitInput(d, g);
        // Copied before tapping, so the taps go through the sequence as it stood when input began.
        List<Integer> seq = new ArrayList<>(sequence(g));
        for (int i = 0; i < seq.size(); i++)
            tapTile(d, g, seq.get(backwards ? seq.size() - 1 - i : i));
    }

    /** Taps a wrong tile first. */
    static void miss(GameDriver d, SimonGame g) {
        awaitInput(d, g);
        // Taps the tile after the first expected one, wrapping past the last: with four buttons a
        // first step of 3 gives 0, and it always differs when there is more than one button.
        tapTile(d, g, (sequence(g).get(0) + 1) % g.buttons.size());
    }

    /** Touches the centre of a tile and waits out the hold after the release. */
    private static void tapTile(GameDriver d, SimonGame g, int index) {
        c.b.a.n.j b = g.buttons.get(index).getBounds();
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
        // Runs up to 30 frames while the game is in WAIT_PUSH, so the next tap comes after the
        // hold.
        for (int i = 0; i < 30 && g.state == SimonState.WAIT_PUSH; i++)
            d.frames(1);
    }
}
