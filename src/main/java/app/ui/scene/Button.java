/*
 * Draws an atlas region, with optional text, and reports hits to its Hud. The region is label +
 * "_off" normally and label + "_on" while a finger is over it, falling back to plain label.
 * handleDrag switches between the two, and contains, called on a tap, drops the highlight. step
 * places the button from its HudItem track inside parentBounds and the parent's grid, unless the
 * track is absolute or there is no parent.
 */
package app.ui.scene;

import app.settings.GameResources;
import app.util.ScreenScale;
import c.b.a.l.r.k;
import c.b.a.l.r.l;
import c.b.a.l.r.m;
import c.b.a.n.j;

/**
 * A region of an atlas with an optional text over it. Pressing it highlights it (the region name
 * with "_on"); a tap inside it gives its id. It is laid out by its HudItem.
 */
public class Button extends Widget {

    public Button(Hud parent, HudItem item, GameResources effect, String label, l drawable, Integer id, String text,
            boolean locked) {
        super(parent, item);
        this.effect = effect;
        this.label = label;
        this.drawable = drawable;
        this.id = id;
        this.text = text;
        this.locked = locked;
        // onHide must come before the size below: with no extent, the size is read from the region
        // onHide has just put in type. Without a region the size is 0 by 0.
        onHide();
        // The map object's size when there is one, else the region's.
        position = item.extent != null ? new j(0, 0, item.extent.a, item.extent.b)
                : new j(0, 0, type != null ? type.f * ScreenScale.scaleX : 0, type != null ? type.g * ScreenScale.scaleY : 0);
        // step needs the size first, since centring and right or top alignment subtract
        // position.c_4 and position.d.
        step();
    }

    public Button(Hud parent, HudItem item, GameResources effect, String label, l drawable, Integer id, String text) {
        // This shorter form always builds an unlocked button.
        this(parent, item, effect, label, drawable, id, text, false);
    }

    /** The region named label + suffix, or label itself when the atlas has no such region. */
    public m region(String suffix) {
        if (drawable == null || label == null)
            return null;
        m reg = drawable.n(label + suffix, -1);
        // For example, label "play" with suffix "_on" looks up "play_on" first and falls back to
        // "play".
        return reg != null ? reg : drawable.n(label, -1);
    }

    @Override
    public void step() {
        // Absolute tracks and buttons with no parent sit at track.origin, and the grid maths below
        // is skipped.
        if (track.absolute || parent == null) {
            position.a = track.origin.a;
            position.b = track.origin.b;
            return;
        }
        j cell = parentBounds;
        int rows = parent.layout.rows;
        // Columns shrink by span - 1 so a wide widget still fits: a 3-column grid with span 2
        // gives 2 positions.
        int columns = parent.layout.columns - (track.span - 1);
        // track.column counts from 1; column % columns wraps larger values back into range.
        int column = track.column - 1;
        // Align 0 puts the left edge at the right border of the column. With cell.c_4 900, 3
        // columns and column index 0, x is 300 + cell.a. Align 1 centres: the same numbers with
        // width 100 give 300 - (300 + 100) / 2 = 100, so the button spans 100 to 200 in the 0 to
        // 300 column.
        if (track.horizontalAlign.equals(0))
            position.a = cell.c_4 * (column % columns + 1) / columns + cell.a;
        else if (track.horizontalAlign.equals(1))
            position.a = (column % columns + 1) * cell.c_4 / columns + cell.a - (cell.c_4 / columns + position.c_4) / 2;
        else if (track.horizontalAlign.equals(3))
            position.a = cell.a;
        else
            position.a = cell.c_4 - position.c_4 + cell.a;
        // Vertical 3 sits margin below the panel's top and 4 at its bottom. Otherwise row 1 is the
        // top row: with 4 rows and cell.d 800 its centre is 800 - 100 = 700 above cell.b.
        if (track.verticalAlign.equals(3))
            position.b = cell.b + cell.d - track.margin - position.d;
        else if (track.verticalAlign.equals(4))
            position.b = cell.b;
        else
            position.b = (rows - track.row + 1) * cell.d / rows + cell.b - (cell.d / rows + position.d) / 2;
    }

    @Override
    public void draw(k batch) {
        if (track.hidden)
            return;
        updatePath();
        if (type != null)
            batch.r(type, position.a, position.b, 0, 0, position.c_4, position.d, 1, 1, track.rotation);
        if (shape != null && text != null)
            shape.l(batch, text, position.a, position.b + position.d / 2);
    }

    @Override
    public boolean contains(float x, float y) {
        // The hit is worked out before the highlight drops, so the tap still counts. This is what
        // Hud.hitTest calls on a tap.
        boolean hit = hits(x, y);
        if (active)
            onHide();
        return hit;
    }

    @Override
    public boolean handleDrag(float x, float y) {
        boolean hit = hits(x, y);
        // The region is swapped only when the state changes, so holding still over the button does
        // not look it up every frame.
        if (hit && !active) {
            active = true;
            type = region("_on");
        } else if (!hit && active) {
            onHide();
        }
        return hit;
    }

    /** Shown, enabled, not locked, and the point inside it. */
    public boolean hits(float x, float y) {
        // Hidden, disabled or locked buttons never hit, so they are neither highlighted nor
        // returned by hitTest.
        return !track.hidden && !track.disabled && !locked && position.a(x, y);
    }

    @Override
    public void onHide() {
        active = false;
        type = region("_off");
        // The font is fetched again on every call, so a changed fontName or fontSize shows after
        // the next onHide. Without effect there is no font, and draw shows no text.
        shape = effect != null ? effect.getFont(track.fontName, track.fontSize) : null;
    }

    @Override
    public float getWidth() {
        return position.c_4;
    }

    @Override
    public float getHeight() {
        return position.d;
    }

    @Override
    public void reset() {
    }

    @Override
    public void dispose() {
        // Starts again as first laid out; nothing is released.
        track.refresh();
        onHide();
        step();
    }
}
