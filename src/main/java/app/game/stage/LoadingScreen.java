/*
 * Shows a loading label and a progress bar built from the "opciones" map layer. On each update it
 * sets the bar's fill width from the state of flow.gameData.assets, read under that object's lock.
 * update always returns -1, so this screen never reports a button code. dispose releases only the
 * tiled map.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.input.InputHandler;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.ProgressBar;
import app.ui.scene.Widget;

public class LoadingScreen extends MapScreen {
	public LoadingScreen(GameFlowManager game, String  state) {
		super(game, state);

		flow = game;
        sprite = game.getViewportRegion();

        camera = new c.b.a.l.i(1080L, 1920L);
		camera.a.e(540L, 960L, 0.0F);

		buildButtons();

		inputHandler = new InputHandler(false);
		c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
		synchronized (input) {
			input.I = inputHandler;
		}
	}

	@Override
	public Integer update(float delta) {
		Widget progressWidget = null;
		// Finds the bar by the code 100 given to it in buildButtons. If several widgets match, the
		// last one wins.
		for (final Widget b : this.widgets) {
			if (b.id != null && b.id.equals(100)) {
				progressWidget = b;
			}
		}
		if (progressWidget instanceof ProgressBar) {
			if (flow != null) {
				ProgressBar progressBar = (ProgressBar) progressWidget;
				c.b.a.h.e_2 assets = flow.gameData.assets;
				float progress;
				synchronized (assets) {
					// share of assets loaded, counting the part of the current task batch already done
					float loaded = 1.0F;
					// When k is 0, loaded stays 1.0, so the bar is drawn full.
					if (assets.k != 0) {
						float done = assets.j;
						if (assets.l > 0) {
							// Example: with k = 4, j = 1, l = 10 and h holding 5 entries, done is
							// 1 + 5/10 = 1.5 and loaded is 1.5 / 4 = 0.375.
							done += (float) (assets.l - assets.h.size()) / assets.l;
						}
						loaded = Math.min(1.0F, done / assets.k);
					}
					float percent = loaded * 100.0F;
					progress = percent < 0.0F ? 0.0F : percent;
				}
				// Continuing the example, 37.5 percent gives a fill of 0.375 times maxWidth.
				progressBar.fill.c_4 = progress / 100.0F * progressBar.maxWidth;
			}
		}
		return -1;
	}

	@Override
	public void buildButtons() {
		c.b.a.m.e_2 mo;
		c.b.a.m.c_2 objectGroup = this.tiledMap.p("opciones");
		c.b.a.r.a_2 objects = objectGroup.j.c(c.b.a.m.e_2.class);
		for (int i = 0; i < objects.b; ++i) {
			mo = (c.b.a.m.e_2) objects.get(i);
			final String name = mo.a;
			// Names are matched ignoring case. A layer with no "bar" object adds no ProgressBar,
			// and update then changes nothing.
			if (name.equalsIgnoreCase("loading")) {
				this.widgets.add(new HudLabel((MapScreen)this, new HudItem(mo), this.flow.gameData, -1, this.bundle.getString("game.loading")));
			}
			else if (name.equalsIgnoreCase("bar")) {
				this.widgets.add(new ProgressBar(this, new HudItem(mo), this.flow.gameData, "rectangle", this.sprite, 100, false));
			}
		}
	}

	@Override
	public void dispose() {
		try {
			if (this.tiledMap != null) {
				this.tiledMap.a();
			}
		}
		catch (Exception ex) {}
	}

	@Override
	public void onResume() {
		this.inputHandler = new InputHandler(false);
		((c.b.a.j.a.m) b.e.c.a_2.j_2).h(this.inputHandler);
	}
}
