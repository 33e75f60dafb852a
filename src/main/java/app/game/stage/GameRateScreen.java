/*
 * Builds a rate-the-game screen on a 1080 by 1920 view. The constructor sets up the camera,
 * background and batch, then fills widgets from the map's "objetos" layer through buildButtons. It
 * then installs its own input handler and reports the screen name to analytics. Each button
 * carries a code passed to Button: 43 for email, 36 for rate and -8 for close. onResume installs a
 * new handler, and dispose releases the map, background and batch in that order.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.input.InputHandler;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.analytics.ActivityHost;
import app.platform.Preferences;

public class GameRateScreen extends MapScreen {

	public c.b.a.l.r.b_2 batch = null;

	public c.b.a.l.r.l buttonTexture;

	public GameRateScreen(GameFlowManager game, String  state, Screen layout) {

		super(game, state, layout);
		flow = game;
		buttonTexture = game.getViewportRegion();
		camera = new c.b.a.l.i(1080L, 1920L);
		// 540 and 960 are half of the 1080 and 1920 given to the camera.
		camera.a.e(540L, 960L, 0.0F);

		background = new c.b.a.l.r.k();

		batch = new c.b.a.l.r.b_2();
		batch.n(c.b.a.l.b_2.E);

		// buildButtons needs buttonTexture to be set above, because every Button it creates
		// receives it.
		buildButtons();

		// Install a fresh input handler for this screen
		inputHandler = new InputHandler(true);
		c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
		// The handler is written into the shared input object under that object's lock, so the
		// switch cannot interleave with other code that synchronizes on the same object.
		synchronized (input) {
			input.I = inputHandler;
		}

		ActivityHost host = GameFlowManager.platformHandler;
		// Analytics is reported only when a platform host exists and its analytics field is set.
		// The host is cast to Preferences, so it must be one.
		if (host != null) {
			Preferences prefs = (Preferences) host;
			if (prefs.analytics != null) {
				c.a.b.a.a_2.p(prefs, "MemoryGameInfoRate", prefs.activity);
			}
		}
	}

	@Override
	public void dispose() {

		// Exceptions are swallowed, so dispose never throws one. A failure stops the remaining
		// steps: if tiledMap.a() throws, background and batch are not released.
		try
		{
			// scene
			if (tiledMap != null) {
				tiledMap.a();
			}

			// background
			if (background != null) {
				background.a();
			}

			// batch
			if (batch != null) {
				batch.a();
			}
		}
		catch (Exception e2) {
		}
	}

	@Override
	public void buildButtons() {

		c.b.a.m.c_2 objectGroup = tiledMap.p("objetos");
		c.b.a.r.a_2 objects = objectGroup.j.c(c.b.a.m.e_2.class);
		for (int i = 0; i < objects.b; i++) {

			c.b.a.m.e_2 mo = (c.b.a.m.e_2) objects.get(i);
			String name = (String) mo.a;
			// Names are matched case-sensitively and objects with other names are skipped. Each
			// font size is set on the HudItem before the widget is built from it.
			if (name.equals("thanks")) {
				HudItem thanksItem = new HudItem(mo);
				thanksItem.fontSize = 65;
				widgets.add(new HudLabel(this, thanksItem, flow.gameData, -1, bundle.getString("game.rate.thanks")));
			} else if (name.equals("info")){
				HudItem infoItem = new HudItem(mo);
				infoItem.fontSize = 45;
				infoItem.fontName = "verdana";
				widgets.add(new HudLabel(this, infoItem, flow.gameData, -1, bundle.getString("game.rate.info")));
			} else if (name.equals("email")) { 
				HudItem emailItem = new HudItem(mo);
				emailItem.fontSize = 40;
				widgets.add(new Button(this, emailItem, flow.gameData, "rectangle", buttonTexture, 43, bundle.getString("game.play.services.suggestion.email.title"), false));
			} else if (name.equals("rate")) { 
				HudItem rateItem = new HudItem(mo);
				rateItem.fontSize = 60;
				widgets.add(new Button(this, rateItem, flow.gameData, "rectangle", buttonTexture, 36, bundle.getString("game.play.services.rate.title"), false));
			} else if (name.equals("close")) {
				widgets.add(new Button(this, new HudItem(mo), flow.gameData, "close", buttonTexture, -8, "", false));
			}
		}
	}

	@Override
	public void onResume() {

		// Install a fresh input handler for this screen
		inputHandler = new InputHandler(true);
		((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
	}
}
