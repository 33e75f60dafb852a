/*
 * The Simon menu, built from the tiled map's "objetos" layer. buildButtons turns each named map
 * object into a widget. update filters the ids those widgets return: row choices 601 to 603 go
 * into gameState.rows, time choices 150 and 151 go into gameState.maxTime, and any other id, such
 * as play 1001 or close 12, passes to the caller. The constructor sets up the camera, background
 * and stage, builds the widgets, seeds gameState and installs an input handler, which onResume
 * replaces on every return. dispose frees the map, background and stage.
 */
package game.memory.screens;

import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import app.platform.Preferences;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.ImageButton;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import app.util.ScreenScale;

/**
 * This menu collects the mode and time choices into gameState before play starts.
 */
public class SimonMenuScreen extends MapScreen {

    /**
     * Kept in a field so dispose can free it.
     */
    public c.b.a.l.r.b_2 stage = null;

    public SimonMenuScreen(GameFlowManager _owner, String _fileName, Screen parent) {
        super(_owner, _fileName, parent);
        flow = _owner;
        // One viewport region is shared by the play and close buttons and both selectors.
        sprite = flow.getViewportRegion();
        camera = new c.b.a.l.i(ScreenScale.WORLD_WIDTH,ScreenScale.WORLD_HEIGHT);
        // The camera sits at the world's centre, 540, 960, so the world's bottom-left corner meets
        // the view's bottom-left corner.
        camera.a.e(ScreenScale.WORLD_WIDTH/2, ScreenScale.WORLD_HEIGHT/2, 0);
        background = new c.b.a.l.r.k();
        stage = new c.b.a.l.r.b_2();
        stage.n(c.b.a.l.b_2.E);

        buildButtons();

        // The defaults, maxTime 150 and rows 601, are the first ids of the two groups that
        // onResult accepts. Without a change, the first option of each group applies.
        gameState = new GameState();
        gameState.maxTime = 150;
        gameState.rows = 601;

        inputHandler = new InputHandler(true);
        // Register the handler on the platform input under its lock
        c.b.a.j.a.m input = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (input) {
            // The constructor sets the field directly under the lock, while onResume goes through
            // h.
            input.I = inputHandler;
        }

        // This only runs when a platform handler exists, and the cast needs it to be a
        // Preferences. It is skipped when there is no analytics.
        if(GameFlowManager.platformHandler!=null) {
            Preferences preferences = (Preferences)GameFlowManager.platformHandler;
            if(preferences.analytics!=null) c.a.b.a.a_2.p(preferences, "SimonInfo", preferences.activity);
        }
    }

    @Override
    public Integer getCloseId() {
        // This matches the id given to the close button in createWidgets.
        return 12;
    }

    @Override
    public void onResume() {
        // Each start registers a fresh handler, so input state from an earlier visit does not
        // carry over.
        inputHandler = new InputHandler(true);
        ((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
    }

    @Override
    public void buildButtons() {
        c.b.a.m.c_2 layer = tiledMap.p("objetos");
        // list holds the layer's e_2 objects, and list.b is their count.
        c.b.a.r.a_2 list = layer!=null ? layer.j.c(c.b.a.m.e_2.class):null;
        for (int i = 0; i <  list.b ; i++) {
            c.b.a.m.e_2 object = (c.b.a.m.e_2) list.get(i);

            // Names must match exactly, including case.
            if(object.a.equals("image")){

                // The atlas loads once, on the first "image" object, and is reused for any later
                // ones.
                if(pack == null) loadPack(1209);

                // Every "image" object gets a locked-false background image from the one shared
                // pack.
                widgets.add(new ImageButton(this,
                        new HudItem(object),
                        flow.gameData,
                        "background" ,
                        pack.getPack(),
                        -10009,
                        false
                ));
            }else if(object.a.equals("play")){

                // Id 1001 is not consumed by onResult, so it reaches the caller unchanged.
                widgets.add(new Button(this,
                        new HudItem(object),
                        flow.gameData,
                        "rectangle" ,
                        sprite,
                        1001,
                        bundle.getString("game.memory.play.button"),
                        false
                ));

            }else if(object.a.equals("close")){
                // Id 12 is the same value getCloseId returns.
                widgets.add(new Button(this,new HudItem(object),
                        flow.gameData,
                        "close" ,
                        sprite,
                        12,
                        "",
                        false));

            }else if(object.a.equals("titleMode")){
                HudItem titleModeItem = new HudItem(object);
                // Both titles use font size 60, and both selectors use 45.
                titleModeItem.fontSize = 60;
                widgets.add(new HudLabel(this, titleModeItem,
                        flow.gameData,
                        -1,
                        bundle.getString("game.memory.mode.label")
                ));

            }else if(object.a.equals("mode_combo")){
                HudItem modeItem = new HudItem(object);
                // 45 is already HudItem's default, so this line leaves the size unchanged.
                modeItem.fontSize = 45;
                OptionSelector selector = new OptionSelector(this, modeItem,
                        flow.gameData,
                        sprite
                );

                widgets.add(selector);

            }else if(object.a.equals("titlePlayer")){

                HudItem titlePlayerItem = new HudItem(object);
                titlePlayerItem.fontSize = 60;
                widgets.add(new HudLabel(this, titlePlayerItem,
                        flow.gameData,
                        -1,
                        bundle.getString("game.memory.players.label")
                ));

            }else if(object.a.equals("player_combo")){
                HudItem playerItem = new HudItem(object);
                playerItem.fontSize = 45;
                OptionSelector selector2 = new OptionSelector(this, playerItem,
                        flow.gameData,
                        sprite
                );
                // Objects whose names match none of the branches are skipped.
                widgets.add(selector2);
            }
        }
    }

    // Mode and time selections are stored in the game state and consumed
    @Override
    public Integer update(float deltaTime) {
        // The comparison uses equals rather than ==, because boxed Integers above 127 are not
        // guaranteed to be the same object.
        Integer event = super.update(deltaTime);
        // Ids 601 to 603 select rows and become -1, so the caller sees no event. The ranges do not
        // overlap, so at most one block applies.
        if(event.equals(601) || event.equals(602) || event.equals(603)){
            // For example, event 602 sets rows to 602 and turns into -1.
            if(gameState!=null) gameState.rows = event;
            event = -1;
        }
        if(event.equals(150) || event.equals(151)){
            // For example, event 151 sets maxTime to 151 and turns into -1.
            if(gameState!=null) gameState.maxTime = event;
            event = -1;
        }
        // Any id outside both groups, such as 1001 or 12, is returned unchanged.
        return event;
    }

    @Override
    public void dispose() {
        // Each resource is freed only when set, so dispose also works on a screen whose
        // constructor did not complete.
        if(tiledMap!=null) tiledMap.a();
        if(background!=null) background.a();
        if(stage!=null) stage.a();
    }
}
