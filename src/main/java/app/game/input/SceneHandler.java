/*
 * Holds one InputHandler, built with the flag true, which DotsGame polls for back, tap and release
 * input.
 */
package app.game.input;

import app.game.GameFlowManager;
import app.input.InputHandler;

/**
 * Holds the touch and key input of a game screen; creating it registers the handler.
 */
public class SceneHandler {
	public InputHandler inputHandler;

	public SceneHandler(GameFlowManager flow) {
		inputHandler = new InputHandler(true);
	}
}
