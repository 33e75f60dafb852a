/*
 * Pause overlay HUD that, when built, shows a pause title, a resume button with id 8 and an exit
 * button with id -3. On construction it records its parent screen. If a platform handler is set,
 * it also tracks a screen event built by c.a.b.a.a_2.d from "Pause_" and this menu's id.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.platform.Preferences;
import app.ui.scene.Button;
import app.ui.scene.Hud;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.Widget;

public class PauseMenu extends Hud {
        
    public PauseMenu(GameFlowManager game, int id, Screen type) {
        super(game, id, type);
        this.parentScreen = type;
        // The cast requires the platform handler to be a Preferences. With no handler, nothing is
        // tracked.
        if (GameFlowManager.platformHandler != null) {
            String event = c.a.b.a.a_2.d("Pause_", id);
            ((Preferences) GameFlowManager.platformHandler).trackScreen(event);
        }
    }
    
    @Override
    public void dispose() {
        try {
            if (background != null) {
                background.a();
            }
            // Widgets are reset rather than removed, and an exception anywhere in this block is
            // dropped, so dispose never throws.
            for (Widget w : widgets) {
                w.reset();
            }
        } catch (Exception ex) {
            // ignore
        }
    }
    
    @Override
    public void buildButtons() {
        widgets.add(new HudLabel(this, new HudItem(1, 1, 1, 1, 65), flow.gameData,
            null, bundle.getString("game.level.pause"), true));
        widgets.add(new Button(this, new HudItem(2, 1), flow.gameData, 
            "rectangle", sprite, 8, bundle.getString("game.button.resume"), false));
        widgets.add(new Button(this, new HudItem(3, 1), flow.gameData, 
            "rectangle", sprite, -3, bundle.getString("game.button.exit"), false));
    }
    
}
