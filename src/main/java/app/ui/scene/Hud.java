/*
 * The base of menus and popups: a list of widgets drawn through the Hud's own batch and camera,
 * and an update that turns this frame's input into a widget id. The one-argument constructor only
 * sets up flow, bundle, atlas, camera and batch, and leaves the widgets to subclasses. The
 * three-argument one runs a fixed sequence of panel size, centring, buildButtons, grid sizing,
 * layout and input, where each step needs the ones before it. Subclasses override buildButtons,
 * getCloseId and loadPack. The setWidget methods act on every widget carrying the given id.
 */
package app.ui.scene;

import app.game.GameFlowManager;
import app.game.GameState;
import app.game.Screen;
import app.input.InputHandler;
import app.util.ScreenScale;
import game.pack.LevelPack;
import game.pack.PackSource;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A screen of widgets: menus, popups and in-game HUDs. Each frame update turns a tap into the id of
 * the tapped widget, and render draws the screen under it, then the widgets.
 *
 * <p>The popups built with (flow, mode, parent) lay their widgets out in a grid of rows and
 * columns inside a centred panel; MapScreen places them at the objects of a map instead.
 */
public class Hud implements Screen {

    /** Rows and columns of the grid the popups' widgets are laid out in. */
    public static class Grid {
        /**
         * Both start at 1 and updateBounds only grows them, so a screen with no widgets keeps a 1
         * by 1 grid.
         */
        public int rows = 1;
        public int columns = 1;
    }

    public GameFlowManager flow;
    public ResourceBundle bundle;
    /** The menu atlas. */
    public c.b.a.l.r.l sprite;
    public c.b.a.l.i camera;
    public c.b.a.l.r.k background;
    public c.b.a.m.i.b_2 tiledMap;
    public Screen parentScreen;
    public List<Widget> widgets = new ArrayList<Widget>();
    public InputHandler inputHandler;
    /** The pack chosen on this screen, handed to the game it starts; null until loadPack. */
    public PackSource pack;
    public GameState gameState;
    /** The panel the grid fills, in world coordinates. */
    public c.b.a.n.j bounds = new c.b.a.n.j();
    /** Panel width (viewHeight) and height (viewWidth). */
    public long viewHeight;
    public long viewWidth;
    public Integer mode;
    public HudItem item = new HudItem();
    public Grid layout = new Grid();
    /**
     * When true, update calls scrollView on every frame a finger is down.
     */
    public boolean scrollable = false;

    /** For map screens: they load their map and build their widgets themselves. */
    public Hud(GameFlowManager flow) {
        this.flow = flow;
        bundle = flow.gameData.bundle;
        sprite = flow.getViewportRegion();
        camera = new c.b.a.l.i(ScreenScale.WORLD_WIDTH, ScreenScale.WORLD_HEIGHT);
        camera.a.e(ScreenScale.WORLD_WIDTH / 2, ScreenScale.WORLD_HEIGHT / 2, 0);
        background = new c.b.a.l.r.k();
    }

    /** For popups: builds the widgets in the grid of a centred panel and takes the input. */
    public Hud(GameFlowManager flow, int mode, Screen parent) {
        this(flow);
        this.parentScreen = parent;
        this.mode = mode;
        // resize must run before updateCamera, which reads viewHeight and viewWidth through
        // computeOffset.
        resize();
        // The updateWidgets inside updateCamera finds no widgets yet; the later call lays them out
        // once buildButtons and updateBounds have filled and sized the grid.
        updateCamera();
        buildButtons();
        // The grid must be sized before the widgets are laid out, since Button.step divides by its
        // rows and columns.
        updateBounds();
        updateWidgets();
        // Input is taken last, so no tap is read before the widgets exist.
        onResume();
    }

    /**
     * -1, or the id of the widget tapped this frame; the back key gives getCloseId(). While a finger
     * is down the widget under it is highlighted.
     */
    @Override
    public Integer update(float delta) {
        if (inputHandler == null)
            return -1;
        // In the same frame, the back key wins over a tap.
        if (inputHandler.consumeBack())
            return getCloseId();
        // view pixels to world coordinates
        c.b.a.n.l point = camera.a(inputHandler.lastX, inputHandler.lastY).a;
        // A miss gives 0 from hitTest, which becomes -1, so a widget whose id is 0 cannot be told
        // apart from a miss.
        if (inputHandler.consumeTap()) {
            int id = hitTest(point.a, point.b);
            return id == 0 ? -1 : id;
        }
        // While the finger is down no id is returned; an id comes only when the tap is consumed.
        if (inputHandler.touchDown) {
            onDrag(point.a, point.b);
            if (scrollable)
                scrollView();
        }
        return -1;
    }

    /** Draws the widgets. */
    @Override
    public void draw() {
        camera.c();
        background.u(camera.f);
        background.l();
        for (Widget widget : widgets)
            widget.draw(background);
        background.s();
    }

    /** Draws the screen under this one, then this one. */
    @Override
    public void render() {
        // Rendering recurses through parentScreen, so a popup over another popup draws the whole
        // chain, bottom screen first.
        if (parentScreen != null)
            parentScreen.render();
        draw();
    }

    @Override
    public void dispose() {
        // Only the batch is released; each widget gets reset, which Button leaves empty.
        background.a();
        for (Widget widget : widgets)
            widget.reset();
    }

    @Override
    public Screen getParent() {
        return parentScreen;
    }

    /** Installs a new input handler for this screen. */
    @Override
    public void onResume() {
        // Each call creates a new handler, so nothing left in the previous one carries over when a
        // screen comes back.
        inputHandler = new InputHandler(true);
        ((c.b.a.j.a.m) b.e.c.a_2.j_2).h(inputHandler);
    }

    /** The id the back key gives; screens give their close button's id. */
    public Integer getCloseId() {
        // -2 reaches the caller unchanged unless a subclass overrides this.
        return -2;
    }

    /** Adds the widgets; popups are called from the constructor. */
    public void buildButtons() {
    }

    /** Called for a map's "title" object; the map shows the title, so nothing is added. */
    public void buildTitle() {
    }

    /** Loads pack packId (1201 to 1210) as this screen's pack. */
    public void loadPack(int packId) {
        // Each call replaces the pack with a new LevelPack; packId is passed through without a
        // check.
        pack = new LevelPack(flow, packId);
    }

    /** The pack packId becomes the one the next game gets. */
    public void unlockGame(int packId) {
        loadPack(packId);
    }

    /** Panel size: three quarters of the world. */
    public void resize() {
        // The casts truncate. If the world were 1080 by 1920, the panel would be 810 by 1440.
        viewHeight = (long) (ScreenScale.WORLD_WIDTH * 0.75);
        viewWidth = (long) (ScreenScale.WORLD_HEIGHT * 0.75);
    }

    public void applyDefaultSize() {
    }

    /** Panel width and height. */
    public c.b.a.n.k computeOffset() {
        return new c.b.a.n.k(viewHeight, viewWidth);
    }

    /** Centres the panel in the world and lays the widgets out in it. */
    public void updateCamera() {
        c.b.a.n.k offset = computeOffset();
        bounds.c_4 = offset.a;
        bounds.d = offset.b;
        // With a world width of 1080 and a panel of 810, bounds.a is (1080 - 810) / 2 = 135.
        bounds.a = (ScreenScale.WORLD_WIDTH - bounds.c_4) / 2;
        bounds.b = (ScreenScale.WORLD_HEIGHT - bounds.d) / 2;
        updateWidgets();
    }

    public void updateWidgets() {
        for (int i = 0; i < widgets.size(); i++)
            widgets.get(i).step();
    }

    /** Sizes the grid to the widgets' rows and columns. */
    public void updateBounds() {
        for (Widget widget : widgets) {
            // Rows come from the largest row number, and columns from the furthest column any
            // widget reaches, column + span - 1: column 2 with span 2 reaches column 3.
            layout.rows = Math.max(layout.rows, widget.track.row);
            layout.columns = Math.max(layout.columns, widget.track.column + widget.track.span - 1);
            // lastIndex ends as the index of the last widget in the list, not the largest index.
            item.lastIndex = widget.track.index;
        }
    }

    /**
     * The id of the last widget containing the point, or 0. When every widget is a label, a point
     * inside the panel gives the labels' id.
     */
    public int hitTest(float x, float y) {
        int id = 0;
        // An empty list also counts as all labels, but then there is no widget to give an id.
        boolean fixed = allWidgetsFixed();
        for (Widget widget : widgets) {
            // Later matches overwrite earlier ones, so the last matching widget in the list wins,
            // and widgets with a null id are ignored. When the labels rule already matches,
            // contains is skipped.
            if ((fixed && bounds.a(x, y) || widget.contains(x, y)) && widget.id != null)
                id = widget.id;
        }
        return id;
    }

    public boolean allWidgetsFixed() {
        for (Widget widget : widgets) {
            if (!(widget instanceof HudLabel))
                return false;
        }
        return true;
    }

    /** Popups do not scroll. */
    public void scrollView() {
    }

    /** Highlights the widget under the point. */
    public void onDrag(float x, float y) {
        // Every widget is told, so the one under the finger lights up and the rest drop their
        // highlight.
        for (Widget widget : widgets)
            widget.handleDrag(x, y);
    }

    public void setWidgetText(Integer id, String text, Object data) {
        for (Widget widget : widgets) {
            // Every widget with this id changes, not just the first.
            if (widget.id != null && widget.id.equals(id)) {
                widget.text = text;
                widget.setData(data);
            }
        }
    }

    public void setWidgetValue(Integer id, Object value) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id))
                widget.setData(value);
        }
    }

    public void setWidgetEnabled(Integer id, boolean enabled) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id))
                widget.track.disabled = !enabled;
        }
    }

    public void setWidgetVisible(Integer id, boolean visible) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id)) {
                widget.track.hidden = !visible;
                // Both the track flag, which Button's draw and hits read, and visible are set.
                widget.visible = visible;
            }
        }
    }

    /** Puts the widget back as first shown (path, highlight, place). */
    public void resetWidget(Integer id) {
        for (Widget widget : widgets) {
            // For a Button, dispose restores its first layout and highlight rather than releasing
            // anything.
            if (widget.id != null && widget.id.equals(id))
                widget.dispose();
        }
    }

    /** Shows region of source's atlas (of the widget's own atlas when source is null) in the widget. */
    public void setIcon(Integer id, PackSource source, String region) {
        for (Widget widget : widgets) {
            if (widget.id != null && widget.id.equals(id)) {
                // With a null source the widget keeps its own atlas and only the region name
                // changes.
                if (source != null)
                    widget.drawable = source.getPack();
                widget.label = region;
                // onHide reloads the region from the new atlas and name, so the new icon shows on
                // the next draw.
                widget.onHide();
            }
        }
    }
}
