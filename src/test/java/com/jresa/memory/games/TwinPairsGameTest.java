/*
 * Plays the twin-pairs game end to end on Robolectric through GameDriver. Widgets are tapped by
 * id, cards are touched inside their bounds, and frames are stepped until a screen or state
 * appears. Pairs are found by comparing textureName, so the tests never need to know the deal.
 * Checks read game fields, HUD and results texts, and PlayerStats. A challenge test first writes a
 * JSON store named by the firestore.file property.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.game.BaseScreen;
import app.game.GameState;
import app.game.PlayerStats;
import app.game.memory.twinpairs.PairsHudScreen;
import app.game.memory.twinpairs.PairsMenuScreen;
import app.game.memory.twinpairs.TwinPairsGame;
import app.game.memory.twinpairs.TwinPairsGame.State;
import app.game.stage.ChallengeSelector;
import app.game.stage.GameModeMenu;
import app.game.stage.GameOverMenu;
import app.game.stage.GameSelectScreen;
import app.game.stage.MainMenu;
import app.game.stage.MemoryStartScreen;
import app.game.stage.MenuStage;
import app.ui.scene.Hud;
import app.ui.scene.OptionSelector;
import app.ui.scene.Widget;
import game.sprite.LocalizedSprite;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Twin pairs from the launcher to its results: right and wrong pairs, two players, next board, game over. */
@RunWith(RobolectricTestRunner.class)
public class TwinPairsGameTest {

    /**
     * Runs after every test, so a store set by remoteChallenge never reaches a later test.
     */
    @After
    public void noRemoteStore() {
        System.clearProperty("firestore.file");
    }

    @Test
    public void onePlayerClearsTheBoardThenPlaysTheNextOne() {
        GameDriver d = GameDriver.started();
        options(d, 403, 5003, PairsMenuScreen.class);
        TwinPairsGame g = start(d, 1002, TwinPairsGame.class);
        assertEquals(8, g.buttons.size());
        PlayerStats stats = d.launcher.flow.screenState.statsFor(g);
        // Read before play, so the checks below compare differences rather than totals that
        // earlier play may have raised.
        int wins = stats.wins, losses = stats.losses, streak = stats.streak;
        awaitPlay(d, g);
        // a wrong pair: both cards stay up for half a second, then turn down and count as a fail
        LocalizedSprite first = g.buttons.get(0), other = notTwin(g, first);
        pick(d, first);
        pick(d, other);
        assertEquals(State.KO_SEQUENCE, g.state);
        d.frames(40);
        assertEquals(State.READ_SEQUENCE, g.state);
        // ready false means face down; clear only picks cards whose ready is false.
        assertFalse(first.ready || other.ready);
        assertEquals(1, g.fallos);
        assertEquals(1, g.aciertos);
        assertEquals("1", hud(g, PairsHudScreen.failsQtyId));
        assertEquals("1", hud(g, PairsHudScreen.movementQtyId));
        // After the miss all eight cards are face down, so clear makes four matches: five moves
        // counting the miss.
        clear(d, g);
        MenuStage done = d.until(MenuStage.class, 5);
        assertSame(g, done.parentScreen);
        assertNotNull(GameDriver.find(done, 45));
        assertNull(GameDriver.find(done, -2));
        // the board's moves, fails and hit rate
        assertTrue(shows(done, "5") && shows(done, "1") && shows(done, "80%"));
        assertEquals(5, stats.wins - wins);
        assertEquals(1, stats.losses - losses);
        assertEquals(1, stats.streak - streak);
        // next: the same game deals a new board after its prompt
        d.tap(45);
        assertSame(g, d.screen());
        assertEquals(2, g.turnos);
        assertSame(g, d.until(MemoryStartScreen.class, 200).parentScreen);
        d.tap(23);
        awaitPlay(d, g);
        // The new board restarts its counters and deals every card face down.
        assertEquals(0, g.num);
        assertEquals(0, g.fallos);
        for (LocalizedSprite card : g.buttons)
            assertFalse(card.ready);
    }

    @Test
    public void twoPlayersAMissPassesTheTurnAMatchScoresAndTheWinnerIsShown() {
        GameDriver d = GameDriver.started();
        options(d, 403, 5003, PairsMenuScreen.class);
        next(d, 2, 1);
        TwinPairsGame g = start(d, 1002, TwinPairsGame.class);
        GameState s = g.gameState;
        awaitPlay(d, g);
        // cols holds the player to move, 1 or 2, so 3 - starter is the other player: starter 2
        // gives 1.
        int starter = s.cols;
        LocalizedSprite first = g.buttons.get(0);
        pick(d, first);
        pick(d, notTwin(g, first));
        d.frames(40);
        // A miss passes the turn but, with two players, counts no fail and scores nothing.
        assertEquals(3 - starter, s.cols);
        assertEquals(0, g.fallos);
        assertEquals(0, s.moves + s.hits);
        pick(d, first);
        pick(d, twin(g, first));
        d.frames(2);
        assertEquals(3 - starter, s.cols);
        // A pair scores 10 for the player to move; moves holds player 1's points and hits holds
        // player 2's.
        assertEquals(10, starter == 2 ? s.moves : s.hits);
        assertEquals("10", hud(g, starter == 2 ? PairsHudScreen.player1PointsId : PairsHudScreen.player2PointsId));
        // A match keeps the turn, so the same player takes all four pairs: 40 points, and
        // lastIndex names them as winner.
        clear(d, g);
        MenuStage done = d.until(MenuStage.class, 5);
        assertEquals(3 - starter, s.lastIndex);
        assertEquals(40, starter == 2 ? s.moves : s.hits);
        assertNotNull(GameDriver.find(done, -2));
        assertTrue(shows(done, done.bundle.getString("game.simon.multiplayer.over").replace("${X}", "" + (3 - starter))));
        // next board: the other player starts, clears it and draws level
        d.tap(45);
        assertEquals(starter, s.cols);
        d.until(MemoryStartScreen.class, 200);
        d.tap(23);
        awaitPlay(d, g);
        // The starter clears this board; points carry over, so both players stand at 40 and
        // lastIndex 0 marks the draw.
        clear(d, g);
        MenuStage tie = d.until(MenuStage.class, 5);
        assertEquals(40, s.moves);
        assertEquals(40, s.hits);
        assertEquals(0, s.lastIndex);
        assertTrue(shows(tie, tie.bundle.getString("game.simon.multiplayer.draw.over")));
        // "finish battle" goes back to the main menu
        d.tap(-2);
        d.until(MainMenu.class, 5);
    }

    @Test
    public void aTimedChallengeRunsOutIntoGameOverAndRetryReplaysTheSameBoard() throws Exception {
        remoteChallenge(301, 12, "2x4", 1202);
        GameDriver d = GameDriver.started();
        // The mode passed equals the stored challenge's type, 301, and 12 is its id.
        TwinPairsGame g = challenge(d, 403, 301, 12, TwinPairsGame.class);
        awaitPlay(d, g);
        List<String> faces = faces(g);
        LocalizedSprite first = g.buttons.get(0);
        pick(d, first);
        pick(d, twin(g, first));
        // Only one pair is played, so the 3 s maxTime runs out into GameOverMenu.
        GameOverMenu over = d.until(GameOverMenu.class, 300);
        assertSame(g, over.parentScreen);
        assertTrue(g.timer > 3);
        d.tap(46);
        assertSame(g, d.screen());
        // Retry restarts in SHOW_SEQUENCE with num 0 and the same faces in the same order.
        assertEquals(State.SHOW_SEQUENCE, g.state);
        assertEquals(0, g.num);
        assertEquals(faces, faces(g));
        for (LocalizedSprite card : g.buttons)
            assertFalse(card.ready);
        awaitPlay(d, g);
        pick(d, first);
        pick(d, twin(g, first));
        d.frames(2);
        // num reaches 1, so the replayed board still scores matches.
        assertEquals(1, g.num);
    }

    @Test
    public void aFiveBySixBoardLoadsItsMapAndKeepsItsStatistics() {
        GameDriver d = GameDriver.started();
        options(d, 403, 5003, PairsMenuScreen.class);
        next(d, 1, 3);
        TwinPairsGame g = start(d, 1002, TwinPairsGame.class);
        assertEquals(30, g.buttons.size());
        assertEquals(21.875f, g.time1, 0);
        assertTrue(g.levelConfig.getItemKey().endsWith("5x8"));
        PlayerStats stats = d.launcher.flow.screenState.statsFor(g);
        assertNotNull(stats);
        awaitPlay(d, g);
        clear(d, g);
        d.until(MenuStage.class, 5);
        // These are absolute values, unlike the first test's differences: this board's statistics
        // are expected to start empty.
        assertEquals(1, stats.streak);
        assertEquals(15, stats.wins);
        d.tap(-3);
        d.until(GameSelectScreen.class, 5);
    }

    // ---- helpers, shared with MemoryNumbersTest ----

    /** Main menu -> game selector -> the game's tile -> a mode of its popup. */
    static void mode(GameDriver d, int tile, int mode) {
        d.tap(12);
        d.until(GameSelectScreen.class, 5);
        d.tap(tile);
        d.until(GameModeMenu.class, 5);
        d.tap(mode);
    }

    /** The game's option screen, in free mode. */
    static void options(GameDriver d, int tile, int free, Class<?> type) {
        mode(d, tile, free);
        d.until(type, 5);
    }

    /** Touches the next arrow of the option screen's index-th selector the given times. */
    static void next(GameDriver d, int index, int times) {
        // index counts down on each OptionSelector: 2 skips two selectors and matches the third at
        // 0; later ones go negative and never match.
        OptionSelector sel = null;
        for (Widget w : ((Hud) d.screen()).widgets)
            if (w instanceof OptionSelector && index-- == 0)
                sel = (OptionSelector) w;
        // With too few selectors, sel is still null here and this line throws
        // NullPointerException.
        c.b.a.n.j arrow = sel.nextButton.position;
        for (int n = 0; n < times; n++)
            d.touch(arrow.a + arrow.c_4 / 2, arrow.b + arrow.d / 2);
    }

    /** Taps play and waits for the game's "push to start" prompt. */
    static <T extends BaseScreen> T start(GameDriver d, int play, Class<T> type) {
        d.tap(play);
        MemoryStartScreen prompt = d.until(MemoryStartScreen.class, 300);
        // The prompt's parentScreen is the game; the cast throws ClassCastException if another
        // game opened.
        T game = type.cast(prompt.parentScreen);
        d.tap(23);
        assertSame(game, d.screen());
        return game;
    }

    /** Challenge mode of a game tile, then the challenge with the given id (on the first page). */
    static <T extends BaseScreen> T challenge(GameDriver d, int tile, int mode, int id, Class<T> type) {
        mode(d, tile, mode);
        ChallengeSelector sel = d.until(ChallengeSelector.class, 5);
        int n = 0;
        // Rows are tapped by list position plus one, so the challenge at position 0 is widget 1.
        while (!sel.challengesList.get(n).getId().equals(id))
            n++;
        d.tap(n + 1);
        T game = type.cast(d.until(MemoryStartScreen.class, 300).parentScreen);
        d.tap(23);
        return game;
    }

    /** A public remote challenge replacing bundled id: 3 s, at most 5 fails, 2 boards. */
    static void remoteChallenge(int type, int id, String size, int skin) throws Exception {
        remoteChallenge(type, "{\"id\":" + id + ",\"chunks\":\"" + size + "\",\"skinType\":" + skin
                + ",\"players\":150,\"maxTime\":3,\"maxRounds\":2,\"maxFails\":5}");
    }

    /** A public remote challenge of the type with the given challenge JSON. */
    static void remoteChallenge(int type, String challenge) throws Exception {
        File store = File.createTempFile("firestore", ".json");
        store.deleteOnExit();
        // The challenge is embedded as a JSON string, so its quotes are escaped; only quotes are,
        // so the text must hold no backslashes.
        String json = "{\"challenges\":[{\"type\":" + type + ",\"dbpublic\":true,\"challengeJson\":\""
                + challenge.replace("\"", "\\\"") + "\"}]}";
        Files.write(store.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.file", store.getPath());
    }

    static void pick(GameDriver d, LocalizedSprite s) {
        c.b.a.n.j b = s.getBounds();
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
    }

    /** The text of the game HUD's widget with the given id. */
    static String hud(BaseScreen g, int id) {
        // w.id is boxed and may be null; it is checked first because == with the int id unboxes
        // it.
        for (Widget w : g.overlay.widgets)
            if (w.id != null && w.id == id)
                return w.text;
        return null;
    }

    static boolean shows(Hud hud, String text) {
        for (Widget w : hud.widgets)
            if (text.equals(w.text))
                return true;
        return false;
    }

    private static void awaitPlay(GameDriver d, TwinPairsGame g) {
        // At most 2000 single frames, so a game that never reaches READ_SEQUENCE fails the assert
        // instead of hanging.
        for (int i = 0; i < 2000 && g.state != State.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(State.READ_SEQUENCE, g.state);
    }

    private static LocalizedSprite twin(TwinPairsGame g, LocalizedSprite card) {
        // Identity excludes the card itself; the result is null when no other card shares its
        // face.
        for (LocalizedSprite c : g.buttons)
            if (c != card && c.textureName.equals(card.textureName))
                return c;
        return null;
    }

    private static LocalizedSprite notTwin(TwinPairsGame g, LocalizedSprite card) {
        for (LocalizedSprite c : g.buttons)
            if (!c.textureName.equals(card.textureName))
                return c;
        return null;
    }

    private static List<String> faces(TwinPairsGame g) {
        List<String> faces = new ArrayList<>();
        for (LocalizedSprite c : g.buttons)
            faces.add(c.textureName);
        return faces;
    }

    /** Picks every pair still face down. */
    private static void clear(GameDriver d, TwinPairsGame g) {
        // Cards already matched, including twins picked earlier in this loop, have ready set and
        // are skipped.
        for (LocalizedSprite c : g.buttons)
            if (!c.ready) {
                pick(d, c);
                pick(d, twin(g, c));
                // Two frames let the game settle each pair before the next pick.
                d.frames(2);
            }
    }
}
