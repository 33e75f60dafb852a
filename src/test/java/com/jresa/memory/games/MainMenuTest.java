/*
 * Checks the main menu's buttons through GameDriver. Play opens the game selector and -2 returns
 * from it. Exit asks first: cancelling returns to the menu, and confirming finishes the activity
 * after the statistics file has changed. The more-games button starts a link only once a package
 * that views https links is registered. viewer stubs Robolectric's package manager and started
 * reads the last started intent; both are static so other tests can reuse them.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.game.stage.ConfirmDialog;
import app.game.stage.GameSelectScreen;
import app.game.stage.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Installs an app that views links of the given scheme, so resolveActivity finds one. */
    static void viewer(GameDriver driver, String scheme) {
        ShadowPackageManager pm = shadowOf(driver.launcher.getPackageManager());
        ComponentName app = new ComponentName("viewer." + scheme, "viewer.Main");
        // addActivityIfNotPresent makes a repeat call harmless. The filter then declares the VIEW
        // action, the DEFAULT category and the scheme, which an implicit view intent needs in
        // order to resolve.
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** The link the last tap started, or null. */
    static Uri started(GameDriver driver) {
        // getNextStartedActivity takes the intent off the queue, so each call sees only activities
        // started since the last call.
        Intent intent = shadowOf(driver.launcher).getNextStartedActivity();
        return intent == null ? null : intent.getData();
    }

    @Test
    public void playOpensTheGameSelectorAndExitAsksFirst() throws Exception {
        GameDriver driver = GameDriver.started();
        driver.tap(12);
        driver.until(GameSelectScreen.class, 5);
        driver.tap(-2);
        driver.until(MainMenu.class, 5);
        driver.tap(2);
        driver.until(ConfirmDialog.class, 5);
        // Id -8 cancels the dialog and returns to the menu; the dialog is then opened again for
        // the real exit.
        driver.tap(-8);
        driver.until(MainMenu.class, 5);
        driver.tap(2);
        driver.until(ConfirmDialog.class, 5);
        // The stats file is read just before confirming, so the comparison below sees only what
        // the exit wrote.
        File stats = new File(driver.launcher.getFilesDir(), "data/status/jrStats.jr");
        String before = new String(Files.readAllBytes(stats.toPath()));
        driver.tap(-5);
        assertTrue(driver.launcher.isFinishing());
        // the frames' timers went into the saved statistics
        assertFalse(before.equals(new String(Files.readAllBytes(stats.toPath()))));
    }

    @Test
    public void moreGamesOpensTheDeveloperPage() {
        GameDriver driver = GameDriver.started();
        driver.tap(44);
        // With no viewer installed, the tap starts nothing and the menu stays put.
        assertNull(started(driver));
        viewer(driver, "https");
        driver.tap(44);
        Uri link = started(driver);
        // Once a viewer exists, the link opens on play.google.com at a developer page, and the
        // menu stays on screen.
        assertEquals("play.google.com", link.getHost());
        assertTrue(link.toString().contains("/store/apps/developer?id="));
        assertTrue(driver.screen() instanceof MainMenu);
    }
}
