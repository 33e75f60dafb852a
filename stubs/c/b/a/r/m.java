package c.b.a.r;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import java.util.Map;

/**
 * Stand-in for libGDX's Json (typeName b_4, usePrototypes c_4, ignoreUnknownFields e, outputType d,
 * class tags h/i; fromJson f, toJson o): each call hands the work to the real libGDX Json of the gdx
 * jar, configured from these fields.
 */
public class m {
	public String b_4 = "class";
	public boolean c_4 = true;
	public boolean e;
	public p.b_2 d = p.b_2.minimal;
	public ObjectMap<String, Class> h = new ObjectMap<>();
	/**
	 * Ignored when building the Json: only tags in h are registered, and addClassTag maps those in
	 * both directions.
	 */
	public ObjectMap<Class, String> i = new ObjectMap<>();

	private Json json() {
		Json json = new Json(d == p.b_2.json ? JsonWriter.OutputType.json : JsonWriter.OutputType.minimal);
		json.setTypeName(b_4);
		json.setUsePrototypes(c_4);
		json.setIgnoreUnknownFields(e);
		for (Map.Entry<String, Class> tag : h.entrySet())
			json.addClassTag(tag.getKey(), tag.getValue());
		return json;
	}

	public <T> T f(Class<T> type, String text) {
		return json().fromJson(type, text);
	}

	public String o(Object object, Class knownType) {
		return json().toJson(object, knownType);
	}
}
