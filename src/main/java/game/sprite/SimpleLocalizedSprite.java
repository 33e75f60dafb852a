/*
 * LocalizedSprite subclass that adds nothing of its own. It passes every constructor argument
 * through unchanged, so it behaves exactly like its parent.
 */
package game.sprite;

import app.game.BaseScreen;
import c.b.a.l.r.m;
import c.b.a.m.e_2;

public class SimpleLocalizedSprite extends LocalizedSprite {
	
	public SimpleLocalizedSprite(m region, e_2 object,
						   float xScaleRatio, float yScaleRatio,
						   String name, String textureName, String labelKey, BaseScreen screen) {
		super(region, object, xScaleRatio, yScaleRatio, name, textureName, labelKey, screen);
	}
}
