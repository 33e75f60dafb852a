package c.b.a.m;

import c.b.a.r.a_2;
import java.util.ArrayList;

/** Stand-in for libGDX's MapObjects: getByType c(Class), in document order. */
public class f {
	public final ArrayList<e_2> objects = new ArrayList<>();

	public <T> a_2<T> c(Class<T> type) {
		a_2<T> result = new a_2<>();
		for (e_2 object : objects)
			if (type.isInstance(object))
				result.add(type.cast(object));
		return result;
	}
}
