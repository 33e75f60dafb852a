/*
 * Builds a memory-game HUD screen from a tiled map. The constructor stores the flow manager and
 * its viewport region, creates the camera, background and stage, and then calls buildButtons.
 * buildButtons reads the map's "objetos" layer and turns each recognised object into a HudLabel or
 * ImageButton in widgets, tagging each one with one of the ids below. dispose releases the map,
 * background and stage.
 */
package game.memory.screens;

import app.game.GameFlowManager;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.util.ScreenScale;

public class SimonGameScreen extends MapScreen {

    /**
     * These ids are public, static and non-final, so a change here affects every instance. Ids 1
     * to 6 each go to one widget in buildButtons; 7 and 8 are not given to any widget in this
     * class.
     */
    public static  Integer roundLabelId = 1;
    public static  Integer roundValueId = 2;
    public static  Integer hudId = 3;
    public static  Integer turnId = 4;
    public static  Integer infoId = 5;
    public static  Integer playerInfoId = 6;
    public static  Integer spareIdSeven = 7;
    public static  Integer spareIdEight = 8;

    public c.b.a.l.r.b_2 stage = null;

    /**
     * flow and sprite must be set before buildButtons runs, because every widget reads
     * flow.gameData and the image buttons read sprite.
     */
    public SimonGameScreen(GameFlowManager _owner, String _fileName) {
        super(_owner, _fileName);

        flow = _owner;
        sprite = flow.getViewportRegion();
        camera = new c.b.a.l.i(ScreenScale.WORLD_WIDTH,ScreenScale.WORLD_HEIGHT);
        camera.a.e(ScreenScale.WORLD_WIDTH/2, ScreenScale.WORLD_HEIGHT/2, 0);
        background = new c.b.a.l.r.k();
        stage = new c.b.a.l.r.b_2();
        stage.n(c.b.a.l.b_2.E);

        buildButtons();
    }

    @Override
    public void onResume() {

    }
    @Override
    public void buildButtons() {

        // Objects are matched by name, ignoring case. An object with an unrecognised name adds no
        // widget.
        c.b.a.m.c_2 layer = tiledMap.p("objetos");
        c.b.a.r.a_2 list = layer!=null ? layer.j.c(c.b.a.m.e_2.class):null;
        for (int i = 0; i <  list.b ; i++) {
            c.b.a.m.e_2 object = (c.b.a.m.e_2) list.get(i);

            if(object.a.equalsIgnoreCase("roundLabel")){
                HudItem roundLabelItem = new HudItem(object);
                // The round label and round value share font size 120, so the two read as one
                // line.
                roundLabelItem.fontSize = 120;
                widgets.add(new HudLabel(this, roundLabelItem,
                        flow.gameData,
                        roundLabelId,
                        bundle.getString("game.memory.simon.hud.roud.label"),
                        1));

            }else if(object.a.equalsIgnoreCase("roundValue")){

                HudItem roundValueItem = new HudItem(object);
                roundValueItem.fontSize = 120;
                // The round value starts as the text "1" until other code updates it.
                widgets.add(new HudLabel(this, roundValueItem,
                        flow.gameData,
                        roundValueId,
                        "1",
                        false));

            }else if(object.a.equalsIgnoreCase("hud")){

                widgets.add(new ImageButton(this,
                        new HudItem(object),
                        flow.gameData,
                        "hud_header",
                        sprite,
                        hudId));

            }else if(object.a.equalsIgnoreCase("turn")){

                HudItem turnItem = new HudItem(object);
                // The turn prompt is the only widget that sets a font name, and it starts with the
                // memorize text.
                turnItem.fontSize = 45;
                turnItem.fontName = "verdana";
                widgets.add(new HudLabel(this, turnItem,
                        flow.gameData,
                        turnId,
                        bundle.getString("game.memory.simon.hud.memorize.label"),
                        false
                ));

            }else if(object.a.equalsIgnoreCase("info")){
                widgets.add(new ImageButton(this,
                        new HudItem(object),
                        flow.gameData,
                        "stop",
                        sprite,
                        infoId));

            }else if(object.a.equalsIgnoreCase("playerInfo")){

                HudItem playerInfoItem = new HudItem(object);
                playerInfoItem.fontSize = 80;
                // The player info label starts with an empty string.
                widgets.add(new HudLabel(this, playerInfoItem,
                        flow.gameData,
                        playerInfoId,
                        "",
                        false));
            }
        }
    }

    @Override
    public void dispose() {
        // Each resource is released only when non-null, so dispose works on a partly built screen.
        if(tiledMap!=null) tiledMap.a();
        if(background!=null) background.a();
        if(stage!=null) stage.a();
    }
}
