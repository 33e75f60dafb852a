/*
 * A HUD for the memory game with a single prompt label that carries code 23. update turns the -2
 * code from the base Hud into -4, and resize shrinks the view to 98 percent.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.ui.scene.Hud;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.Widget;

public class MemoryStartScreen extends Hud {

	@Override
	public void buildButtons() {

		HudItem item = new HudItem(1, 1);
		item.fontSize = 65;
		widgets.add(new HudLabel(this, item, flow.gameData, 23, bundle.getString("game.memory.push.to.start.screen")));
	}

	public MemoryStartScreen(GameFlowManager game, int  size, Screen layout) {

		super(game, size, layout);

	}

	@Override
	public void dispose() {

		try
		{
			// background
			if (background != null) {
				background.a();
			}

			// button textures
			for (Widget button : widgets) {
				button.dispose();
			}
		}
		catch (Exception e2) {
		}
	}

	@Override
	public Integer update(float delta) {

		Integer returnCode = super.update(delta);

		// Only -2 becomes -4. Every other code, including null, passes through unchanged.
		if (returnCode != null && returnCode.equals(-2)) {
			returnCode = -4;
		}

		return returnCode;
	}

	@Override
	public void resize() {

		double scale = 0.98;

		// The cast truncates: 0.98 * 1080 = 1058.4 becomes 1058 for the height, and 0.98 * 1920 =
		// 1881.6 becomes 1881 for the width.
		viewHeight = (long) (scale * (double) 1080L);
		viewWidth = (long) (scale * (double) 1920L);
	}
}
