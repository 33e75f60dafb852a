/*
 * Shows a paged set of game choices. buildButtons builds the title and close controls from the
 * "botones" layer and one Button per game from the "objetos" layer. It keeps every game button in
 * allItems and puts the first buttonsPerPage of them in widgets. update handles codes 30 and 31 by
 * rebuilding widgets for the next or previous page, and pageIndex remembers the page shown.
 * Constructor setup, the input handler reinstalled on resume and dispose follow the same pattern
 * as GameRateScreen.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.challenge.AdsConfig;
import app.input.InputHandler;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.Widget;
import app.settings.RemoteConfig;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import java.util.ArrayList;
import java.util.List;

public class GameSelectScreen extends MapScreen {

	public c.b.a.l.r.b_2 batch = null;

	public c.b.a.l.r.l buttonTexture;
	/**
	 * This is the page size. The next and back buttons are created only when it is below 6, so
	 * with the default they never appear.
	 */
	public int buttonsPerPage = 6;
	/**
	 * Holds every game button in build order, including those not on the current page, and is the
	 * source for each page slice.
	 */
	public List<Widget> allItems = new ArrayList<Widget>();
	/**
	 * Zero-based page shown now. It changes only in update, after a switch to a page inside the
	 * valid range.
	 */
	public int pageIndex = 0;

	public GameSelectScreen(GameFlowManager game, String  state, Screen layout) {

		super(game, state, layout);
		flow = game;
		buttonTexture = game.getViewportRegion();
		// sprite gets the same region as buttonTexture. Game buttons draw from sprite and the
		// fixed controls from buttonTexture.
		sprite = game.getViewportRegion();

		camera = new c.b.a.l.i(1080L, 1920L);
		camera.a.e(540L, 960L, 0.0F);

		background = new c.b.a.l.r.k();

		batch = new c.b.a.l.r.b_2();
		batch.n(c.b.a.l.b_2.E);

		buildButtons();

		// Install a fresh input handler for this screen
		inputHandler = new InputHandler(true);
		c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
		synchronized (input) {
			input.I = inputHandler;
		}

		ActivityHost host = GameFlowManager.platformHandler;
		if (host != null) {
			Preferences prefs = (Preferences) host;
			if (prefs.analytics != null) {
				c.a.b.a.a_2.p(prefs, "GameSelector", prefs.activity);
			}
		}
	}

	@Override
	public void dispose() {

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
	public Integer update(float delta) {

		Integer returnCode = super.update(delta);
		// Codes 30 and 31 come from the next and back buttons. Any other code is returned
		// unchanged.
		if (returnCode == 30 || returnCode == 31) {

			int targetPageIndex = pageIndex;
			if (returnCode == 30) {
				targetPageIndex++;
			} else if (returnCode == 31) {
				targetPageIndex--;
			}

			// The page count is the item count divided by the page size, rounded up: 6 items at 6
			// per page give 1 page, 5 items at 2 per page give 3.
			int max = (int) Math.ceil(((float) allItems.size()) / ((float) buttonsPerPage));

			// An out-of-range target, such as back on page 0, leaves widgets and pageIndex as they
			// are.
			if (targetPageIndex >= 0 && targetPageIndex < max) {

				widgets.clear();
				// Copies the slice from buttonsPerPage * target up to the page end or the list
				// end. With 5 items at 2 per page, page 2 holds only item 4.
				for (int i = buttonsPerPage * targetPageIndex; i < allItems.size(); i++) {

					if (i >= ((buttonsPerPage * targetPageIndex) + buttonsPerPage)) {
						break;
					} else {
						Widget Widget = allItems.get(i);
						
                        this.widgets.add(Widget);
					}
				}

				// clear() also removed the title, close and paging controls, so they are rebuilt
				// here with the same rules as in buildButtons.
				c.b.a.m.c_2 objectGroup = tiledMap.p("botones");
				c.b.a.r.a_2 objects = objectGroup.j.c(c.b.a.m.e_2.class);
				for (int i = 0; i < objects.b; i++) {

					c.b.a.m.e_2 mo = (c.b.a.m.e_2) objects.get(i);
					String name = (String) mo.a;
					if (name.equalsIgnoreCase("title")) { 
						HudItem titleItem = new HudItem(mo);
						titleItem.fontSize = 80;
						widgets.add(new HudLabel(this, titleItem, flow.gameData, -1, bundle.getString("game.select.game.title")));
					} else if (name.equals("close")) {
						widgets.add(new Button(this, new HudItem(mo), flow.gameData, "close", buttonTexture, -2, "", false));
					} else if (name.equals("next")) {
						if (buttonsPerPage < 6) {
							widgets.add(new Button(this, new HudItem(mo), flow.gameData, "next_button", buttonTexture, 30, "", false));
						}
					} else if (name.equals("back")) {
						if (buttonsPerPage < 6) {
                            widgets.add(new Button(this, new HudItem(mo), flow.gameData, "back_button", buttonTexture, 31, "", false));
						}
					}
				}

				pageIndex = targetPageIndex;
			}

			// The paging code is consumed here, so the caller sees -1 whether or not the page
			// changed.
			returnCode = -1;
		}

		return returnCode;
	}

	@Override
	public void buildButtons() {
        // Counts every game slot, including one skipped by remote config, to decide which buttons
        // fit on the first page.
        int button = 1;

        c.b.a.m.c_2 objectGroup = tiledMap.p("botones");
        c.b.a.r.a_2 objects = objectGroup.j.c(c.b.a.m.e_2.class);
        for (int i = 0; i < objects.b; i++) {

            c.b.a.m.e_2 mo = (c.b.a.m.e_2) objects.get(i);
            String name = (String) mo.a;
            if (name.equalsIgnoreCase("title")) {
                HudItem titleItem = new HudItem(mo);
                titleItem.fontSize = 80;
                widgets.add(new HudLabel(this, titleItem, flow.gameData, -1, bundle.getString("game.select.game.title")));
            } else if (name.equals("close")) {
                widgets.add(new Button(this, new HudItem(mo), flow.gameData, "close", buttonTexture, -2, "", false));
            } else if (name.equals("next")) {
                if (buttonsPerPage < 6) {
                    widgets.add(new Button(this, new HudItem(mo), flow.gameData, "next_button", buttonTexture, 30, "", false));
                }
            } else if (name.equals("back")) {
                if (buttonsPerPage < 6) {
                    widgets.add(new Button(this, new HudItem(mo), flow.gameData, "back_button", buttonTexture, 31, "", false));
                }
            }
        }

        // build buttons from object layer
		objectGroup = tiledMap.p("objetos");
        objects = objectGroup.j.c(c.b.a.m.e_2.class);
        int i = 0;
        // There are six game slots and the layout objects are reused in a cycle. With 4 objects,
        // slots 5 and 6 take objects 0 and 1.
        for (int id = 1; id <= 6; id++) {

			if (i >= objects.b) {
				i = 0;
			}

			c.b.a.m.e_2 mo = (c.b.a.m.e_2) objects.get(i);

            try
            {
				String resource = "game_" + id;
				String titleKey = "game.title." + id;

				boolean add = true;
				// The button code is id + 401, so games 1 to 5 use codes 402 to 406.
				int id2 = (id + 400) + 1;
				if (id > 5) {
					resource = "game_3";
				}

				// Slot 6 is a math ad with code 8000. It is shown unless remote config and its
				// AdsConfig both exist and isShowJRMathAds returns false.
				if (id == 6) {

					titleKey = "game.title.ad.math";
					resource = "math_ad";
					id2 = 8000;
					RemoteConfig remoteConfig = RemoteConfig.instance;
					AdsConfig adsConfig;
					if (remoteConfig != null && (adsConfig = remoteConfig.config) != null) {
						add = adsConfig.isShowJRMathAds();
					}
				}

				if (add) {
					HudItem gameItem = new HudItem(mo);
					gameItem.fontSize = 35;
					Button gameButton = new Button(this, gameItem, flow.gameData,
							resource, sprite, id2, bundle.getString(titleKey), false);
					// Only the first buttonsPerPage slots start visible. Every button created
					// still goes to allItems for paging.
					if (button <= buttonsPerPage) {
                        this.widgets.add(gameButton);
					}
					allItems.add(gameButton);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			button++;
			i++;
		}
	}

	@Override
	public void onResume() {

		// Install a fresh input handler for this screen
		inputHandler = new InputHandler(true);
		((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
	}
}
