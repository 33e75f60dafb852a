/*
 * Drives the menus from the main menu with GameDriver and checks each screen reached: the
 * selector's tiles 402 to 406 open a GameModeMenu over the selector, whose free-mode id 5000+n
 * opens that game's option screen and whose challenge id n*100+1 opens a ChallengeSelector. Tap 12
 * both opens the selector from the main menu and closes popups back to it, and tap -2 leaves the
 * selector for the main menu. The static mode helper is shared with the other test classes.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.game.memory.twinpairs.PairsMenuScreen;
import app.game.lights.DotsMenuScreen;
import app.game.stage.ChallengeSelector;
import app.game.stage.GameModeMenu;
import app.game.stage.GameSelectScreen;
import app.game.stage.MainMenu;
import app.memory.numbers.MemorySetupScreen;
import app.memory.screens.LightsMenuScreen;
import game.memory.screens.SimonMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game selector and the game-mode popup. */
@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {

    /**
     * Indexed by n - 2, so game 2 maps to SimonMenuScreen and game 6 to DotsMenuScreen.
     */
    static final Class<?>[] OPTION_SCREENS = {SimonMenuScreen.class, PairsMenuScreen.class,
            MemorySetupScreen.class, LightsMenuScreen.class, DotsMenuScreen.class};

    /** From the main menu through the selector's tile of game n (2..6) to its game-mode popup. */
    static GameModeMenu mode(GameDriver driver, int n) {
        // Skipping the tap when the selector already shows lets loops call this again after a
        // popup has closed back to the selector.
        if (!(driver.screen() instanceof GameSelectScreen)) {
            driver.tap(12);
            driver.until(GameSelectScreen.class, 5);
        }
        driver.tap(400 + n);
        return driver.until(GameModeMenu.class, 5);
    }

    @Test
    public void eachGameTileOpensItsModePopupAndCloseGoesBack() {
        GameDriver driver = GameDriver.started();
        for (int n = 2; n <= 6; n++) {
            GameModeMenu popup = mode(driver, n);
            // The popup keeps the id of the tile that opened it, e.g. 402 for n = 2.
            assertEquals(Integer.valueOf(400 + n), popup.level);
            assertTrue(popup.getParent() instanceof GameSelectScreen);
            driver.tap(12);
            driver.until(GameSelectScreen.class, 5);
        }
        driver.tap(-2);
        driver.until(MainMenu.class, 5);
    }

    @Test
    public void theOtherAppTileOpensItsStorePage() {
        GameDriver driver = GameDriver.started();
        driver.tap(12);
        driver.until(GameSelectScreen.class, 5);
        driver.tap(8000);
        // The link the tap started is read back here, and the selector must still be on screen
        // beneath it.
        Uri link = MainMenuTest.started(driver);
        assertEquals("market", link.getScheme());
        assertEquals("com.studio.mathGuru.mentalArithmetic", link.getQueryParameter("id"));
        assertTrue(driver.screen() instanceof GameSelectScreen);
    }

    @Test
    public void freeModeOpensEachGamesOptionsAndChallengeModeItsChallenges() {
        GameDriver driver = GameDriver.started();
        for (int n = 2; n <= 6; n++) {
            GameModeMenu popup = mode(driver, n);
            driver.tap(5000 + n);
            assertSame(OPTION_SCREENS[n - 2], driver.screen().getClass());
            assertSame(popup, driver.screen().getParent());
            // back on an option screen gives its close id 12: the selector again
            driver.back();
            mode(driver, n);
            // For n = 2 the challenge id is 201, and the ChallengeSelector records that same value
            // as challengeMode.
            driver.tap(n * 100 + 1);
            ChallengeSelector selector = driver.until(ChallengeSelector.class, 5);
            assertEquals(Integer.valueOf(n * 100 + 1), selector.challengeMode);
            driver.tap(12);
            driver.until(GameSelectScreen.class, 5);
        }
    }
}
