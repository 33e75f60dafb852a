/*
 * Keeps a map, a camera, its own batch and a sprite list. render stores the given camera, passes
 * camera.f to background.u and calls background.l. It then hands every layer that has its c flag
 * set and is an e_2 to removeSprite, and finishes with background.s.
 */
package app.map;

import c.b.a.l.i;
import c.b.a.l.r.k;
import c.b.a.m.c_2;
import c.b.a.m.i.b_2;
import c.b.a.m.i.e_2;
import game.sprite.SpriteBase;
import java.util.List;

/**
 * Draws the visible tile layers of a map with its own batch, as seen through a camera.
 */
public class MapRenderer {
    public b_2 map;
    public i view;
    public k background = new k();
    public boolean animated;
    public List<SpriteBase> sprites;
    public MapListener listener;

    public MapRenderer(i camera, b_2 map, boolean animated, List<SpriteBase> sprites) {
        this.view = camera;
        this.map = map;
        this.animated = animated;
        this.sprites = sprites;
    }

    public void setView(i camera) {
        view = camera;
    }

    /** Draws one tile layer (tile drawing is a no-op in this build). */
    public void removeSprite(e_2 layer) {
    }

    public void render(i camera) {
        setView(camera);
        background.u(camera.f);
        background.l();
        for (c_2 layer : map.a) {
            // Layers of any other class are skipped even when their c flag is set.
            if (layer.c && layer instanceof e_2)
                removeSprite((e_2) layer);
        }
        background.s();
    }
}
