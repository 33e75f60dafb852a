/*
 * A Button whose image is drawn clipped to a fill width, so the visible length of the bar shows
 * progress.
 */
package app.ui.scene;

import app.settings.GameResources;
import c.b.a.l.r.k;
import c.b.a.l.r.l;
import c.b.a.n.j;

/**
 * A bar drawn with its region over the width in fill; the owner sets fill.c_4 between 0 and
 * maxWidth, the bar's full width.
 */
public class ProgressBar extends Button {
    public j fill;
    public float maxWidth;

    public ProgressBar(Hud parent, HudItem item, GameResources effect, String label, l drawable, Integer id,
            boolean locked) {
        super(parent, item, effect, label, drawable, id, null, locked);
        // position is laid out by Button's constructor, so its width here is the full bar; fill
        // starts empty, with zero width and the bar's height.
        maxWidth = position.c_4;
        fill = new j(0, 0, 0, position.d);
    }

    @Override
    public void draw(k batch) {
        // Draws from the bar's bottom-left at fill's width and height with scale 1, so a fill.c_4
        // of half maxWidth shows half the bar; nothing is drawn while hidden or without a region.
        if (!track.hidden && type != null)
            batch.r(type, position.a, position.b, 0, 0, fill.c_4, fill.d, 1, 1, track.rotation);
    }
}
