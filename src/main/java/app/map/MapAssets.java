/*
 * Holds a static instance slot and one asset loader created with each object.
 */
package app.map;

/**
 * Loads the screens' maps; assetManager.l("maps/" + name) reads maps/name from the assets.
 */
public class MapAssets {
    public static MapAssets instance;

    public c.b.a.m.i.h assetManager = new c.b.a.m.i.h();
}
