/*
 * Builds the main menu from the "opciones" object layer of a tiled map, turning each recognised
 * object name into a button, image button or label with a fixed numeric id. The constructor sets
 * flow, sprite, camera, background and font before calling buildButtons, then installs a fresh
 * InputHandler, and onResume installs another one. update passes the parent's result through,
 * except that the two label ids are reported as -1. dispose releases the map, the background and
 * the font.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.input.InputHandler;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.launcher.AdSettings;

public class MainMenu extends MapScreen {
    
    /**
     * Created in the constructor and released in dispose, which checks for null before releasing
     * it.
     */
    public c.b.a.l.r.b_2 font = null;
    
    public MainMenu(GameFlowManager manager, String mapFile) {
        super(manager, mapFile);
        // Assigned before buildButtons runs, because each widget built there reads flow.gameData
        // and sprite.
        this.flow = manager;
        this.sprite = manager.getViewportRegion();
        this.camera = new c.b.a.l.i(1080, 1920);
        // 540 and 960 are exactly half of the 1080 by 1920 given to the camera on the line above.
        this.camera.a.e(540, 960, 0.0f);
        this.background = new c.b.a.l.r.k();
        font = new c.b.a.l.r.b_2();
        font.n(c.b.a.l.b_2.E);
        buildButtons();
        this.inputHandler = new InputHandler(false);
        c.b.a.j.a.m gdxInput = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        // The handler is written into the shared input object under that object's lock, so the
        // write does not interleave with other code that synchronizes on it.
        synchronized (gdxInput) {
            gdxInput.I = this.inputHandler;
        }
    }

    @Override
    public void buildButtons() {
        // Objects are matched by name ignoring case. A name not listed below adds nothing, and a
        // repeated name adds a second widget with the same id.
        c.b.a.r.a_2 objects = tiledMap.p("opciones").j.c(c.b.a.m.e_2.class);
        for (int i = 0; i < objects.b; i++) {
            c.b.a.m.e_2 obj = (c.b.a.m.e_2) objects.get(i);
            if (obj.a.equalsIgnoreCase("start")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, "rectangle", sprite,
                    12, bundle.getString("game.main.menu.init.title"), false));
                setWidgetVisible(12, true);
            } else if (obj.a.equalsIgnoreCase("close")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, "rectangle", sprite,
                    2, bundle.getString("game.main.menu.exit.title"), false));
                setWidgetVisible(2, true);
            } else if (obj.a.equalsIgnoreCase("options")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, "rectangle", sprite,
                    25, bundle.getString("game.memory.optios.button"), false));
                setWidgetVisible(25, true);
            } else if (obj.a.equalsIgnoreCase("noads")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 40;
                widgets.add(new Button(this, item, flow.gameData, "rectangle", sprite, 
                    49, "NO ADS"));
                setWidgetVisible(49, true);
                // The no-ads button is always visible, but its enabled state is taken from
                // AdSettings.adsEnabled as it reads at build time.
                setWidgetEnabled(49, AdSettings.adsEnabled);
            } else if (obj.a.equalsIgnoreCase("rate")) {
                widgets.add(new ImageButton(this, new HudItem(obj), flow.gameData, 
                    "rate_button", sprite, 42));
                setWidgetVisible(42, true);
            } else if (obj.a.equalsIgnoreCase("more_games")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 40;
                widgets.add(new Button(this, item, flow.gameData, "add", sprite, 
                    44, bundle.getString("game.more.games.title")));
                setWidgetVisible(44, true);
            } else if (obj.a.equalsIgnoreCase("memoryLabel")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 120;
                // Label ids 1000 and 2000 are the ones update later turns into -1.
                widgets.add(new HudLabel(this, item, 
                    flow.gameData, 1000, bundle.getString("game.memory.memory.label"), 1));
                setWidgetVisible(1000, true);
            } else if (obj.a.equalsIgnoreCase("gamesLabel")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 120;
                widgets.add(new HudLabel(this, item, 
                    flow.gameData, 2000, bundle.getString("game.memory.games.label"), 1));
                setWidgetVisible(2000, true);
            }
        }
    }

    @Override
    public void dispose() {
        // Any exception during release is caught and dropped. A failure on the map therefore skips
        // the background and font releases, but it never escapes dispose.
        try {
            if (tiledMap != null) {
                tiledMap.a();
            }
            if (background != null) {
                background.a();
            }
            if (font != null) {
                font.a();
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public Integer update(float touchX) {
        // A null from the parent is returned unchanged. For example, an id of 1000 becomes -1,
        // while 12 (start) is returned as is.
        Integer id = super.update(touchX);
        // The memory and games labels do not act as buttons
        if (id != null && 
            (id.intValue() == 1000 || id.intValue() == 2000)) {
            id = Integer.valueOf(-1);
        }
        return id;
    }
    
    @Override
    public void onResume() {
        // A new handler is built on each resume and handed to the shared input object through h,
        // instead of the direct field write the constructor uses.
        this.inputHandler = new InputHandler(false);
        ((c.b.a.j.a.m) b.e.c.a_2.j_2).h(this.inputHandler);
    }
    
}
