/*
 * Base for HUD elements that can walk a waypoint path. updatePath reads the next x,y pair from
 * track.path, forward or backward, and passes it to moveToward. moveToward steps position, or
 * fallbackPosition when position is null, by track.speed on each axis, and keeps fallbackPosition
 * placed relative to position. Once the path is done on a timed track, elapsed counts up to
 * track.delay and then sets finished. Subclasses supply drawing, hit testing, sizes, dragging and
 * cleanup.
 */
package app.ui.scene;

import app.settings.GameResources;
import app.util.Drawing;
import app.util.Formatter;

public abstract class Widget {

    public c.b.a.n.j position;
    public Hud parent;
    /**
     * Shared movement state read and written by updatePath and moveToward; MapScreen also reads
     * its index and sets its disabled flag.
     */
    public HudItem track;
    public abstract void step();
    public abstract void dispose();
    public abstract void reset();
    public abstract void draw(c.b.a.l.r.k batch);
    public abstract boolean contains(float x, float y);
    public c.b.a.n.j parentBounds;
    /**
     * Moved directly when position is null; otherwise it is recomputed from position after each
     * step.
     */
    public c.b.a.n.j fallbackPosition;
    public c.b.a.l.r.m type;
    public GameResources effect;
    public c.b.a.l.r.l drawable;
    public c.b.a.l.r.b_2 shape = null;
    public boolean active = false;
    public boolean locked = false;
    public boolean visible = true;
    public String text;
    public Integer id;
    public Float scale;
    public boolean followPath = false;
    public boolean reversePath = false;
    public float elapsed = 0;
    public boolean finished = false;
    public abstract float getWidth();
    public abstract float getHeight();
    public abstract boolean handleDrag(float screenX, float screenY);
    public String tag;
    public Object data;
    public String label;

    /**
     * Each axis moves by exactly track.speed with no clamping, so a widget can pass its target by
     * up to one step. The 1.35 × speed tolerance in updatePath absorbs this: with speed 2, x 10
     * and target 11, x becomes 12, which is within 2.7 of the target.
     */
    public void moveToward(c.b.a.n.k x) {

        if (x != null && !track.pathDone) {

            if (position != null) {
                if (x.a > position.a) {
                    position.a += 1 * track.speed;
                } else if (x.a > position.a)
                    position.a += 1 * track.speed;

                else if (x.a < position.a) {
                    position.a += -1 * track.speed;
                } else if (x.a < position.a)
                    position.a += -1 * track.speed;

                if (x.b > position.b) {
                    position.b += 1 * track.speed;
                } else if (x.b < position.b) {
                    position.b += -1 * track.speed;
                }

                if (fallbackPosition != null) {
                    // This works out to position.a + (position.c_4 - fallbackPosition.c_4) / 2;
                    // with 100, 80 and 40 the result is 120.
                    fallbackPosition.a = position.a + position.c_4 - (position.c_4 + fallbackPosition.c_4) / 2;

                    // This works out to position.b + (position.d + fallbackPosition.d) / 2; with
                    // 50, 60 and 20 the result is 90.
                    fallbackPosition.b = position.b + position.d - (position.d + fallbackPosition.d) / 2
                            + fallbackPosition.d;
                }
            }

            if (position == null)
                if (fallbackPosition != null) {
                    if (x.a > fallbackPosition.a) {
                        fallbackPosition.a += 1 * track.speed;
                    } else if (x.a > fallbackPosition.a)
                        fallbackPosition.a += 1 * track.speed;

                    else if (x.a < fallbackPosition.a) {
                        fallbackPosition.a += -1 * track.speed;
                    } else if (x.a < fallbackPosition.a)
                        fallbackPosition.a += -1 * track.speed;

                    if (x.b > fallbackPosition.b) {
                        fallbackPosition.b += 1 * track.speed;
                    } else if (x.b < fallbackPosition.b) {
                        fallbackPosition.b += -1 * track.speed;
                    }
                }
        }

        // elapsed grows on every call, even when the target is null or the path is done.
        elapsed += ((c.b.a.j.a.l) b.e.c.a_2.h).b();

        // finished is set only when the path is done and the track is timed, and elapsed restarts
        // at 0; nothing here clears finished.
        if (track.pathDone && track.timed) {
            if (elapsed >= track.delay) {
                elapsed = 0;
                finished = true;
            }
        }
    }

    public void updatePath() {

        // forward path

        if (followPath) {

            // o is taken from the Drawing pool and returned after the move.
            c.b.a.n.k o;
            if (position != null) {
                o = Drawing.obtain(
                        position.a, position.b);
            } else
                o = Drawing.obtain(
                        fallbackPosition.a, fallbackPosition.b);

            // A new waypoint is taken at the start (index 0) or when both axes are within 1.35 ×
            // speed of the target; && binds before ||.
            if (track.pathIndex == 0
                    || Formatter.isNear(o.a, track.target.a, (1 * track.speed) * 1.35f)
                    && Formatter.isNear(o.b, track.target.b, (1 * track.speed) * 1.35f)) {

                // repeat is only tested here, never decremented, so any positive value loops the
                // path indefinitely.
                if (track.repeat > 0 && track.pathIndex >= track.path.length) {
                    track.pathIndex = 0;
                    track.pathDone = false;
                }

                else if (track.repeat == 0 && track.pathIndex >= track.path.length) {
                    track.pathDone = true;
                }

                else if (track.pathIndex < 0) {
                    track.pathIndex = 0;
                    track.pathDone = false;
                }

                if (track.path != null) {
                    if (track.pathIndex < track.path.length) {
                        if (track.target == null)
                            track.target = Drawing.obtain();

                        // The path is a flat array of x,y pairs. For {0,0,100,50} the first target
                        // is (0,0) with index 2, then (100,50) with index 4, which reaches the
                        // length.
                        float x = track.path[track.pathIndex];
                        float y = track.path[track.pathIndex + 1];
                        track.target.a = x;
                        track.target.b = y;
                        track.pathIndex += 2;
                    }
                }
            }

            moveToward(track.target);
            Drawing.free(o);
        }

        // reverse path

        else if (reversePath && !followPath) {

            c.b.a.n.k o;
            if (position != null)
                o = Drawing.obtain(position.a, position.b);
            else
                o = Drawing.obtain(
                        fallbackPosition.a, fallbackPosition.b);

            // The reverse walk starts when the index is past the end, so a fresh forward index
            // triggers it.
            if (track.path != null
                    && (track.pathIndex >= track.path.length
                    || Formatter.isNear(o.a, track.target.a, (1 * track.speed) * 1.35f)
                    && Formatter.isNear(o.b, track.target.b, (1 * track.speed) * 1.35f))) {

                // After the first pair has been used the index drops below 0: repeat > 0 wraps it
                // to the last pair, and repeat 0 marks the path done.
                if (track.repeat > 0 && track.pathIndex < 0) {
                    track.pathIndex = track.path.length - 2;
                    track.pathDone = false;
                }

                else if (track.repeat == 0 && track.pathIndex < 0) {
                    track.pathDone = true;
                }

                else if (track.pathIndex >= track.path.length) {
                    // With a length of 6 the index becomes 4 and then 2, so the pair at 2 and 3
                    // becomes the target and the index drops to 0.
                    track.pathIndex = track.path.length - 2;
                    track.pathIndex -= 2;
                    track.pathDone = false;
                }

                if (track.path != null) {
                    if (track.pathIndex >= 0) {
                        if (track.target == null)
                            track.target = Drawing.obtain();

                        float x = track.path[track.pathIndex];
                        float y = track.path[track.pathIndex + 1];
                        track.target.a = x;
                        track.target.b = y;
                        track.pathIndex -= 2;
                    }
                }
            }

            moveToward(track.target);
            Drawing.free(o);
        }
    }

    public Widget(Hud parent, HudItem track) {
        // parentBounds is copied only when a parent is given; otherwise it stays null.
        this.parent = parent;
        if (parent != null)
            parentBounds = parent.bounds;
        this.track = track;
    }

    public void setData(Object o) {
        // MapScreen's setWidgetText and setWidgetValue both route through this setter.
        data = o;
    }

    public abstract void onHide();
}
