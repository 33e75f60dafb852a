/*
 * Runs the launcher through GameDriver to check timed behaviour and persistence: the rate prompt
 * after five minutes, remote config read from a JSON file named by the firestore.file property,
 * banner and interstitial ads, the no-ads purchase, and statistics and challenges saved under
 * data/status. Time passes only through frames, so seconds turns a number of seconds into a frame
 * count. Several tests change static state, which resetStatics restores after each one.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.billing.BillingManager;
import app.game.stage.ConfirmDialog;
import app.game.stage.GameRateScreen;
import app.game.stage.GameSelectScreen;
import app.game.stage.MainMenu;
import app.game.stage.MemoryStartScreen;
import app.game.stage.PauseMenu;
import app.launcher.AdSettings;
import c.b.a.p.l.a.d_2;
import c.c.b.a.a.l;
import game.memory.screens.SimonGame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rate prompt, remote config, ads, no-ads purchase and what is kept across starts, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @After
    public void resetStatics() {
        // These values are static and outlive a test in the same JVM, so without this reset a
        // purchase or config from one test would change the next.
        AdSettings.adsEnabled = true;
        d_2.owned.clear();
        System.clearProperty("firestore.file");
    }

    @Test
    public void leavingAGameAfterFiveMinutesOpensTheRatePromptOnce() {
        GameDriver d = GameDriver.started();
        pauseAGame(d);
        // 301 s is just past five minutes; leaving the paused game then opens the prompt over the
        // selector.
        seconds(d, 301);
        d.tap(-3);
        assertTrue(d.until(GameRateScreen.class, 1).getParent() instanceof GameSelectScreen);
        d.tap(-8);
        d.until(GameSelectScreen.class, 1);
        // More frames must not reopen the prompt, so it shows only once.
        d.frames(5);
        assertTrue(d.screen() instanceof GameSelectScreen);
    }

    @Test
    public void closingADialogPromptsTooAndThePromptAfterThatWaitsTenMinutes() {
        GameDriver d = GameDriver.started();
        pauseAGame(d);
        d.tap(-3);
        d.until(GameSelectScreen.class, 1);
        d.tap(-2);
        d.until(MainMenu.class, 1);
        seconds(d, 301);
        // Tap 2 opens a ConfirmDialog, and closing it with -8 after the wait also opens the
        // prompt.
        d.tap(2);
        d.until(ConfirmDialog.class, 5);
        d.tap(-8);
        d.until(GameRateScreen.class, 1);
        d.tap(-8);
        d.until(MainMenu.class, 1);
        pauseAGame(d);
        // Only 301 s after that prompt, leaving a game does not prompt; 300 s more makes 601, and
        // the next close prompts over the main menu.
        seconds(d, 301);
        d.tap(-3);
        d.until(GameSelectScreen.class, 1);
        seconds(d, 300);
        d.tap(-2);
        assertTrue(d.until(GameRateScreen.class, 1).getParent() instanceof MainMenu);
    }

    @Test
    public void publicRemoteConfigHidesTheMathTileAndTheBannerAndSetsTheTimers() throws Exception {
        // the second document's bad field skips the rest of it; the last one is not public
        File store = File.createTempFile("firestore", ".json");
        store.deleteOnExit();
        // The first, public document sets the values checked below; the second is public but its
        // string ratePopUpTime stops it, and the third is not public, so neither turns
        // showJRMathAds or the banner back on.
        Files.write(store.toPath(), ("{\"jrmemoryConfig\":[{\"dbpublic\":true,\"showJRMathAds\":false,"
                + "\"showBanner\":false,\"interstitialTime\":1,\"rewardedTime\":1,\"ratePopUpTime\":2},"
                + "{\"dbpublic\":true,\"ratePopUpTime\":\"soon\",\"showJRMathAds\":true},"
                + "{\"dbpublic\":false,\"showJRMathAds\":true,\"showBanner\":true,\"interstitialTime\":900}]}")
                .getBytes(StandardCharsets.UTF_8));
        // Set before the start, since the banner state is checked right after it.
        System.setProperty("firestore.file", store.getPath());
        GameDriver d = GameDriver.started();
        assertEquals(View.GONE, d.launcher.adManager.bannerView.getVisibility());
        // Two seconds pass both the interstitial time of 1 and the rate time of 2.
        seconds(d, 2);
        Object listener = d.launcher.adManager.adSession.listener;
        d.tap(12);
        assertNull(GameDriver.find(d.until(GameSelectScreen.class, 1), 8000));
        // The changed listener shows an interstitial ran when the selector opened, its timer
        // having passed.
        assertNotSame(listener, d.launcher.adManager.adSession.listener);
        d.tap(402);
        d.tap(5002);
        d.tap(1001);
        d.until(MemoryStartScreen.class, 5);
        d.back();
        d.until(PauseMenu.class, 1);
        d.tap(-3);
        // With ratePopUpTime 2 the rate prompt appears here after seconds instead of five minutes.
        d.until(GameRateScreen.class, 1);
    }

    @Test
    public void bannerShowsAndAnInterstitialFollowsAGameOnceItsTimersPass() {
        GameDriver d = GameDriver.started();
        View banner = d.launcher.adManager.bannerView;
        // The banner is attached to the activity's content view and visible without any remote
        // config.
        assertSame(d.launcher.findViewById(android.R.id.content), banner.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        l interstitial = d.launcher.adManager.adSession;
        Object listener = interstitial.listener;
        d.tap(12);
        assertNotNull(GameDriver.find(d.until(GameSelectScreen.class, 1), 8000));
        // Before its timer passes, opening the selector shows no interstitial and the listener is
        // unchanged.
        assertSame(listener, interstitial.listener);
        d.tap(-2);
        d.until(MainMenu.class, 1);
        pauseAGame(d);
        seconds(d, 61);
        d.tap(-3);
        d.until(GameSelectScreen.class, 1);
        // shown: it closed at once and the callback asked for the next one
        assertNotSame(listener, interstitial.listener);
        assertTrue(interstitial.a());
        listener = interstitial.listener;
        d.tap(-2);
        d.until(MainMenu.class, 1);
        d.tap(12);
        d.until(GameSelectScreen.class, 1);
        // Right after one was shown the next is not yet due, so the listener stays the same.
        assertSame(listener, interstitial.listener);
    }

    @Test
    public void noAdsStaysUnpaidUntilTheStoreOwnsItThenBannerAndInterstitialsStop() {
        GameDriver d = GameDriver.started();
        View banner = d.launcher.adManager.bannerView;
        // Tap 49 asks for no-ads, but nothing is owned yet, so ads stay on.
        d.tap(49);
        assertTrue(AdSettings.adsEnabled);
        BillingManager billing = d.launcher.getBillingManager();
        // restoring is forced on and d on the purchase manager clears it; with nothing owned, ads
        // and the banner stay on after a frame.
        billing.restoring = true;
        ((d_2) billing.purchaseManager).d();
        assertFalse(billing.restoring);
        d.frames(1);
        assertTrue(AdSettings.adsEnabled);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Once NO_ADS is owned, the same tap turns ads off and hides the banner, and even past the
        // interstitial timer the listener no longer changes.
        d_2.owned.add(BillingManager.NO_ADS);
        d.tap(49);
        assertFalse(AdSettings.adsEnabled);
        assertEquals(View.GONE, banner.getVisibility());
        Object listener = d.launcher.adManager.adSession.listener;
        seconds(d, 61);
        d.tap(12);
        d.until(GameSelectScreen.class, 1);
        assertSame(listener, d.launcher.adManager.adSession.listener);
    }

    @Test
    public void exitSavesStatisticsForTheNextStart() {
        GameDriver d = GameDriver.started();
        SimonGame g = SimonGameTest.start(d, 0, 0);
        SimonGameTest.repeat(d, g, false);
        SimonGameTest.awaitInput(d, g);
        d.back();
        d.until(PauseMenu.class, 1);
        d.tap(-3);
        d.until(GameSelectScreen.class, 1);
        d.tap(-2);
        d.until(MainMenu.class, 1);
        // Tap 2 then -5 confirms leaving, which finishes the activity; the next start must read
        // the saved stats601.
        d.tap(2);
        d.until(ConfirmDialog.class, 5);
        d.tap(-5);
        assertTrue(d.launcher.isFinishing());
        GameDriver again = GameDriver.started();
        assertEquals(1, again.launcher.flow.screenState.stats601.points);
    }

    @Test
    public void unreadableSavedFilesStartAfreshAndTheNextStartMergesTheBundledChallenges() throws Exception {
        // Both files get invalid JSON before the first start reads them.
        File status = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "data/status");
        status.mkdirs();
        for (String name : new String[] {"jrStats.jr", "challenges.jr"})
            Files.write(new File(status, name).toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        GameDriver d = GameDriver.started();
        // Unreadable stats start at zero and are written back in a form that names stats601.
        assertEquals(0, d.launcher.flow.screenState.stats601.points);
        assertTrue(new String(Files.readAllBytes(new File(status, "jrStats.jr").toPath()),
                StandardCharsets.UTF_8).contains("stats601"));
        GameDriver again = GameDriver.started();
        boolean bundled = false;
        // The second start must have merged a bundled challenge with id 1 into the Simon list;
        // equals on Integer.valueOf(1) also copes with a null id.
        for (app.challenge.ChallengeConfig c : again.launcher.flow.audioManager.challenges.simonChallengesList)
            bundled |= Integer.valueOf(1).equals(c.id);
        assertTrue(bundled);
    }

    /** From the main menu into a Simon game's "push to start", then the back key pauses it. */
    private static void pauseAGame(GameDriver d) {
        d.tap(12);
        d.tap(402);
        d.tap(5002);
        d.tap(1001);
        d.until(MemoryStartScreen.class, 5);
        d.back();
        d.until(PauseMenu.class, 1);
    }

    private static void seconds(GameDriver d, int s) {
        // Counts 16 ms per frame: 301 s gives 301000 / 16 = 18812 after integer division, plus 1
        // for 18813 frames, so the time is never cut short.
        d.frames(s * 1000 / 16 + 1);
    }
}
