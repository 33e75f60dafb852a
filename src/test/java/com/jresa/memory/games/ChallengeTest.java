/*
 * Robolectric end-to-end tests that start the whole game through GameDriver and tap widgets by id.
 * The selector helper walks from the main menu through the game list and the mode popup to the
 * challenge selector. Each test then plays or inspects challenges and checks the selector's list,
 * the game's GameState limits and the ChallengeConfig records. Remote challenges come from a JSON
 * file named by the firestore.file system property. The waiting helpers step frames until the game
 * reaches its input state, and the tap helpers touch a sprite at the centre of its bounds.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.challenge.ChallengeConfig;
import app.game.GameState;
import app.game.memory.twinpairs.TwinPairsGame;
import app.game.stage.ChallengeSelector;
import app.game.stage.GameModeMenu;
import app.game.stage.GameSelectScreen;
import app.game.stage.MemoryStartScreen;
import app.game.stage.MenuStage;
import app.ui.scene.Hud;
import game.memory.screens.SimonGame;
import game.memory.screens.SimonGame.SimonState;
import game.memory.screens.SimonStatsHud;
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

/** Challenges from the launcher: the paged selector, bundled and remote lists, limits, results, records. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    @After
    public void noRemoteStore() {
        // A test may set the property; clearing it after every test keeps later tests from seeing
        // a remote store.
        System.clearProperty("firestore.file");
    }

    @Test
    public void simonChallengePagesStartsWithItsLimitsCompletesAndKeepsTheRecordAcrossARestart() {
        GameDriver d = GameDriver.started();
        // Simon has four challenges, shown three per page: id 30 moves to the second page and id
        // 31 moves back.
        ChallengeSelector sel = selector(d, 402, 201);
        assertEquals(4, sel.challengesList.size());
        assertShown(sel, 1, 2, 3);
        d.tap(30);
        assertShown(sel, 4);
        d.tap(31);
        assertShown(sel, 1, 2, 3);
        d.tap(1);
        // The start screen's parentScreen is the game it will start, which is why the cast gives
        // the SimonGame.
        SimonGame g = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        // Challenge 1 expects id 1, 5 rounds and 0 fails, which assertLimits reads from highScore,
        // bestErrors and bestMoves; time is not checked.
        assertLimits(g.gameState, 1, 5, 0, null);
        assertEquals(601, g.gameState.rows);
        d.tap(23);
        // Each of the five rounds waits for the input state and replays sequenceP1, copied first
        // so the game's own changes to it cannot disturb the loop.
        for (int round = 1; round <= 5; round++) {
            awaitInput(d, g);
            for (int tile : new ArrayList<>(g.sequenceP1))
                tapSimon(d, g, tile);
        }
        MenuStage done = d.until(MenuStage.class, 5);
        assertTrue(shows(done, "game.challenge.completed.title"));
        assertNotNull(GameDriver.find(done, 201));
        d.launcher.g();
        // A second GameDriver.started builds a fresh launcher, so these checks read the saved
        // record rather than the first run's memory.
        ChallengeConfig kept = GameDriver.started().launcher.flow.audioManager.challenges.simonChallengesList.get(0);
        assertEquals(Integer.valueOf(1), kept.getId());
        assertTrue(kept.isSuccess());
        assertEquals(Integer.valueOf(5), kept.getRecordRounds());
    }

    @Test
    public void simonChallengeWithoutFailsEndsKoOnTheFirstMistake() {
        GameDriver d = GameDriver.started();
        selector(d, 402, 201);
        d.tap(2);
        SimonGame g = (SimonGame) d.until(MemoryStartScreen.class, 5).parentScreen;
        d.tap(23);
        awaitInput(d, g);
        // (first + 1) % size always differs from the first tile and wraps around: with four
        // buttons, tile 3 becomes 0.
        tapSimon(d, g, (g.sequenceP1.get(0) + 1) % g.buttons.size());
        // Up to 400 frames are allowed for the KO hud to appear.
        SimonStatsHud ko = d.until(SimonStatsHud.class, 400);
        assertSame(g, ko.parentScreen);
        assertTrue(shows(ko, "game.memory.challenge.ko.label"));
    }

    @Test
    public void pairsChallengeClearsItsBoardToCompletedWithTheRecordAndReturnsToTheSelector() {
        GameDriver d = GameDriver.started();
        selector(d, 403, 301);
        d.tap(1);
        TwinPairsGame g = (TwinPairsGame) d.until(MemoryStartScreen.class, 300).parentScreen;
        // The first pairs challenge expects id 11, 1 round, -1 fails and 60 seconds.
        assertLimits(g.gameState, 11, 1, -1, 60);
        assertEquals("2x4", g.levelConfig.getSize());
        d.tap(23);
        awaitCards(d, g);
        List<LocalizedSprite> cards = new ArrayList<>(g.buttons);
        // Each card is matched with the partner that has the same textureName, and both are
        // removed, so every pair is tapped exactly once.
        while (!cards.isEmpty()) {
            LocalizedSprite first = cards.remove(0);
            for (LocalizedSprite other : cards)
                if (other.textureName.equals(first.textureName)) {
                    tapCard(d, first);
                    tapCard(d, other);
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is never used again.
                    cards.remove(other);
                    break;
                }
        }
        MenuStage done = d.until(MenuStage.class, 5);
        assertTrue(shows(done, "game.challenge.completed.title"));
        ChallengeConfig c = d.launcher.flow.audioManager.challenges.twinPairsChallengesList.get(0);
        assertTrue(c.isSuccess());
        // The recorded time must lie strictly between 0 and 60 seconds, with no fails.
        assertTrue(c.getRecordTime() > 0 && c.getRecordTime() < 60);
        assertEquals(Integer.valueOf(0), c.getRecordFails());
        // Tapping 301 on the completed screen must open a selector whose parent is that screen.
        d.tap(301);
        assertSame(done, d.until(ChallengeSelector.class, 5).parentScreen);
    }

    @Test
    public void remotePublicChallengesJoinAndUpdateTheListAndOneEndsKoOnAFail() throws Exception {
        File store = File.createTempFile("firestore", ".json");
        store.deleteOnExit();
        // The template takes dbpublic, then the id, then maxTime.
        String doc = "{\"type\":301,\"dbpublic\":%s,\"challengeJson\":\"{\\\"id\\\":%d,\\\"chunks\\\":\\\"2x4\\\","
                + "\\\"skinType\\\":1202,\\\"maxTime\\\":%d,\\\"maxRounds\\\":1,\\\"maxFails\\\":0,\\\"recordTime\\\":12.5}\"}";
        // an unreadable document first: it is skipped and the rest still join
        Files.write(store.toPath(), ("{\"challenges\":[{\"type\":301,\"dbpublic\":true,\"challengeJson\":\"{\\\"id\\\":\"},"
                + String.format(doc, "true", 15, 0) + "," + String.format(doc, "false", 16, 0) + ","
                + String.format(doc, "true", 11, 45) + "]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.file", store.getPath());
        GameDriver d = GameDriver.started();
        ChallengeSelector sel = selector(d, 403, 301);
        // The remote id 11 overwrites the bundled challenge 11 (maxTime 45, maxFails 0, recordTime
        // 12.5), and the public id 15 joins as the fifth entry; the non-public id 16 and the
        // unreadable document do not join.
        assertEquals(5, sel.challengesList.size());
        assertEquals(Integer.valueOf(45), sel.challengesList.get(0).getMaxTime());
        assertEquals(Integer.valueOf(0), sel.challengesList.get(0).getMaxFails());
        assertEquals(12.5f, sel.challengesList.get(0).getRecordTime(), 0);
        d.tap(30);
        // The fifth entry shares the second page with the fourth, three per page.
        assertShown(sel, 4, 5);
        d.tap(5);
        TwinPairsGame g = (TwinPairsGame) d.until(MemoryStartScreen.class, 300).parentScreen;
        // The joined challenge passes id 15, 1 round, 0 fails and a maxTime of 0 to the game.
        assertLimits(g.gameState, 15, 1, 0, 0);
        d.tap(23);
        awaitCards(d, g);
        LocalizedSprite first = g.buttons.get(0);
        tapCard(d, first);
        // Taps the first card with a different texture: one mismatch, which with maxFails 0 ends
        // in KO.
        for (LocalizedSprite other : g.buttons)
            if (!other.textureName.equals(first.textureName)) {
                tapCard(d, other);
                break;
            }
        SimonStatsHud ko = d.until(SimonStatsHud.class, 100);
        assertTrue(shows(ko, "game.memory.challenge.ko.label"));
        // Index 4 is the joined id 15, which now records the failure.
        ChallengeConfig c = d.launcher.flow.audioManager.challenges.twinPairsChallengesList.get(4);
        assertEquals(Integer.valueOf(15), c.getId());
        assertFalse(c.isSuccess());
        assertEquals(Integer.valueOf(1), c.getRecordFails());
    }

    @Test
    public void aSavedListGetsTheMissingBundledChallengesAndLosesEntriesWithoutId() throws Exception {
        // The saved status is written before startup, so the game reads it on the next start.
        File status = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "data/status/challenges.jr");
        status.getParentFile().mkdirs();
        // The saved list holds id 3 with a record, plus an entry with no id, which is dropped.
        Files.write(status.toPath(), "{\"simonChallengesList\":[{\"id\":3,\"success\":true,\"recordRounds\":4},{\"description\":\"old\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        ChallengeSelector sel = selector(GameDriver.started(), 402, 201);
        List<Integer> ids = new ArrayList<>();
        for (ChallengeConfig c : sel.challengesList)
            ids.add(c.getId());
        // The saved entry keeps its first place, and the missing bundled ids 1, 2 and 4 follow it.
        assertEquals(java.util.Arrays.asList(3, 1, 2, 4), ids);
        assertTrue(sel.challengesList.get(0).isSuccess());
        assertEquals(Integer.valueOf(4), sel.challengesList.get(0).getRecordRounds());
        // The file is written back with the merged list, so it now contains text from the bundled
        // challenges.
        assertTrue(new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8).contains("Reach round 10"));
    }

    /** Main menu, the game's tile, then the challenge button of the game-mode popup. */
    private static ChallengeSelector selector(GameDriver d, int tile, int mode) {
        // Each step waits up to 5 frames for the next screen before tapping on it.
        d.tap(12);
        d.until(GameSelectScreen.class, 5);
        d.tap(tile);
        d.until(GameModeMenu.class, 5);
        d.tap(mode);
        return d.until(ChallengeSelector.class, 5);
    }

    /** The page shows exactly these challenge numbers (the lists here hold at most five). */
    private static void assertShown(ChallengeSelector sel, Integer... ids) {
        List<Integer> shown = new ArrayList<>();
        // Looks for a widget with each id from 1 to 5; the ids found must equal the expected list,
        // in order.
        for (int id = 1; id <= 5; id++)
            if (GameDriver.find(sel, id) != null)
                shown.add(id);
        assertEquals(java.util.Arrays.asList(ids), shown);
    }

    private static void assertLimits(GameState s, int id, int rounds, int fails, Integer time) {
        assertEquals(Integer.valueOf(id), s.highScore);
        assertEquals(Integer.valueOf(rounds), s.bestErrors);
        assertEquals(Integer.valueOf(fails), s.bestMoves);
        // A null time skips the check, for challenges whose time the test does not fix.
        if (time != null)
            assertEquals(time, s.bestTime);
    }

    private static boolean shows(Hud hud, String key) {
        return TwinPairsGameTest.shows(hud, hud.bundle.getString(key));
    }

    private static void awaitInput(GameDriver d, SimonGame g) {
        // Steps at most 1000 frames and then asserts, so a game that never waits for input fails
        // instead of hanging.
        for (int i = 0; i < 1000 && g.state != SimonState.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(SimonState.READ_SEQUENCE, g.state);
    }

    private static void tapSimon(GameDriver d, SimonGame g, int tile) {
        c.b.a.n.j b = g.buttons.get(tile).getBounds();
        // Touches the centre of the tile: x plus half the width, and y plus half the height.
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
        // Steps up to 30 frames while the game is in WAIT_PUSH, so the next tap does not land
        // during the feedback.
        for (int i = 0; i < 30 && g.state == SimonState.WAIT_PUSH; i++)
            d.frames(1);
    }

    private static void awaitCards(GameDriver d, TwinPairsGame g) {
        for (int i = 0; i < 1000 && g.state != TwinPairsGame.State.READ_SEQUENCE; i++)
            d.frames(1);
        assertEquals(TwinPairsGame.State.READ_SEQUENCE, g.state);
    }

    private static void tapCard(GameDriver d, LocalizedSprite card) {
        c.b.a.n.j b = card.getBounds();
        d.touch(b.a + b.c_4 / 2, b.b + b.d / 2);
        // Two frames after each touch let the game act on the card before the next tap.
        d.frames(2);
    }
}
