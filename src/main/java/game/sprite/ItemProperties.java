/*
 * Builds item data from a map object. For c_2 shapes it copies the polygon's coordinates, and for
 * each object it reads SPEED from the property map as an Integer, which defaults to 0.
 */
package game.sprite;

import c.b.a.m.e_2;
import c.b.a.m.g;
import c.b.a.m.h.b_2;
import c.b.a.m.h.c_2;
import c.b.a.m.h.d_2;

public class ItemProperties {
	
	public g properties;
	public float[] vertices = null;
	public Integer speed = 0;
	public boolean reversed = false;
	
	public ItemProperties(e_2 object) {
		
		if (object instanceof d_2) {
			d_2 point = (d_2) object;
			
		} else if(object instanceof b_2) {
			// A b_2 object whose c field is null makes the constructor throw before any property
			// is read.
			if (((b_2) object).c == null) {
				throw new NullPointerException();
			}
			
		} else if(object instanceof c_2) {
			c_2 shape = (c_2) object;
			c.b.a.n.g polygon = shape.c;
			float xWorld = polygon.c_4;
			float[] coordinates = polygon.a();
			vertices = new float[coordinates.length];
			for (int i = 0; i < coordinates.length; i++) {
				vertices[i] = coordinates[i];
			}
		}

		properties = object.b;
		String str = (String) properties.a.f("SPEED");
		// A SPEED value that is not an integer throws NumberFormatException out of the
		// constructor.
		speed = str != null ? Integer.valueOf(str) : 0;
		
		// Remaining time and rotation are parsed but not stored
		str = (String) properties.a.f("REMAINING_TIME");
		if (str != null) {
			// The value is discarded, yet a malformed string still throws NumberFormatException
			// here and below.
			Integer.valueOf(str);
		}

		str = (String) properties.a.f("ROTATION");
		if (str != null) {
			Float.valueOf(str);
		}
	}
}
