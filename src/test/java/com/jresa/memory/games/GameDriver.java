/*
 * Wraps one Robolectric-built AndroidLauncher so tests can act like a player. Time moves only when
 * frames idles the main looper 16 ms at a time. Screen waits poll launcher.flow.currentScreen
 * between frames, and touches go through the activity's first content view. Tests build it with
 * started(), which returns only once the main menu is current.
 */
package com.jresa.memory.games;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.game.Screen;
import app.ui.scene.Hud;
import app.ui.scene.Widget;
import app.util.ScreenScale;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Drives AndroidLauncher under Robolectric as a player would: steps frames by idling the main
 * looper, taps through the activity's view (world y up, view y down) and presses the back key.
 */
public class GameDriver {
    public final AndroidLauncher launcher;
    private final View view;

    public GameDriver() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The first child of the content frame is the view that receives every dispatched touch.
        view = ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the launcher and runs it until the main menu shows. */
    public static GameDriver started() {
        GameDriver driver = new GameDriver();
        driver.until(app.game.stage.MainMenu.class, 300);
        return driver;
    }

    public void frames(int count) {
        for (int n = 0; n < count; n++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    public Screen screen() {
        return launcher.flow.currentScreen;
    }

    /** Runs frames until the current screen is of the given type. */
    public <T> T until(Class<T> type, int maxFrames) {
        // The screen is checked before each frame, so a screen that is already current costs no
        // frames. After maxFrames the assert fails and names the screen that was showing.
        for (int n = 0; n < maxFrames && !type.isInstance(screen()); n++)
            frames(1);
        assertTrue("expected " + type.getSimpleName() + " but was " + name(), type.isInstance(screen()));
        return type.cast(screen());
    }

    public String name() {
        return screen() == null ? "none" : screen().getClass().getSimpleName();
    }

    /** A finger down and up at a world point, with a frame in between and two after. */
    public void touch(float worldX, float worldY) {
        send(MotionEvent.ACTION_DOWN, worldX, worldY);
        frames(1);
        send(MotionEvent.ACTION_UP, worldX, worldY);
        frames(2);
    }

    private void send(int action, float worldX, float worldY) {
        long now = SystemClock.uptimeMillis();
        // World y points up and view y points down, so y is flipped against WORLD_HEIGHT and x
        // passes unchanged: world y 0 lands on view row WORLD_HEIGHT.
        MotionEvent event = MotionEvent.obtain(now, now, action, worldX, ScreenScale.WORLD_HEIGHT - worldY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the current screen's widget that answers with the given id. */
    public void tap(int id) {
        // The current screen must be a Hud, or the cast fails.
        float[] point = find((Hud) screen(), id);
        if (point == null)
            fail("no widget " + id + " on " + name());
        touch(point[0], point[1]);
    }

    /** The centre of the screen's widget with that id, or null (no hit test: selectors move when hit). */
    public static float[] find(Hud hud, int id) {
        for (Widget widget : hud.widgets) {
            // Uses position when set, else fallbackPosition; widgets with neither are skipped, and
            // the first matching widget wins.
            c.b.a.n.j box = widget.position != null ? widget.position : widget.fallbackPosition;
            // The null check must come first, because comparing widget.id with the int id unboxes
            // it.
            if (widget.id != null && widget.id == id && box != null)
                return new float[] {box.a + box.c_4 / 2, box.b + box.d / 2};
        }
        return null;
    }

    /** The back key: down, a frame, up, a frame. */
    public void back() {
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }
}
