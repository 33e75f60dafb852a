/*
 * Plays the dots game end to end through GameDriver. Each test walks from the main menu through
 * the dots options and the start screen, then steps frames until the game reads taps. It then taps
 * either the newest tile of the player on turn (right) or the oldest (wrong). Turn order, combo
 * and tallies are read straight off DotsGame and its gameState, where cols holds the player on
 * turn as 1 or 2, so 3 - first is always the other player. Retries are checked to build a new
 * DotsGame that shares the old levelConfig and gameState.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.PlayerStats;
import app.game.lights.DotsGame;
import app.game.lights.DotsGame.State;
import app.game.lights.DotsHudScreen;
import app.game.lights.DotsMenuScreen;
import app.game.stage.MemoryStartScreen;
import app.ui.scene.Widget;
import game.memory.screens.MultiplayerHud;
import game.memory.screens.SimonStatsHud;
import game.sprite.LocalizedSprite;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dots from the launcher: options, push to start, the newest tile tapped each round, the results. */
@RunWith(RobolectricTestRunner.class)
public class DotsGameTest {

    @After
    public void noRemoteStore() {
        // Runs after every test, so a value of this property set during one test cannot carry into
        // the next test in the same JVM.
        System.clearProperty("firestore.file");
    }

    @Test
    public void onePlayerGetsANewFreeTileEachRoundEndsOnAnOlderOneAndRetries() {
        GameDriver d = GameDriver.started();
        DotsGame g = start(d, 0);
        // the curtains cover the board before each new tile
        assertEquals(State.OPEN_CORTINILLA, g.state);
        // Two frames in, the left curtain widget on the overlay is visible; by the time input is
        // read it has been hidden again.
        d.frames(2);
        assertTrue(curtain(g).visible);
        // 20 tiles: with no overlap check some of them would overlap
        for (int round = 1; round <= 20; round++) {
            awaitInput(d, g);
            assertFalse(curtain(g).visible);
            Vector<LocalizedSprite> tiles = g.player1Tiles;
            assertEquals(round, tiles.size());
            // The tappable buttons are exactly this player's tiles, in the same order, and grow by
            // one each round.
            assertEquals(tiles, g.buttons);
            // Every distinct pair of tiles must give false from b on their bounds; the identity
            // check skips a tile paired with itself.
            for (LocalizedSprite tile : tiles)
                for (LocalizedSprite other : tiles)
                    assertTrue(tile == other || !tile.getBounds().b(other.getBounds()));
            tapTile(d, g, tiles.lastElement());
            // Combo starts at 1 and rises with each right tap, so after round 20 it is 21.
            assertEquals(round + 1, g.gameState.combo);
        }
        awaitInput(d, g);
        // Index 7 is an older tile, never the newest after 20 rounds, so this is the miss that
        // ends the game.
        tapTile(d, g, g.player1Tiles.get(7));
        assertEquals(State.KO_SEQUENCE, g.state);
        SimonStatsHud result = d.until(SimonStatsHud.class, 400);
        assertSame(g, result.parentScreen);
        PlayerStats stats = d.launcher.flow.screenState.bonusStats;
        // Points equal the 20 right taps made before the miss.
        assertEquals(20, stats.points);
        assertEquals(1, stats.streak);
        // On the results screen, id 1005 leads back to the start screen, as it did from the
        // options in start.
        d.tap(1005);
        DotsGame again = (DotsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        // A retry is a fresh DotsGame that keeps levelConfig and gameState, with combo back at 1.
        assertSame(g.levelConfig, again.levelConfig);
        assertSame(g.gameState, again.gameState);
        assertEquals(1, again.gameState.combo);
        d.tap(23);
        awaitInput(d, again);
        // The new game begins with a single tile, not the 21 of the old board.
        assertEquals(1, again.player1Tiles.size());
    }

    @Test
    public void twoPlayersSeeOnlyTheirOwnTilesEndWhenOnlyOneIsRightAndRetryKeepsTheTallies() {
        GameDriver d = GameDriver.started();
        DotsGame g = start(d, 1);
        assertEquals(151, g.gameState.maxTime);
        // Who starts is read rather than assumed, because every later assertion is relative to
        // first.
        int first = g.gameState.cols;
        right(d, g);
        // A right tap passes the turn: 3 - first maps 1 to 2 and 2 to 1.
        assertEquals(3 - first, g.gameState.cols);
        right(d, g);
        // Both players right completes a round: combo reaches 2 and the turn goes back to first.
        assertEquals(2, g.gameState.combo);
        awaitInput(d, g);
        assertEquals(first, g.gameState.cols);
        // Each player keeps tiles of their own, and two each exist after one full round.
        assertEquals(2, tiles(g).size());
        assertEquals(tiles(g), g.buttons);
        right(d, g);
        // First is right and the other player taps their oldest tile, so first wins.
        wrong(d, g);
        MultiplayerHud result = d.until(MultiplayerHud.class, 400);
        assertSame(g, result.parentScreen);
        assertEquals(first, g.winner);
        // Moves counts wins for player 1 and hits counts wins for player 2: with first 1, moves is
        // 1 and hits 0.
        assertEquals(first == 1 ? 1 : 0, g.gameState.moves);
        assertEquals(first == 2 ? 1 : 0, g.gameState.hits);
        d.tap(1005);
        DotsGame again = (DotsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        assertNotSame(g, again);
        // The shared gameState carries the tallies from the first game into the retry.
        assertSame(g.gameState, again.gameState);
        // the loser of the first game wins this one, whoever starts
        d.tap(23);
        // Both are right in round one. If the first game's loser starts, they are right again and
        // the other misses. Otherwise the starter misses and the loser's right tap ends it. Either
        // way 3 - first wins and each tally ends at 1.
        right(d, again);
        right(d, again);
        boolean loserStarts = again.gameState.cols != first;
        if (loserStarts)
            right(d, again);
        wrong(d, again);
        if (!loserStarts)
            right(d, again);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, again.winner);
        assertEquals(1, again.gameState.moves);
        assertEquals(1, again.gameState.hits);
    }

    @Test
    public void twoPlayersFinishWhenOnlyTheSecondIsRightAndTieWhenBothMiss() {
        GameDriver d = GameDriver.started();
        DotsGame g = start(d, 1);
        int first = g.gameState.cols;
        right(d, g);
        right(d, g);
        wrong(d, g);
        right(d, g);
        // The starter missed and the second player was right, so the round finishes at once with
        // the second player as winner.
        assertEquals(State.FINISH_GAME, g.state);
        d.until(MultiplayerHud.class, 400);
        assertEquals(3 - first, g.winner);
        d.tap(1005);
        DotsGame again = (DotsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        right(d, again);
        right(d, again);
        wrong(d, again);
        wrong(d, again);
        d.until(MultiplayerHud.class, 400);
        // When both miss the winner is 0, a draw, and the tallies still hold only the one win from
        // the first game.
        assertEquals(0, again.winner);
        assertEquals(1, again.gameState.moves + again.gameState.hits);
    }

    @Test
    public void aBundledChallengeEndsKoOnTheFirstMiss() {
        GameDriver d = GameDriver.started();
        DotsGame g = TwinPairsGameTest.challenge(d, 406, 601, 41, DotsGame.class);
        right(d, g);
        // Bundled challenges are played by one player, so one right tap and then one miss reach
        // the KO result.
        wrong(d, g);
        SimonStatsHud ko = d.until(SimonStatsHud.class, 400);
        assertSame(g, ko.parentScreen);
        assertTrue(TwinPairsGameTest.shows(ko, ko.bundle.getString("game.memory.challenge.ko.label")));
    }

    @Test
    public void aTwoPlayerChallengeFinishesAsADrawPastItsRoundLimit() throws Exception {
        // The challenge JSON gives players 151, which shows up as maxTime 151 just like the
        // two-player option, and maxRounds 1. Both players being right in round one passes that
        // limit with no miss, so the game ends as a draw with winner 0.
        TwinPairsGameTest.remoteChallenge(601, "{\"id\":41,\"players\":151,\"maxRounds\":1}");
        GameDriver d = GameDriver.started();
        DotsGame g = TwinPairsGameTest.challenge(d, 406, 601, 41, DotsGame.class);
        assertEquals(151, g.gameState.maxTime);
        right(d, g);
        right(d, g);
        d.until(MultiplayerHud.class, 400);
        assertEquals(0, g.winner);
    }

    /** From the main menu through the dots options (arrow tapped) past "push to start". */
    private static DotsGame start(GameDriver d, int playerSteps) {
        // Mode 6 and id 5006 reach the dots options; next then moves option 0 on by playerSteps
        // arrow taps.
        MenuFlowTest.mode(d, 6);
        d.tap(5006);
        d.until(DotsMenuScreen.class, 5);
        OptionScreensTest.next(d, 0, playerSteps);
        d.tap(1005);
        // The game object is taken from the start screen's parentScreen, so the caller holds the
        // instance that will run.
        DotsGame game = (DotsGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        // Tapping 23 leaves the start screen, and until waits for the game to become the current
        // screen.
        d.until(DotsGame.class, 5);
        return game;
    }

    /**
     * Looks the curtain up by id among the overlay widgets; throwing AssertionError turns a
     * missing curtain into a test failure rather than a null.
     */
    private static Widget curtain(DotsGame g) {
        for (Widget w : g.overlay.widgets)
            if (DotsHudScreen.leftCurtainId.equals(w.id))
                return w;
        throw new AssertionError("no curtain");
    }

    /** The tiles of the player on turn. */
    private static Vector<LocalizedSprite> tiles(DotsGame g) {
        // Any cols other than 2 reads player 1's tiles.
        return g.gameState.cols == 2 ? g.player2Tiles : g.player1Tiles;
    }

    /** Runs frames until the new tile is shown and the game reads the taps. */
    private static void awaitInput(GameDriver d, DotsGame g) {
        // Capped at 1000 frames, so a game that never reaches READ_SEQUENCE fails the assert
        // instead of looping forever.
        for (int i = 0; i < 1000 && g.state != State.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(State.READ_SEQUENCE, g.state);
    }

    private static void right(GameDriver d, DotsGame g) {
        awaitInput(d, g);
        // The newest tile is the one this round added, which is the right answer.
        tapTile(d, g, tiles(g).lastElement());
    }

    private static void wrong(GameDriver d, DotsGame g) {
        awaitInput(d, g);
        // This relies on the player already having two or more tiles; with only one, the first and
        // last elements are the same tile.
        tapTile(d, g, tiles(g).firstElement());
    }

    /** Touches the centre of a tile and waits out the hold after the release. */
    private static void tapTile(GameDriver d, DotsGame g, LocalizedSprite tile) {
        c.b.a.n.j b = tile.getBounds();
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
        // Steps up to 30 frames while the game is in WAIT_PUSH, so the next call sees the state
        // after the hold.
        for (int i = 0; i < 30 && g.state == State.WAIT_PUSH; i++)
            d.frames(1);
    }
}
