/*
 * Sprite that carries a display name, texture name and label key, plus a derived name. It can swap
 * its drawn region for a copy of one looked up by key in the screen's texture atlas.
 */
package game.sprite;

import app.game.BaseScreen;
import c.b.a.l.r.m;
import c.b.a.q.a.c.e_2;

public class LocalizedSprite extends SpriteBase {

	public String textureName;
	public String labelKey;
	public String name;
	public String koreanName;
	public boolean ready;
	
	public final void replaceSprite(String key) {
		
		try {
			// Every exception is swallowed, so a failed lookup leaves currentRegion and the
			// drawable as they were.
			m region = screen.texture.l(key);
			currentRegion = new m(region.a, region.b, region.c_4,
				region.d, region.e);
			
			setDrawable(new e_2(currentRegion));
		} catch (Exception ignored) {}
	}
	
	public LocalizedSprite(m region, c.b.a.m.e_2 object,
						   float xScaleRatio, float yScaleRatio,
						   String name, String textureName, String labelKey, BaseScreen screen) {
		super(region, object, xScaleRatio, yScaleRatio, screen);
		
		this.name = name;
		this.textureName = textureName;
		this.labelKey = labelKey;
		
		// Always the name plus _ko, so cat gives cat_ko.
		koreanName = name + "_ko";
		ready = false;
		
		dirty = false;
	}
}
