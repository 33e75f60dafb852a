/*
 * Builds the launcher directly and steps 120 frames of 16 ms each, about two seconds. Every change
 * of the current screen is recorded and printed to standard output. The test then checks that the
 * loading screen came first and that the main menu shows at the end.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.game.Screen;
import app.game.stage.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the launcher, runs its frame loop for a while and prints the screens it shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void loadingScreenGivesWayToMainMenu() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int frame = 0; frame <= 120; frame++) {
            // Frame 0 records the screen right after setup, before any idling, so the first entry
            // is what the activity shows at once.
            if (frame > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            Screen screen = launcher.flow.currentScreen;
            String name = screen == null ? "none" : screen.getClass().getSimpleName();
            // Only changes are recorded, so a screen held over many frames appears once.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name)) {
                shown.add(name);
                System.out.println("screen: " + name);
            }
        }
        assertEquals("LoadingScreen", shown.get(0));
        assertTrue(launcher.flow.currentScreen instanceof MainMenu);
    }
}
