/*
 * Holds a single public Hud field and nothing else.
 */
package app.game.scene;

import app.ui.scene.Hud;

/**
 * A screen that carries its choices in a Hud; GameFlowManager reads the pack and state from it.
 */
public class HudScreen {
    public Hud hud;
}
