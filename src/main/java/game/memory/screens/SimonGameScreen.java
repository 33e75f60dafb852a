package game.memory.screens;

import app.display.ScreenScale;
import app.game.GameFlowManager;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;

/**
 * Each object on the "objetos" layer of the scene file becomes one HUD widget, chosen by its name.
 */
public class SimonGameScreen extends MapScreen {

    /**
     * Widget ids handed to the HUD labels and buttons below. They are public and not final, so a
     * reassignment only affects widgets created afterwards.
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

    public SimonGameScreen(GameFlowManager _owner, String _fileName) {
        super(_owner, _fileName);

        flowManager = _owner;
        sprite = flowManager.getViewportRegion();
        // The viewport matches the ScreenScale size. It is given the midpoint of that area, so a
        // width of 1280 gives x = 640.
        viewport = new c.b.a.l.i(ScreenScale.WIDTH,ScreenScale.HEIGHT);
        viewport.a.e(ScreenScale.WIDTH/2, ScreenScale.HEIGHT/2, 0);
        background = new c.b.a.l.r.k();
        stage = new c.b.a.l.r.b_2();
        stage.n(c.b.a.l.b_2.E);

        // This runs last because the image buttons read sprite, which must already be assigned.
        createWidgets();
    }

    @Override
    public void onStart() {

    }
    @Override
    public void createWidgets() {

        c.b.a.m.c_2 layer = sceneData.getLayer("objetos");
        c.b.a.r.a_2 list = layer!=null ? layer.j.c(c.b.a.m.e_2.class):null;
        for (int i = 0; i <  list.b ; i++) {
            c.b.a.m.e_2 object = (c.b.a.m.e_2) list.get(i);

            // Names match case-insensitively here, unlike the menu screen. Objects with any other
            // name are ignored.
            if(object.a.equalsIgnoreCase("roundLabel")){
                HudItem roundLabelItem = new HudItem(object);
                roundLabelItem.height = 120;
                widgets.add(new HudLabel(this, roundLabelItem,
                        flowManager.gameData,
                        roundLabelId,
                        strings.getString("game.memory.simon.hud.roud.label"),
                        1));

            }else if(object.a.equalsIgnoreCase("roundValue")){

                HudItem roundValueItem = new HudItem(object);
                roundValueItem.height = 120;
                // The round counter starts out showing "1".
                widgets.add(new HudLabel(this, roundValueItem,
                        flowManager.gameData,
                        roundValueId,
                        "1",
                        false));

            }else if(object.a.equalsIgnoreCase("hud")){

                widgets.add(new ImageButton(this,
                        new HudItem(object),
                        flowManager.gameData,
                        "hud_header",
                        sprite,
                        hudId));

            }else if(object.a.equalsIgnoreCase("turn")){

                HudItem turnItem = new HudItem(object);
                turnItem.height = 45;
                turnItem.font = "verdana";
                widgets.add(new HudLabel(this, turnItem,
                        flowManager.gameData,
                        turnId,
                        strings.getString("game.memory.simon.hud.memorize.label"),
                        false
                ));

            }else if(object.a.equalsIgnoreCase("info")){
                widgets.add(new ImageButton(this,
                        new HudItem(object),
                        flowManager.gameData,
                        "stop",
                        sprite,
                        infoId));

            }else if(object.a.equalsIgnoreCase("playerInfo")){

                HudItem playerInfoItem = new HudItem(object);
                playerInfoItem.height = 80;
                widgets.add(new HudLabel(this, playerInfoItem,
                        flowManager.gameData,
                        playerInfoId,
                        "",
                        false));
            }
        }
    }

    /**
     * Only the scene data, background and stage are released here. The sprite region comes from
     * flowManager and is not released here.
     */
    @Override
    public void dispose() {
        if(sceneData!=null) sceneData.dispose();
        if(background!=null) background.a();
        if(stage!=null) stage.a();
    }
}
