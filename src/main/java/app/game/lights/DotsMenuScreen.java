/*
 * Builds the dots game's setup menu from the "objetos" map layer and turns menu events into game
 * state. The constructor prepares the camera, the background and the effects stage and builds the
 * widgets. It then creates a fresh GameState and installs a new InputHandler on the shared game
 * input. When a platform handler with analytics exists, it passes "DotsInfo" and the activity to
 * c.a.b.a.a_2.p. update takes event ids from the base screen and absorbs 150 and 151 by storing
 * them as maxTime; other ids are returned unchanged.
 */
package app.game.lights;

import c.b.a.j.a.m;
import c.b.a.l.i;
import c.b.a.l.r.b_2;
import c.b.a.l.r.k;
import c.b.a.l.r.l;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;
import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import app.analytics.ActivityHost;
import app.platform.Preferences;
import core.Globals;

public class DotsMenuScreen extends MapScreen {
    public b_2 effectsStage = null;
    public l menuViewport;

    public DotsMenuScreen(GameFlowManager flow, int resGroupId, String resGroup, Screen options) {
        super(flow, resGroup, options);

        this.flow = flow;
        this.menuViewport = flow.getViewportRegion();

        camera = new i(1080, 1920);
        camera.a.e(540, 960, 0.0F);
        background = new k();

        effectsStage = new b_2();
        effectsStage.n(c.b.a.l.b_2.E);

        // Widgets are built before gameState is created, so nothing in buildButtons can rely on
        // it.
        buildButtons();

        gameState = new GameState();
        inputHandler = new InputHandler(true);
        m gameInput = (m) Globals.gameInput;
        // The handler is assigned while holding the shared input object's monitor, so the
        // assignment cannot interleave with other code that synchronizes on the same object.
        synchronized (gameInput) {
            gameInput.I = inputHandler;
        }

        ActivityHost platformHandler = GameFlowManager.platformHandler;
        // Without a platform handler the constructor ends here and the analytics step is skipped.
        if (platformHandler == null) return;

        Preferences platform = (Preferences) platformHandler;
        if (platform.analytics != null) {
            c.a.b.a.a_2.p(platform, "DotsInfo", platform.activity);
        }
    }

    /**
     * Stores the selections 150 and 151 in the game state and consumes them.
     *
     * @param worldX value passed on to the base screen
     * @return internal event id, or -1 if the event was consumed here
     */
    @Override
    public Integer update(float worldX) {
        Integer boardId = super.update(worldX);

        // For example, if the base returns 151, maxTime becomes 151 and the caller receives -1. An
        // id of 1005 is returned as it came.
        if (boardId.equals(150)
            || boardId.equals(151)) {
            // If gameState is null, the value is dropped, but the event is still consumed.
            if (gameState != null) {
                gameState.maxTime = boardId;
            }
            boardId = -1;
        }

        return boardId;
    }

    @Override
    public Integer getCloseId() {
        // This matches the id given to the close button in buildButtons.
        return 12;
    }

    @Override
    public void dispose() {
        if (tiledMap != null) {
            tiledMap.a();
        }

        if (background != null) {
            background.a();
        }

        if (effectsStage != null) {
            effectsStage.a();
        }
    }

    @Override
    public void onResume() {
        // A new handler replaces the one set in the constructor, this time installed through h
        // instead of a direct field assignment under a lock.
        inputHandler = new InputHandler(true);
        Globals.gameInput.h(inputHandler);
    }

    @Override
    public void buildButtons() {
        c_2 layer = tiledMap.p("objetos");
        a_2 entries = layer.j.c(e_2.class);
        e_2 entry;
        HudItem item;

        for (int i = 0; i < entries.b; i++) {
            entry = (e_2) entries.get(i);

            // Names here are compared case-sensitively, unlike the matching in DotsHudScreen.
            if (entry.a.equals("image")) {
                // Pack 1210 is loaded only when pack is still unset, so several image entries
                // share one load.
                if (pack == null) {
                    loadPack(1210);
                }
                widgets.add(
                    new ImageButton(this, new HudItem(entry), flow.gameData, "background_dots", pack.getPack(),
                        -10009, false));
            } else if (entry.a.equals("mode_combo")) {
                item = new HudItem(entry);
                item.fontSize = 45;
                widgets.add(new OptionSelector(this, item, flow.gameData, menuViewport));
            } else if (entry.a.equals("titleChunk")) {
                item = new HudItem(entry);
                item.fontSize = 60;
                // Title labels all use id -1.
                widgets.add(new HudLabel(this, item, flow.gameData, -1,
                    bundle.getString("game.memory.hardness.label")));
            } else if (entry.a.equals("skin_combo")) {
                item = new HudItem(entry);
                item.fontSize = 45;
                widgets.add(new OptionSelector(this, item, flow.gameData, menuViewport));

            } else if (entry.a.equals("titleSkin")) {
                item = new HudItem(entry);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, -1,
                    bundle.getString("game.memory.skin.label")));

            } else if (entry.a.equals("chunk_combo")) {
                item = new HudItem(entry);
                item.fontSize = 45;
                widgets.add(new OptionSelector(this, item, flow.gameData, menuViewport));

            } else if (entry.a.equals("titleMode")) {
                item = new HudItem(entry);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, -1,
                    bundle.getString("game.memory.players.label")));

            } else if (entry.a.equals("play")) {
                // The play button uses id 1005, which is not one of the values update absorbs.
                widgets
                    .add(new Button(this, new HudItem(entry), flow.gameData, "rectangle", menuViewport,
                        1005,
                        bundle.getString("game.memory.play.button"), false));
            } else if (entry.a.equals("close")) {
                widgets.add(new Button(this, new HudItem(entry), flow.gameData, "close", menuViewport,
                    12,
                    "", false));
            }
        }
    }
}
