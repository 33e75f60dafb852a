/*
 * Checks the options and rate screens through GameDriver: the language selector rewrites widget
 * texts and stores the choice in data/status/mglang.jr, which a new start reads back; the back key
 * closes each menu like its close button; and the privacy and rate buttons start view links whose
 * scheme and query are checked. Each link is read back with MainMenuTest.started after
 * MainMenuTest.viewer has been given the scheme the step expects.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import app.game.stage.GameRateScreen;
import app.game.stage.GameSelectScreen;
import app.game.stage.MainMenu;
import app.game.stage.OptionsMenu;
import app.ui.scene.Hud;
import app.ui.scene.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The options menu and the rate screen. */
@RunWith(RobolectricTestRunner.class)
public class OptionsAndRateTest {

    /**
     * Returns the text of the first widget on the current Hud with the given id, or null when none
     * matches; some widgets have a null id, so it is checked before the Integer is unboxed.
     */
    private static String text(GameDriver driver, int id) {
        for (Widget widget : ((Hud) driver.screen()).widgets)
            if (widget.id != null && widget.id == id)
                return widget.text;
        return null;
    }

    @Test
    public void languageChoiceChangesTheTextsAndIsKeptForTheNextStart() throws Exception {
        GameDriver driver = GameDriver.started();
        assertEquals("Play", text(driver, 12));
        driver.tap(25);
        driver.until(OptionsMenu.class, 5);
        assertEquals("Privacy policy", text(driver, 41));
        // English is shown; the next language in the map's list is Catalan (28)
        OptionScreensTest.next(driver, 0, 1);
        assertTrue(driver.screen() instanceof OptionsMenu);
        assertEquals("Pol\u00edtica de privadesa", text(driver, 41));
        // Only the presence of the language id in the saved file is checked, not its format.
        File saved = new File(driver.launcher.getFilesDir(), "data/status/mglang.jr");
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("28"));

        // A second started driver reads the saved file, so the chosen language survives a new
        // start.
        GameDriver again = GameDriver.started();
        assertEquals(Integer.valueOf(28), again.launcher.flow.gameData.getLanguageId());
        assertEquals("Jugar", text(again, 12));
        // the options show the saved language: next goes on to French (29)
        again.tap(25);
        OptionScreensTest.next(again, 0, 1);
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("29"));
    }

    @Test
    public void backKeyClosesEachMenuAsItsCloseButton() {
        GameDriver driver = GameDriver.started();
        // Each id opens some menu from the main menu; the assertion only needs a Hud other than
        // MainMenu on top before back.
        int[] opens = {12, 25, 42, 2};
        for (int id : opens) {
            driver.tap(id);
            assertTrue(driver.screen() instanceof Hud && !(driver.screen() instanceof MainMenu));
            driver.back();
            driver.until(MainMenu.class, 5);
        }
        // A popup opened from the selector closes back to the selector, not to the main menu.
        MenuFlowTest.mode(driver, 3);
        driver.back();
        driver.until(GameSelectScreen.class, 5);
    }

    @Test
    public void privacyOpensItsPageAndRateClosesBackToTheOptions() {
        GameDriver driver = GameDriver.started();
        MainMenuTest.viewer(driver, "https");
        driver.tap(25);
        driver.until(OptionsMenu.class, 5);
        driver.tap(41);
        assertTrue(MainMenuTest.started(driver).toString().contains("privacy-policy"));
        driver.tap(42);
        // Opened from the options, the rate screen sits over the options menu, and its close id -8
        // returns there.
        assertTrue(driver.until(GameRateScreen.class, 5).getParent() instanceof OptionsMenu);
        driver.tap(-8);
        driver.until(OptionsMenu.class, 5);
        // the options menu takes taps again
        driver.tap(-2);
        driver.until(MainMenu.class, 5);
    }

    @Test
    public void rateScreenOpensTheStoreAndTheMail() {
        GameDriver driver = GameDriver.started();
        MainMenuTest.viewer(driver, "mailto");
        driver.tap(42);
        driver.until(GameRateScreen.class, 5);
        driver.tap(36);
        Uri store = MainMenuTest.started(driver);
        assertEquals("market", store.getScheme());
        // The store link names the app's own package.
        assertEquals(driver.launcher.getPackageName(), store.getQueryParameter("id"));
        // Tap 43 on the rate screen starts a mailto link.
        driver.tap(43);
        assertEquals("mailto", MainMenuTest.started(driver).getScheme());
        driver.tap(-8);
        driver.until(MainMenu.class, 5);
        // the menu below takes taps again
        driver.tap(12);
        driver.until(GameSelectScreen.class, 5);
    }

    @Test
    public void withoutAStoreAppRateOpensTheStoresWebPage() {
        GameDriver driver = GameDriver.started();
        // With activity checks on, Robolectric refuses to start an intent no activity resolves, so
        // the market link fails and only the https scheme given next is taken; the rate button
        // then has to end on the store's web page.
        shadowOf(driver.launcher.getApplication()).checkActivities(true);
        MainMenuTest.viewer(driver, "https");
        driver.tap(42);
        driver.until(GameRateScreen.class, 5);
        driver.tap(36);
        Uri page = MainMenuTest.started(driver);
        assertEquals("play.google.com", page.getHost());
        assertEquals(driver.launcher.getPackageName(), page.getQueryParameter("id"));
    }
}
