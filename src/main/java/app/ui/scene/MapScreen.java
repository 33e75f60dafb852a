/*
 * Shows a tiled map as a HUD screen. Each constructor loads the map by name through the shared
 * asset manager and wraps it in a MapRenderer bound to this screen's camera. The render pass draws
 * the optional parent screens, then the map, then every widget. updateCamera derives the bounds
 * from an offset, the mode and the item's alignment, and marks the screen scrollable when the
 * content is taller than the world height. scrollView then moves the camera only within those
 * bounds. The id-based setters change every widget whose id matches.
 */
package app.ui.scene;

import app.game.GameFlowManager;
import app.game.Screen;
import app.input.TouchPoint;
import app.map.MapAssets;
import app.map.MapListener;
import app.map.MapRenderer;
import app.util.ScreenScale;
import game.sprite.SpriteBase;

public abstract class MapScreen extends Hud {

    public MapRenderer mapRenderer;

    public MapScreen(GameFlowManager flowManager, String mapName) {
        super(flowManager);
        // The asset key is the map name prefixed with "maps/", so "forest" loads "maps/forest".
        tiledMap = MapAssets.instance.assetManager.l("maps/" + mapName);
        mapRenderer = new MapRenderer(camera, tiledMap, false, null);
        camera.a.e(ScreenScale.WORLD_WIDTH / 10, ScreenScale.WORLD_HEIGHT / 2, 0);
    }

    public MapScreen(GameFlowManager flowManager, String mapName, Screen parent) {
        super(flowManager);
        // A non-null parent makes draw and render paint that screen first, so this screen appears
        // over it.
        this.parentScreen = parent;
        tiledMap = MapAssets.instance.assetManager.l("maps/" + mapName);
        mapRenderer = new MapRenderer(camera, tiledMap, false, null);
        camera.a.e(ScreenScale.WORLD_WIDTH / 10, ScreenScale.WORLD_HEIGHT / 2, 0);
    }

    @Override
    public void draw() {

        if (parentScreen != null)
            parentScreen.render();

        camera.c();
        mapRenderer.setView(camera);

        MapListener listener = mapRenderer.listener;
        if (listener != null)
            listener.onUpdate(((c.b.a.j.a.l) b.e.c.a_2.h).b());

        c.b.a.m.i.k.a_2.b();
        ((c.b.a.l.r.k) mapRenderer.background).l();
        for (c.b.a.m.c_2 sprite : mapRenderer.map.a) {
            if (sprite.c)
                if (sprite instanceof c.b.a.m.i.e_2)
                    mapRenderer.removeSprite((c.b.a.m.i.e_2) sprite);
        }
        ((c.b.a.l.r.k) mapRenderer.background).s();
        if (mapRenderer.animated) {
            for (SpriteBase sprite : mapRenderer.sprites) {
                if (sprite.visible) {
                }
            }
        }
    }

    @Override
    public void render() {
        // Up to two levels are painted, the parent's parent and then the parent, before the map
        // and widgets of this screen.
        if (parentScreen != null) {
            if (parentScreen.getParent() != null)
                parentScreen.getParent().render();
            parentScreen.render();
        }

        camera.c();
        // The map is drawn before the widgets so that the widgets sit on top of it.
        mapRenderer.render(camera);

        background.u(camera.f);
        background.l();
        // Every widget draws into the same background between the two calls that bracket this
        // loop.
        for (Widget widget : widgets) {
            widget.draw(background);
        }
        background.s();
    }

    @Override
    public void updateCamera() {

        c.b.a.n.k offset = computeOffset();

        // Mode 100 replaces the computed offset: a takes viewHeight and b takes 13% of viewWidth,
        // truncated; with viewWidth 960 that gives (long) 124.8 = 124.
        if (mode != null && mode == 100) {
            offset.a = viewHeight;
            offset.b = (long) (viewWidth * 0.13);
        }

        // The alignment branches below read these sizes, so they are copied before the branches
        // run.
        bounds.c_4 = offset.a;
        bounds.d = offset.b;

        // All three alignX values give the same result, -c_4/2 + offsetX; with c_4 200 and offsetX
        // 10, bounds.a is -90.
        if (item.alignX.equals(0))
            bounds.a = -bounds.c_4 / 2 + item.offsetX;
        else if (item.alignX.equals(1))
            bounds.a = (bounds.c_4 / 2 + -bounds.c_4) + item.offsetX;
        if (item.alignX.equals(2))
            bounds.a = bounds.c_4 / 2 - bounds.c_4 + item.offsetX;

        // With viewWidth 720 and d 200, values 0 and 3 give 160, value 1 gives -100 and value 2
        // gives -360; any other value leaves bounds.b unchanged.
        if (item.alignY.equals(0))
            bounds.b = viewWidth / 2 - bounds.d;
        else if (item.alignY.equals(1))
            bounds.b = ((viewWidth - bounds.d) + -viewWidth) / 2;
        else if (item.alignY.equals(2))
            bounds.b = -viewWidth / 2;
        else if (item.alignY.equals(3))
            bounds.b = viewWidth / 2 - bounds.d;

        // With bounds.b -360 and d 1000 the camera y becomes -360 + 1000 - 640 = 0.
        if (bounds.d > ScreenScale.WORLD_HEIGHT) {
            scrollable = true;
            camera.a.e(0, bounds.b + bounds.d - 640, 0);
        }

        updateWidgets();
    }

    @Override
    public void updateWidgets() {
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).step();
        }
    }

    @Override
    public void updateBounds() {

        // The reset makes a null or empty widget list report 0; otherwise the value is the track
        // index of the last widget.
        item.lastIndex = 0;

        if (widgets == null)
            return;
        if (widgets.size() <= 0)
            return;

        item.lastIndex = widgets.get(widgets.size() - 1).track.index;
    }

    @Override
    public int hitTest(float screenX, float screenY) {
        // The result is the id of the last widget in list order that is hit, or 0 if none is hit.
        // When only labels are present and the bounds check passes, a widget's id is taken without
        // its own contains test.
        int id = 0;
        for (Widget widget : widgets) {
            if (allWidgetsFixed() && bounds.a(screenX, screenY)) {
                if (widget.id != null) {
                    id = widget.id;
                    continue;
                }
            }
            if (widget.contains(screenX, screenY)) {
                if (widget.id != null)
                    id = widget.id;
            }
        }
        return id;
    }

    @Override
    public boolean allWidgetsFixed() {

        // The flag is true for an empty list or a list of HudLabels only; after the first other
        // widget it stays false.
        boolean flag = true;

        for (Widget widget : widgets) {
            if ((widget instanceof HudLabel) && flag)
                continue;
            flag = false;
        }

        return flag;
    }

    @Override
    public void scrollView() {
        // A step is applied only if the new camera y lies strictly between bounds.b and bounds.b +
        // bounds.d; otherwise the camera keeps its y.
        for (TouchPoint p : TouchPoint.active()) {
            c.b.a.n.k x = p.advance();
            float newY = camera.a.b + x.b;
            if (newY < (bounds.b + bounds.d) && newY > bounds.b)
                camera.a.b = newY;
        }
    }

    @Override
    public void onDrag(float screenX, float screenY) {
        // A screen of labels only passes the drag to the bounds and skips the widgets.
        if (allWidgetsFixed()) {
            bounds.a(screenX, screenY);
            return;
        }

        for (Widget widget : widgets) {
            widget.handleDrag(screenX, screenY);
        }
    }

    @Override
    public void resize() {
        // mode 100 uses the full view size, every other mode three quarters of it
        if (mode != null && mode == 100) {

            viewHeight = ScreenScale.WORLD_WIDTH;
            viewWidth = ScreenScale.WORLD_HEIGHT;

        } else {
            viewHeight = (long) (ScreenScale.WORLD_WIDTH * 0.75);
            viewWidth = (long) (ScreenScale.WORLD_HEIGHT * 0.75);
        }

        // Resizing clears scrollable, so updateCamera must run again before scrollView has bounds
        // to work with.
        camera.a.e(0, 0, 0);
        scrollable = false;
    }

    @Override
    public void applyDefaultSize() {
        viewHeight = ScreenScale.WORLD_WIDTH;
        // With a world height of 720 this sets viewWidth to 540.
        viewWidth = (long) (ScreenScale.WORLD_HEIGHT * 0.75);
    }

    @Override
    public void setWidgetText(Integer id, String text, Object obj) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id)) {
                widget.text = text;
                widget.setData(obj);
            }
        }
    }

    @Override
    public void setWidgetEnabled(Integer id, boolean flag) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id)) {
                // The track stores the inverse flag, so passing false disables the widget.
                widget.track.disabled = !flag;
            }
        }
    }

    @Override
    public void setWidgetValue(Integer id, Object obj) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id)) {
                widget.setData(obj);
            }
        }
    }
}
