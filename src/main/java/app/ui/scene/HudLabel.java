/*
 * A text-only button: it passes no image to Button, and setData keeps the shown text in step with
 * the value it is given.
 */
package app.ui.scene;

import app.settings.GameResources;

/**
 * A text with no image. A value given through setData replaces the text shown.
 */
public class HudLabel extends Button {

    public HudLabel(Hud parent, HudItem item, GameResources effect, Integer id, String text) {
        super(parent, item, effect, null, null, id, text, false);
    }

    /** The last argument (1, true, false or null at the call sites) changes nothing. */
    public HudLabel(Hud parent, HudItem item, GameResources effect, Integer id, String text, Object style) {
        this(parent, item, effect, id, text);
    }

    @Override
    public void setData(Object o) {
        data = o;
        // A null value is still stored but leaves the last text on screen; setData(7) shows "7".
        if (o != null)
            text = String.valueOf(o);
    }
}
