/*
 * Privacy notice HUD with a close button (id -8), an information label and an accept button (id
 * 41), each placed through a HudItem. The constructor only records the parent screen. dispose
 * releases the background and resets each widget, dropping any exception.
 */
package app.game.stage;

import app.game.GameFlowManager;
import app.game.Screen;
import app.ui.scene.Button;
import app.ui.scene.Hud;
import app.ui.scene.HudItem;
import app.ui.scene.HudLabel;
import app.ui.scene.Widget;
import java.util.HashMap;

public class PrivacyMenu extends Hud {

    public PrivacyMenu(GameFlowManager game, int id, Screen region) {
        super(game, id, region);
        this.parentScreen = region;
    }

    @Override
    public void dispose() {
        try {
            if (background != null) {
                background.a();
            }
            for (Widget w : widgets) {
                w.reset();
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void buildButtons() {
        widgets.add(new Button(this, new HudItem(1, 1, 2, 3, 30), flow.gameData,
            "close", sprite, Integer.valueOf(-8), "", false));
        // This label is placed through a property map rather than positional arguments, with the
        // keys row, column and fontSize carrying 2, 1 and 45.
        HashMap props = new HashMap<>();
        props.put("row", 2);
        props.put("column", 1);
        props.put("fontSize", 45);
        widgets.add(new HudLabel(this, new HudItem(props), flow.gameData,
            -1, bundle.getString("game.button.privacy.info")));
        // Id 41 is the same id the options menu gives its privacy button.
        widgets.add(new Button(this, new HudItem(3, 1), flow.gameData,
            "rectangle", sprite, 41, bundle.getString("game.button.privacy.accept"), false));
    }
}
