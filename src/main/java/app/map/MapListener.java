/*
 * A single callback that receives a frame's delta time as a float.
 */
package app.map;

/**
 * Told the frame time each time a map screen draws its map.
 */
public interface MapListener {
    void onUpdate(float delta);
}
