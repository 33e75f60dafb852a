/*
 * Constants for the fixed world that screens lay out in; both scale factors are 1, so region sizes
 * are used unchanged.
 */
package app.util;

/**
 * The world every screen is laid out in (1080 x 1920, portrait), and the scale applied to atlas
 * region sizes.
 */
public final class ScreenScale {
    public static final int WORLD_WIDTH = 1080;
    public static final int WORLD_HEIGHT = 1920;
    public static final float scaleX = 1f;
    public static final float scaleY = 1f;

    private ScreenScale() {
    }
}
