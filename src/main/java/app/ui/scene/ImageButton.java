/*
 * A Button with an image and no text: the text passed up is always null, and the shorter
 * constructor makes it unlocked.
 */
package app.ui.scene;

import app.settings.GameResources;
import c.b.a.l.r.l;

/**
 * A button with an image and no text.
 */
public class ImageButton extends Button {

    public ImageButton(Hud parent, HudItem item, GameResources effect, String label, l drawable, Integer id) {
        this(parent, item, effect, label, drawable, id, false);
    }

    public ImageButton(Hud parent, HudItem item, GameResources effect, String label, l drawable, Integer id,
            boolean locked) {
        super(parent, item, effect, label, drawable, id, null, locked);
    }
}
