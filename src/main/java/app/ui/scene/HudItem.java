/*
 * Describes a widget's placement for a Hud. The no-argument, point and map-object constructors set
 * absolute, while the row-and-column forms leave it false so the Hud puts the widget in a grid
 * cell. Alignment, margin, font size and rotation then refine where and how it is drawn. path,
 * speed, pathIndex and pathDone hold the progress of a walk along a path, which refresh rewinds.
 * The map-object form also carries that object's properties through preferences.
 */
package app.ui.scene;

import c.b.a.m.e_2;
import c.b.a.m.g;
import c.b.a.n.j;
import c.b.a.n.k;
import java.util.Map;

/**
 * Where and how a widget is laid out: at an absolute origin (from a map object or a point), or in
 * a cell of its Hud's grid by row and column, with alignment, font and an optional path.
 */
public class HudItem {
    /** Absolute position (bottom-left), used when absolute is set. */
    public k origin = new k(0, 0);
    /** The map object's size, or null when the widget takes its region's size. */
    public k extent;
    public boolean absolute = false;
    public int row = 1;
    public int column = 1;
    public int span = 1;
    /** 0 cell edge, 1 centred in its cell, 2 and 4 right edge, 3 left edge. */
    public Integer horizontalAlign = 1;
    /** 3 top edge (less margin), 4 bottom edge, anything else centred in its row. */
    public Integer verticalAlign = 0;
    public float margin = 0;
    public int fontSize = 45;
    public String fontName;
    public float rotation = 0;
    public boolean hidden = false;
    public boolean disabled = false;
    public int index;
    /** The map object's properties (combo options), or null. */
    public g preferences;

    /** Path the widget walks when it follows one: flat x,y pairs, at speed per frame. */
    public float[] path;
    public float speed = 1;
    public int repeat = 0;
    public boolean timed = false;
    public float delay = 0;
    public int pathIndex = 0;
    public boolean pathDone = false;
    public k target;

    /** The Hud's own item: how its panel is placed, and the last widget's index. */
    public Integer alignX = 0;
    public Integer alignY = 0;
    public float offsetX = 0;
    public int lastIndex = 0;

    public HudItem() {
        absolute = true;
    }

    public HudItem(k origin) {
        this();
        this.origin = origin;
    }

    /** Placed at the map object's rectangle, with its properties. */
    public HudItem(e_2 mapObject) {
        this();
        preferences = mapObject.b;
        // Only rectangle map objects give a size; any other object keeps the origin at 0,0 and
        // extent null.
        if (mapObject instanceof c.b.a.m.h.d_2) {
            j rect = ((c.b.a.m.h.d_2) mapObject).c;
            origin = new k(rect.a, rect.b);
            extent = new k(rect.c_4, rect.d);
        }
    }

    public HudItem(int row, int column) {
        this.row = row;
        this.column = column;
        // index starts out equal to row, so new HudItem(3, 2) has index 3.
        this.index = row;
    }

    public HudItem(int row, int column, int horizontalAlign, int verticalAlign, int fontSize) {
        this(row, column);
        this.horizontalAlign = horizontalAlign;
        this.verticalAlign = verticalAlign;
        this.fontSize = fontSize;
    }

    /** From the keys "row", "column" and "fontSize". */
    public HudItem(Map<String, Integer> properties) {
        // All three keys must be present: a missing key gives null, and unboxing it throws a
        // NullPointerException.
        this(properties.get("row"), properties.get("column"));
        fontSize = properties.get("fontSize");
    }

    /** Starts the path again from its first point. */
    public void refresh() {
        // Only the progress is reset; path, speed, repeat and target are kept, so the same walk
        // can run again.
        pathIndex = 0;
        pathDone = false;
    }
}
