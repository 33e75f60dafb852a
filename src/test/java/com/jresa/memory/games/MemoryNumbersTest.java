/*
 * Plays memory numbers through GameDriver, using helpers shared from TwinPairsGameTest. Blocks are
 * tapped in the order the where-is indicator asks, found by matching its texture name to a
 * face-down block's. Moving to the next board keeps the same MemoryNumbersLevel, while a game-over
 * retry builds a new one that shares gameState and levelConfig. tap waits for READ_SEQUENCE or for
 * the screen to change, so every helper leaves the game either ready for the next pick or on its
 * end screen.
 */
package com.jresa.memory.games;

import static com.jresa.memory.games.TwinPairsGameTest.challenge;
import static com.jresa.memory.games.TwinPairsGameTest.hud;
import static com.jresa.memory.games.TwinPairsGameTest.next;
import static com.jresa.memory.games.TwinPairsGameTest.options;
import static com.jresa.memory.games.TwinPairsGameTest.pick;
import static com.jresa.memory.games.TwinPairsGameTest.remoteChallenge;
import static com.jresa.memory.games.TwinPairsGameTest.shows;
import static com.jresa.memory.games.TwinPairsGameTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.GameState;
import app.game.PlayerStats;
import app.game.stage.GameOverMenu;
import app.game.stage.MemoryStartScreen;
import app.game.stage.MenuStage;
import app.memory.numbers.MemoryNumbersLevel;
import app.memory.numbers.MemoryNumbersLevel.State;
import app.memory.numbers.MemorySetupScreen;
import app.memory.numbers.TwinPairsScreen;
import game.sprite.LocalizedSprite;
import game.sprite.SimpleLocalizedSprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Memory numbers from the launcher to its results: where-is order, two players, next board, game over. */
@RunWith(RobolectricTestRunner.class)
public class MemoryNumbersTest {

    @After
    public void noRemoteStore() {
        // Runs after every test, so a value of this property set by a challenge test cannot reach
        // the next test.
        System.clearProperty("firestore.file");
    }

    @Test
    public void onePlayerClearsTheBoardThenPlaysTheNextOne() {
        GameDriver d = GameDriver.started();
        options(d, 404, 5004, MemorySetupScreen.class);
        MemoryNumbersLevel g = start(d, 1003, MemoryNumbersLevel.class);
        // The stats are snapshotted before play, so the assertions below compare differences
        // rather than totals kept from earlier runs.
        PlayerStats stats = d.launcher.flow.screenState.statsFor(g);
        int wins = stats.wins, losses = stats.losses, streak = stats.streak;
        awaitPlay(d, g);
        assertEquals(4, g.blockCount);
        // A wrong pick counts one fail, resets streak to 0 and shows 1 in the fails HUD item.
        tap(d, g, wrong(g));
        assertEquals(1, g.fails);
        assertEquals(0, g.streak);
        assertEquals("1", hud(g, TwinPairsScreen.failsQtyId));
        clear(d, g);
        MenuStage done = d.until(MenuStage.class, 5);
        assertSame(g, done.parentScreen);
        // The one-player end screen offers 45 and lacks -2, which the two-player end screen has.
        assertNotNull(GameDriver.find(done, 45));
        assertNull(GameDriver.find(done, -2));
        assertEquals(5, stats.wins - wins);
        assertEquals(1, stats.losses - losses);
        assertEquals(1, stats.streak - streak);
        // Id 45 keeps the same level object, counts a second round and reaches the start screen on
        // that same game.
        d.tap(45);
        assertSame(g, d.screen());
        assertEquals(2, g.totalRounds);
        assertSame(g, d.until(MemoryStartScreen.class, 200).parentScreen);
        d.tap(23);
        awaitPlay(d, g);
        assertEquals(4, g.blockCount);
        assertEquals(0, g.streak);
        assertEquals(0, g.fails);
        // no hold left over from the last pick of the board before
        d.frames(20);
        assertEquals(State.READ_SEQUENCE, g.state);
    }

    @Test
    public void aMissAfterAHitRestartsTheOrderAndAMissAfterAMissStepsOn() {
        GameDriver d = GameDriver.started();
        options(d, 404, 5004, MemorySetupScreen.class);
        MemoryNumbersLevel g = start(d, 1003, MemoryNumbersLevel.class);
        awaitPlay(d, g);
        // The first target is sequence[0], and a right pick marks it ready.
        LocalizedSprite first = target(g);
        assertSame(g.sequence.get(0), first);
        tap(d, g, first);
        assertTrue(first.ready);
        assertSame(g.sequence.get(1), target(g));
        // A miss right after a hit clears ready and sends the target back to sequence[0].
        tap(d, g, wrong(g));
        assertFalse(first.ready);
        assertSame(g.sequence.get(0), target(g));
        // A miss right after a miss does not reset the order; the target moves on to sequence[1].
        tap(d, g, wrong(g));
        assertSame(g.sequence.get(1), target(g));
        // from there the order runs on and wraps round to the first number
        clear(d, g);
        d.until(MenuStage.class, 5);
        // Streak ends at 4, the block count, so the final run covers the whole board.
        assertEquals(4, g.streak);
    }

    @Test
    public void twoPlayersAMissPassesTheTurnAndWhoeverClearsWins() {
        GameDriver d = GameDriver.started();
        options(d, 404, 5004, MemorySetupScreen.class);
        next(d, 2, 1);
        MemoryNumbersLevel g = start(d, 1003, MemoryNumbersLevel.class);
        GameState s = g.gameState;
        awaitPlay(d, g);
        int starter = s.cols;
        tap(d, g, wrong(g));
        // In two-player play a miss passes the turn and counts no fail.
        assertEquals(3 - starter, s.cols);
        assertEquals(0, g.fails);
        clear(d, g);
        MenuStage done = d.until(MenuStage.class, 5);
        // lastIndex holds the player who cleared the board, and that player's win goes to moves
        // for player 1 or to hits for player 2.
        assertEquals(3 - starter, s.lastIndex);
        assertEquals(1, starter == 2 ? s.moves : s.hits);
        assertEquals(0, starter == 2 ? s.hits : s.moves);
        assertNotNull(GameDriver.find(done, -2));
        // The end text puts the winner's number in place of ${X}.
        assertTrue(shows(done, done.bundle.getString("game.simon.multiplayer.over").replace("${X}", "" + (3 - starter))));
        // next board: the other player starts and clears it
        d.tap(45);
        // After 45 the turn passes straight to starter, the player who did not clear the last
        // board.
        assertEquals(starter, s.cols);
        d.until(MemoryStartScreen.class, 200);
        d.tap(23);
        awaitPlay(d, g);
        clear(d, g);
        d.until(MenuStage.class, 5);
        assertEquals(starter, s.lastIndex);
        assertEquals(1, s.moves);
        // Each player has now cleared one board, so both tallies are 1.
        assertEquals(1, s.hits);
    }

    @Test
    public void aTimedChallengeRunsOutIntoGameOverAndRetryDealsANewBoard() throws Exception {
        remoteChallenge(401, 22, "2x2", 1204);
        GameDriver d = GameDriver.started();
        MemoryNumbersLevel g = challenge(d, 404, 401, 22, MemoryNumbersLevel.class);
        awaitPlay(d, g);
        // After a single pick nothing more is tapped, so the 3-second limit runs out and the game
        // goes to GameOverMenu.
        tap(d, g, target(g));
        GameOverMenu over = d.until(GameOverMenu.class, 300);
        assertSame(g, over.parentScreen);
        assertTrue(g.playTime > 3);
        // Id 1003 on the game-over screen builds a new level, unlike 45, which reuses the old one.
        MemoryNumbersLevel again = start(d, 1003, MemoryNumbersLevel.class);
        assertNotSame(g, again);
        assertSame(g.gameState, again.gameState);
        assertSame(g.levelConfig, again.levelConfig);
        assertEquals(3, again.timeLimit, 0);
        awaitPlay(d, again);
        tap(d, again, target(again));
        // The new board starts its streak from 0, so one right pick makes it 1.
        assertEquals(1, again.streak);
    }

    @Test
    public void aThreeByThreeBoardLoadsItsMapAndTheGridsFaces() {
        GameDriver d = GameDriver.started();
        options(d, 404, 5004, MemorySetupScreen.class);
        next(d, 1, 2);
        MemoryNumbersLevel g = start(d, 1003, MemoryNumbersLevel.class);
        // Two steps on option 1 give the 3x3 board: a show time of 11.25, an item key ending in
        // 3x4 and 9 blocks.
        assertEquals(11.25f, g.showDuration, 0);
        assertTrue(g.levelConfig.getItemKey().endsWith("3x4"));
        awaitPlay(d, g);
        assertEquals(9, g.blockCount);
        for (LocalizedSprite block : g.sequence)
            assertNotNull(block.textureName, g.texture.l(block.textureName));
        clear(d, g);
        d.until(MenuStage.class, 5);
    }

    private static SimpleLocalizedSprite indicator(MemoryNumbersLevel g) {
        // The indicator is the only SimpleLocalizedSprite among the buttons; the method returns
        // null if none exists.
        for (LocalizedSprite s : g.buttons)
            if (s instanceof SimpleLocalizedSprite)
                return (SimpleLocalizedSprite) s;
        return null;
    }

    /** The face-down block whose number the where-is indicator shows. */
    private static LocalizedSprite target(MemoryNumbersLevel g) {
        String shown = indicator(g).textureName;
        // The indicator itself is skipped because it shares the target's texture name.
        for (LocalizedSprite s : g.buttons)
            if (!(s instanceof SimpleLocalizedSprite) && s.textureName.equals(shown))
                return s;
        return null;
    }

    /** Taps a block and waits for the next pick (or for the board to end). */
    private static void tap(GameDriver d, MemoryNumbersLevel g, LocalizedSprite block) {
        pick(d, block);
        // Waits up to 100 frames for READ_SEQUENCE, stopping early once the screen is no longer
        // the game; one more frame then runs.
        for (int i = 0; i < 100 && g.state != State.READ_SEQUENCE && d.screen() == g; i++)
            d.frames(1);
        d.frames(1);
    }

    private static LocalizedSprite wrong(MemoryNumbersLevel g) {
        LocalizedSprite right = target(g);
        // Picks the first block that is neither the target nor already found (ready); returns null
        // if every other block is ready.
        for (LocalizedSprite s : g.sequence)
            if (s != right && !s.ready)
                return s;
        return null;
    }

    /** Taps the block the indicator asks for until the board ends. */
    private static void clear(GameDriver d, MemoryNumbersLevel g) {
        // Capped at 20 taps, and stops as soon as the board ends and the screen leaves the game.
        for (int i = 0; i < 20 && d.screen() == g; i++)
            tap(d, g, target(g));
    }

    private static void awaitPlay(GameDriver d, MemoryNumbersLevel g) {
        // Allows up to 2000 frames because the blocks are shown before play begins, and takes one
        // extra frame after READ_SEQUENCE before the first pick.
        for (int i = 0; i < 2000 && g.state != State.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(State.READ_SEQUENCE, g.state);
        d.frames(1);
    }
}
