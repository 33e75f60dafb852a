/*
 * Contract a game flow drives each frame. update returns a choice id, draw and render paint the
 * screen, and getParent with onResume links stacked screens so input returns to the one
 * underneath.
 */
package app.game;

/**
 * One screen of the game: a menu, popup or HUD (app.ui.scene.Hud) or a game (BaseScreen).
 * GameFlowManager updates and renders the current one each frame.
 */
public interface Screen {

    /** Runs one frame and returns the id of what the player chose, or -1 for nothing. */
    Integer update(float delta);

    /** Draws the screen without the screen under it. */
    void draw();

    /** Draws the screen, the screen under it first. */
    void render();

    /**
     * Releases whatever the screen holds; after this the screen is not used again.
     */
    void dispose();

    /** The screen this one was opened over, or null. */
    Screen getParent();

    /** Takes the input back after a screen opened over this one has closed. */
    void onResume();
}
