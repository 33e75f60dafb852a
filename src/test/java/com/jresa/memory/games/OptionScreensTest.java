/*
 * Opens each game's option screen in free mode, moves its OptionSelectors by touching their
 * arrows, taps the play id (1001 to 1005) and checks the values the started game reads from its
 * levelConfig and gameState. Each test must call options first, since it sets the driver field
 * that next and play then use. The static next helper is also reused by the language test in
 * OptionsAndRateTest.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.game.BaseScreen;
import app.game.Screen;
import app.game.lights.DotsGame;
import app.game.memory.twinpairs.TwinPairsGame;
import app.memory.numbers.MemoryNumbersLevel;
import app.memory.screens.LightsGame;
import app.ui.scene.Hud;
import app.ui.scene.OptionSelector;
import app.ui.scene.Widget;
import game.memory.screens.SimonGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The five games' option screens: choices made with the selectors' arrows reach the game that
 * "play" starts, through the screen's pack and gameState.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionScreensTest {

    /**
     * Replaced by options in every test, so no driver state carries from one test to the next.
     */
    private GameDriver driver;

    /** Opens the option screen of game n (2..6) from the main menu, in free mode. */
    private Hud options(int n) {
        driver = GameDriver.started();
        MenuFlowTest.mode(driver, n);
        driver.tap(5000 + n);
        // The free-mode tap leaves the option screen on top, which is why this cast to Hud holds.
        return (Hud) driver.screen();
    }

    /** Touches an arrow of the screen's index-th selector |times| times: next, or back if < 0. */
    static void next(GameDriver driver, int index, int times) {
        OptionSelector selector = null;
        // The post-decrement counts selectors down, so the one met when index reaches zero is
        // kept; index is negative afterwards and later selectors never match. With fewer than
        // index + 1 selectors, selector stays null and the next line throws.
        for (Widget widget : ((Hud) driver.screen()).widgets)
            if (widget instanceof OptionSelector && index-- == 0)
                selector = (OptionSelector) widget;
        // The sign of times picks the arrow and its size the touch count, e.g. -1 touches the back
        // arrow once.
        c.b.a.n.j arrow = (times < 0 ? selector.backButton : selector.nextButton).position;
        for (int n = 0; n < Math.abs(times); n++)
            driver.touch(arrow.a + arrow.c_4 / 2, arrow.b + arrow.d / 2);
    }

    /** Taps play and returns the game it started (under its "push to start" prompt). */
    private BaseScreen play(int id, Class<?> type) {
        driver.tap(id);
        Screen screen = driver.screen();
        // Play may leave a prompt on top of the game, in which case the game is the prompt's
        // parent.
        BaseScreen game = (BaseScreen) (screen instanceof BaseScreen ? screen : screen.getParent());
        assertSame(type, game.getClass());
        return game;
    }

    @Test
    public void simonGetsItsModeAndPlayers() {
        Hud menu = options(2);
        // back from the first mode wraps to the last
        next(driver, 0, -1);
        next(driver, 1, 1);
        BaseScreen game = play(1001, SimonGame.class);
        // The game holds the option screen's own gameState object, so what the selectors set
        // reaches it; wrapping back gives mode 603, and one next on selector 1 gives 151.
        assertSame(menu.gameState, game.gameState);
        assertEquals(603, game.gameState.rows);
        assertEquals(151, game.gameState.maxTime);
    }

    @Test
    public void twinPairsGetsItsSizeSkinAndPlayers() {
        options(3);
        // size first: a skin chosen later must keep it
        next(driver, 1, 3);
        next(driver, 0, 2);
        next(driver, 2, 1);
        BaseScreen game = play(1002, TwinPairsGame.class);
        assertEquals("5x6", game.levelConfig.getSize());
        assertEquals(1206, game.levelConfig.getPackId());
        assertEquals(151, game.gameState.maxTime);
    }

    @Test
    public void memoryNumbersGetsItsSizeSkinAndPlayers() {
        options(4);
        // Here selector 0 moved three times gives size "3x4" and selector 1 moved three times
        // gives pack 1203.
        next(driver, 0, 3);
        next(driver, 1, 3);
        next(driver, 2, 1);
        BaseScreen game = play(1003, MemoryNumbersLevel.class);
        assertEquals("3x4", game.levelConfig.getSize());
        assertEquals(1203, game.levelConfig.getPackId());
        assertEquals(151, game.gameState.maxTime);
    }

    @Test
    public void lightsGetsItsSizeAndPlayers() {
        options(5);
        // Four nexts on the size selector give "3x4"; Lights has no pack to check.
        next(driver, 0, 4);
        next(driver, 1, 1);
        BaseScreen game = play(1004, LightsGame.class);
        assertEquals("3x4", game.levelConfig.getSize());
        assertEquals(151, game.gameState.maxTime);
    }

    @Test
    public void dotsGetsItsPlayers() {
        options(6);
        // Only one selector is moved, yet the game still gets pack 1210 in its levelConfig.
        next(driver, 0, 1);
        BaseScreen game = play(1005, DotsGame.class);
        assertEquals(151, game.gameState.maxTime);
        assertEquals(1210, game.levelConfig.getPackId());
    }
}
