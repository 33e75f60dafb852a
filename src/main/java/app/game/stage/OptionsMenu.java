/*
 * Builds the options screen from the "opciones" layer of a tiled map: a close button, a title, a
 * language selector with its label, and rate and privacy buttons. The constructor sets a 1080 by
 * 1920 camera, builds the widgets and installs an InputHandler. It then moves the camera when the
 * scene is taller than 1920 and reports a screen event when analytics is present. getCloseId
 * returns -2, the id given to the close button, and dispose releases the background and resets
 * every widget.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.input.InputHandler;
import app.platform.Preferences;
import app.ui.scene.Button;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.MapScreen;
import app.ui.scene.OptionSelector;
import app.ui.scene.Widget;

public class OptionsMenu extends MapScreen {
    
    public OptionsMenu(GameFlowManager manager, String mapFile, Screen type) {
        super(manager, mapFile, type);
        // viewMax serves as both the camera height and the threshold for the scroll check below,
        // so the two stay in step.
        float viewMax = 1920f;
        this.camera = new c.b.a.l.i(1080, viewMax);
        this.camera.a.e(540, 960, 0.0f);
        buildButtons();
        // Unlike in the main menu, the handler here is built with true.
        this.inputHandler = new InputHandler(true);
        c.b.a.j.a.m gdxInput = (c.b.a.j.a.m) b.e.c.a_2.j_2;
        synchronized (gdxInput) {
            gdxInput.I = this.inputHandler;
        }
        // Move the camera when the scene is taller than the view
        c.b.a.n.j bounds = this.bounds;
        float sceneHeight = bounds.d;
        float top = bounds.b;
        if (sceneHeight > viewMax) {
            // Example: with top 0 and sceneHeight 2400, heightDiff is 0 + 2400 - 640 = 1760 and
            // the camera gets (0, 1760, 0). At a sceneHeight of 1920 or less, the centred values
            // set above stay.
            float heightDiff = top + sceneHeight - 640;
            this.camera.a.e(0.0f, heightDiff, 0.0f);
        }
        // Tracking runs only when there is a platform handler whose analytics is set. The cast
        // requires that handler to be a Preferences.
        if (GameFlowManager.platformHandler != null) {
            Preferences host = (Preferences) GameFlowManager.platformHandler;
            if (host.analytics != null) {
                c.a.b.a.a_2.p(host, "MenuPrincipalOpciones", host.activity);
            }
        }
    }

    @Override
    public void buildButtons() {
        c.b.a.r.a_2 objects = tiledMap.p("opciones").j.c(c.b.a.m.e_2.class);
        for (int i = 0; i < objects.b; i++) {
            c.b.a.m.e_2 obj = (c.b.a.m.e_2) objects.get(i);
            if (obj.a.equalsIgnoreCase("close")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, 
                    "close", sprite, Integer.valueOf(-2), "", false));
            } else if (obj.a.equalsIgnoreCase("title")) {
                buildTitle();
            } else if (obj.a.equalsIgnoreCase("combo")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 60;
                widgets.add(new OptionSelector(this, item, 
                    flow.gameData, sprite));
            } else if (obj.a.equalsIgnoreCase("subtitle")) {
                HudItem item = new HudItem(obj);
                item.fontSize = 60;
                widgets.add(new HudLabel(this, item, 
                    flow.gameData, -1, bundle.getString("game.main.menu.language.title")));
            } else if (obj.a.equalsIgnoreCase("rate")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, 
                    "rectangle", sprite, 42, bundle.getString("game.play.services.rate.title"), false));
            } else if (obj.a.equalsIgnoreCase("privacy")) {
                widgets.add(new Button(this, new HudItem(obj), flow.gameData, 
                    "rectangle", sprite, 41, bundle.getString("game.button.privacy.button"), false));
            }
        }
    }

    @Override
    public void dispose() {
        try {
            if (background != null) {
                background.a();
            }
            // Widgets are reset, not removed, so the list keeps its entries after dispose. Any
            // exception here is dropped.
            for (Widget w : widgets) {
                w.reset();
            }
        } catch (Exception ex) {
            // ignore
        }
    }
    
    @Override
    public Integer getCloseId() {
        return Integer.valueOf(-2);
    }

}
