/*
 * Builds the in-game HUD for the dots game from the "objetos" layer of the screen's tiled map. The
 * constructor sets up the camera, the background and the effects stage, then calls buildButtons.
 * That method turns each named map object into a label or image widget tagged with one of the
 * static ids declared below. dispose releases the map, the background and the effects stage that
 * the screen holds.
 */
package app.game.lights;

import c.b.a.l.i;
import c.b.a.l.r.b_2;
import c.b.a.l.r.k;
import c.b.a.m.c_2;
import c.b.a.m.e_2;
import c.b.a.r.a_2;
import app.game.GameFlowManager;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;

public class DotsHudScreen extends MapScreen {

    /**
     * These ids are handed to the widgets as they are built. They are public, static and
     * non-final, so any code can reassign them, and a new value only reaches widgets built after
     * the change.
     */
    public static Integer roundLabelId = 1;
    public static Integer roundValueId = 2;
    public static Integer hudId = 3;
    public static Integer turnId = 4;
    public static Integer infoId = 5;
    public static Integer playerInfoId = 6;

    public static Integer gridId = 7;
    public static Integer helpId = 8;

    public static Integer leftCurtainId = 9;
    public static Integer rightCurtainId = 10;

    public b_2 effectsStage = null;

    public DotsHudScreen(GameFlowManager flow, String resGroup) {
        super(flow, resGroup);

        this.flow = flow;
        this.sprite = flow.getViewportRegion();

        // The camera arguments 540 and 960 are exactly half of 1080 and 1920.
        camera = new i(1080, 1920);
        camera.a.e(540, 960, 0.0F);
		background = new k();

        effectsStage = new b_2();
        effectsStage.n(c.b.a.l.b_2.E);

        // This runs last because it reads tiledMap, flow and sprite, which are assigned above.
        // tiledMap must already be non-null here or the layer lookup fails.
        buildButtons();
    }

    @Override
    public void dispose() {
        // Each object is checked for null before a() is called on it, so a screen that lacks one
        // of them can still be disposed.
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

    }

    @Override
    public void buildButtons() {
        // Objects are matched by name regardless of case. A name that matches no branch adds
        // nothing, and two objects with the same name each add their own widget.
        c_2 layer = tiledMap.p("objetos");

        a_2 entries = layer.j.c(e_2.class);

        e_2 entry;
        HudItem item;

        for (int i = 0; i < entries.b; i++) {
            entry = (e_2) entries.get(i);
            if (entry.a.equalsIgnoreCase("roundLabel")) {
                item = new HudItem(entry);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, flow.gameData, roundLabelId,
                    bundle.getString("game.memory.simon.hud.roud.label"), 1));
            } else if (entry.a.equalsIgnoreCase("roundValue")) {
                item = new HudItem(entry);
                item.fontSize = 60;
                // The round value starts as the text "1" rather than an empty label.
                widgets.add(new HudLabel(this, item, flow.gameData, roundValueId, "1", false));
            } else if (entry.a.equalsIgnoreCase("hud")) {
                widgets.add(new ImageButton(this, new HudItem(entry), flow.gameData, "hud_header", sprite, hudId));
            } else if (entry.a.equalsIgnoreCase("turn")) {
                item = new HudItem(entry);
                item.fontSize = 45;
                item.fontName = "verdana";
                widgets.add(new HudLabel(this, item, flow.gameData, turnId,
                    bundle.getString("game.memory.dots.hud.repeat.label"), false));
            } else if (entry.a.equalsIgnoreCase("info")) {
                widgets.add(new ImageButton(this, new HudItem(entry), flow.gameData, "stop", sprite, infoId));
            } else if (entry.a.equalsIgnoreCase("playerInfo")) {
                item = new HudItem(entry);
                item.fontSize = 45;
                item.fontName = "verdana";
                // The player info label starts with empty text.
                widgets.add(new HudLabel(this, item, flow.gameData,
                    playerInfoId, "", false));
            } else if (entry.a.equalsIgnoreCase("cortinilla_izq")) {
                widgets.add(new ImageButton(this, new HudItem(entry), flow.gameData, "cortinilla_izq", sprite, leftCurtainId));
            } else if (entry.a.equalsIgnoreCase("cortinilla_der")) {
                widgets.add(new ImageButton(this, new HudItem(entry), flow.gameData, "cortinilla_der", sprite, rightCurtainId));
            }
        }
    }
}
