/*
 * Uses SimonGameTest's helpers to check that back opens a PauseMenu whose parentScreen is the
 * paused screen, that the game does not move on while paused, that tap 8 resumes it and that -3
 * exits to the selector after recording statistics.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.game.PlayerStats;
import app.game.stage.GameSelectScreen;
import app.game.stage.MemoryStartScreen;
import app.game.stage.PauseMenu;
import game.memory.screens.SimonGame;
import game.memory.screens.SimonGame.SimonState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key in a game and on "push to start": pause, resume, exit. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void backPausesResumeGivesInputBackAndExitRecordsStatistics() {
        GameDriver d = GameDriver.started();
        SimonGame g = SimonGameTest.start(d, 0, 0);
        SimonGameTest.awaitInput(d, g);
        d.back();
        assertSame(g, d.until(PauseMenu.class, 1).parentScreen);
        // A hundred frames under the pause menu leave the game still in READ_SEQUENCE, so nothing
        // advances while paused.
        d.frames(100);
        assertEquals(SimonState.READ_SEQUENCE, g.state);
        d.tap(8);
        assertSame(g, d.screen());
        SimonGameTest.repeat(d, g, false);
        SimonGameTest.awaitInput(d, g);
        assertEquals(2, g.gameState.combo);
        // Taken before exiting so the assertions see what exit writes: one point and a streak of
        // one after one round repeated.
        PlayerStats stats = d.launcher.flow.screenState.statsFor(g);
        d.back();
        d.until(PauseMenu.class, 1);
        d.tap(-3);
        d.until(GameSelectScreen.class, 1);
        assertEquals(1, stats.points);
        assertEquals(1, stats.streak);
    }

    @Test
    public void backOnPushToStartPausesAndResumeBringsThePromptBack() {
        GameDriver d = GameDriver.started();
        d.tap(12);
        d.tap(402);
        d.tap(5002);
        // 1001 is Simon's play id and stops on the push-to-start prompt; tap 23 on it later starts
        // the game.
        d.tap(1001);
        MemoryStartScreen prompt = d.until(MemoryStartScreen.class, 5);
        d.back();
        assertSame(prompt, d.until(PauseMenu.class, 1).parentScreen);
        d.tap(8);
        assertSame(prompt, d.screen());
        d.tap(23);
        SimonGame g = d.until(SimonGame.class, 1);
        SimonGameTest.awaitInput(d, g);
    }
}
