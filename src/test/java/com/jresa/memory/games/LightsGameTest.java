/*
 * Plays the lights game end to end through GameDriver. start passes the chosen board size and
 * player count through the options to the start screen. awaitInput waits for READ_SEQUENCE; then
 * repeat taps every lit cell of the player on turn, and miss taps the lowest-index unlit cell.
 * sequenceP1 and sequenceP2 hold lit cell indexes into buttons, and gameState.cols selects the
 * player on turn as 1 or 2. A retry builds a new LightsGame that shares levelConfig and gameState,
 * so win tallies carry over.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.PlayerStats;
import app.game.stage.MemoryStartScreen;
import app.memory.screens.LightsGame;
import app.memory.screens.LightsGame.Phase;
import app.memory.screens.LightsMenuScreen;
import game.memory.screens.MultiplayerHud;
import game.memory.screens.SimonStatsHud;
import game.sprite.LocalizedSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lights from the launcher: options, push to start, the lit cells tapped, the results. */
@RunWith(RobolectricTestRunner.class)
public class LightsGameTest {

    @After
    public void noRemoteStore() {
        System.clearProperty("firestore.file");
    }

    @Test
    public void onePlayerTapsTheLitCellsInAnyOrderEndsOnAnUnlitOneAndRetries() {
        GameDriver d = GameDriver.started();
        // With no size steps the board is 4x5, twenty cells.
        LightsGame g = start(d, 0, 0);
        assertEquals("4x5", g.levelConfig.getSize());
        assertEquals(20, g.buttons.size());
        for (int round = 1; round <= 2; round++) {
            awaitInput(d, g);
            // The first rounds light three cells, as the growth test below also expects.
            assertEquals(3, g.sequenceP1.size());
            // only membership counts: the lit cells are tapped backwards
            List<Integer> cells = new ArrayList<>(g.sequenceP1);
            Collections.reverse(cells);
            for (int cell : cells)
                tapCell(d, g, cell);
            // Combo starts at 1 and counts completed rounds.
            assertEquals(round + 1, g.gameState.combo);
        }
        miss(d, g);
        SimonStatsHud result = d.until(SimonStatsHud.class, 400);
        assertSame(g, result.parentScreen);
        PlayerStats stats = d.launcher.flow.screenState.grid4x5Memory;
        // Two cleared rounds give 2 points in the 4x5 stats.
        assertEquals(2, stats.points);
        assertEquals(1, stats.streak);
        // On the results screen, id 1004 leads back to the start screen, like the options button
        // used in start.
        d.tap(1004);
        LightsGame again = (LightsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        assertSame(g.levelConfig, again.levelConfig);
        assertSame(g.gameState, again.gameState);
        assertEquals(1, again.gameState.combo);
        d.tap(23);
        awaitInput(d, again);
        // The new game lights three cells again, as it did in its first round.
        assertEquals(3, again.sequenceP1.size());
    }

    @Test
    public void twoPlayersEndWhenOnlyOneRepeatsAndRetryKeepsTheTallies() {
        GameDriver d = GameDriver.started();
        LightsGame g = start(d, 1, 0);
        assertEquals(151, g.gameState.maxTime);
        int first = g.gameState.cols;
        repeat(d, g);
        // Repeating passes the turn to the other player.
        assertEquals(3 - first, g.gameState.cols);
        // The other player misses, so first wins.
        miss(d, g);
        MultiplayerHud result = d.until(MultiplayerHud.class, 400);
        assertSame(g, result.parentScreen);
        assertEquals(first, g.winner);
        // Moves holds player 1's wins and hits holds player 2's.
        assertEquals(first == 1 ? 1 : 0, g.gameState.moves);
        assertEquals(first == 2 ? 1 : 0, g.gameState.hits);
        d.tap(1004);
        LightsGame again = (LightsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        assertSame(g.gameState, again.gameState);
        // the loser of the first game wins this one, whoever starts
        d.tap(23);
        // Each player gets one turn per round. If the first game's loser starts, they repeat and
        // the other misses. Otherwise the previous winner misses and the loser repeats. Either way
        // 3 - first wins and each tally ends at 1.
        boolean loserStarts = again.gameState.cols != first;
        if (loserStarts)
            repeat(d, again);
        miss(d, again);
        if (!loserStarts)
            repeat(d, again);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, again.winner);
        assertEquals(1, again.gameState.moves);
        assertEquals(1, again.gameState.hits);
    }

    @Test
    public void twoPlayersGoOnWhenBothRepeatAndTieWhenBothMiss() {
        GameDriver d = GameDriver.started();
        LightsGame g = start(d, 1, 0);
        int first = g.gameState.cols;
        repeat(d, g);
        repeat(d, g);
        // Both repeating completes the round: combo is 2 and the turn goes back to first.
        assertEquals(2, g.gameState.combo);
        awaitInput(d, g);
        assertEquals(first, g.gameState.cols);
        // First misses and the other repeats, which finishes the game with 3 - first as winner.
        miss(d, g);
        repeat(d, g);
        assertEquals(Phase.FINISH_GAME, g.state);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, g.winner);
        d.tap(1004);
        LightsGame again = (LightsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        // Both miss, so the result is a draw and only the first game's single win stays in the
        // tallies.
        miss(d, again);
        miss(d, again);
        d.until(MultiplayerHud.class, 400);
        assertEquals(0, again.winner);
        assertEquals(1, again.gameState.moves + again.gameState.hits);
    }

    @Test
    public void boardSize5x6PlaysItsOwnMapWithThe5x8RegionsAndStats() {
        GameDriver d = GameDriver.started();
        // One size step gives the 5x6 board of thirty cells.
        LightsGame g = start(d, 0, 1);
        assertEquals("5x6", g.levelConfig.getSize());
        assertEquals(30, g.buttons.size());
        for (LocalizedSprite cell : g.buttons) {
            // Every cell uses a light5x8_ texture, and its textureName, labelKey and koreanName
            // must each give a non-null result from g.texture.l.
            assertTrue(cell.textureName, cell.textureName.startsWith("light5x8_"));
            assertNotNull(g.texture.l(cell.textureName));
            assertNotNull(g.texture.l(cell.labelKey));
            assertNotNull(g.texture.l(cell.koreanName));
        }
        miss(d, g);
        d.until(SimonStatsHud.class, 400);
        // A 5x6 game is recorded under grid5x5Memory.
        assertEquals(1, d.launcher.flow.screenState.grid5x5Memory.streak);
    }

    @Test
    public void litCellsGrowByOneEveryFourRoundsUpToFourLessThanTheCells() {
        GameDriver d = GameDriver.started();
        // Three size steps give an 8-cell board.
        LightsGame g = start(d, 0, 3);
        assertEquals(8, g.buttons.size());
        // Three cells are lit for rounds 1 to 3 and four from round 4. On 8 cells, four less than
        // the cell count is 4, so rounds 5 to 8 must not reach 5.
        int[] lengths = {3, 3, 3, 4, 4, 4, 4, 4};
        for (int round = 1; round <= lengths.length; round++) {
            awaitInput(d, g);
            assertEquals("round " + round, lengths[round - 1], g.sequenceP1.size());
            repeat(d, g);
        }
    }

    @Test
    public void aBundledChallengeEndsKoOnTheFirstMiss() {
        GameDriver d = GameDriver.started();
        // A bundled challenge is played by one player, so the first miss gives the KO result.
        LightsGame g = TwinPairsGameTest.challenge(d, 405, 501, 31, LightsGame.class);
        miss(d, g);
        SimonStatsHud ko = d.until(SimonStatsHud.class, 400);
        assertSame(g, ko.parentScreen);
        assertTrue(TwinPairsGameTest.shows(ko, ko.bundle.getString("game.memory.challenge.ko.label")));
    }

    @Test
    public void aTwoPlayerChallengeFinishesAsADrawPastItsRoundLimit() throws Exception {
        // A players value of 151 gives the two-player maxTime, and maxRounds 1 means two repeats
        // end the game as a draw.
        TwinPairsGameTest.remoteChallenge(501, "{\"id\":31,\"players\":151,\"maxRounds\":1}");
        GameDriver d = GameDriver.started();
        LightsGame g = TwinPairsGameTest.challenge(d, 405, 501, 31, LightsGame.class);
        assertEquals(151, g.gameState.maxTime);
        repeat(d, g);
        repeat(d, g);
        d.until(MultiplayerHud.class, 400);
        assertEquals(0, g.winner);
    }

    /** From the main menu through the lights options (arrows tapped) past "push to start". */
    static LightsGame start(GameDriver d, int playerSteps, int sizeSteps) {
        // Mode 5 and id 5005 reach the lights options; option 0 steps the board size and option 1
        // the player count.
        MenuFlowTest.mode(d, 5);
        d.tap(5005);
        d.until(LightsMenuScreen.class, 5);
        OptionScreensTest.next(d, 0, sizeSteps);
        OptionScreensTest.next(d, 1, playerSteps);
        d.tap(1004);
        // The game object is taken from the start screen's parentScreen before tapping 23 hands
        // control to it.
        LightsGame game = (LightsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        d.until(LightsGame.class, 5);
        return game;
    }

    /** The lit cells of the player on turn. */
    private static Vector<Integer> sequence(LightsGame g) {
        // Any cols other than 2 reads player 1's lit cells.
        return g.gameState.cols == 2 ? g.sequenceP2 : g.sequenceP1;
    }

    /** Runs frames until the cells have blinked and the game reads the taps. */
    private static void awaitInput(GameDriver d, LightsGame g) {
        // Capped at 1000 frames, so a game stuck before READ_SEQUENCE fails the assert.
        for (int i = 0; i < 1000 && g.state != Phase.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(Phase.READ_SEQUENCE, g.state);
    }

    private static void repeat(GameDriver d, LightsGame g) {
        awaitInput(d, g);
        // Loops over a copy, since frames run after each tap and the round's last tap starts the
        // next round while the loop is still going.
        for (int cell : new ArrayList<>(sequence(g)))
            tapCell(d, g, cell);
    }

    /** Taps the first cell that was not lit. */
    private static void miss(GameDriver d, LightsGame g) {
        awaitInput(d, g);
        // Scans up from 0 for the first index not lit: with lit cells 0, 1 and 5 it taps 2.
        int cell = 0;
        while (sequence(g).contains(cell))
            cell++;
        tapCell(d, g, cell);
    }

    /** Touches the centre of a cell and waits out the hold after the release. */
    private static void tapCell(GameDriver d, LightsGame g, int index) {
        c.b.a.n.j b = g.buttons.get(index).getBounds();
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
        // Steps up to 30 frames while the game is in WAIT_PUSH, so the next tap lands after the
        // hold.
        for (int i = 0; i < 30 && g.state == Phase.WAIT_PUSH; i++)
            d.frames(1);
    }
}
