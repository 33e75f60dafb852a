package c.b.a.m.i;

import c.b.a.c_2;
import c.b.a.m.e_2;
import c.b.a.n.g;
import c.b.a.n.j;
import core.Globals;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for libGDX's TmxMapLoader: load l(path) parses a Tiled XML map from the internal files:
 * layers in order (visible flag), object layers with rectangle/polygon/polyline objects, their
 * names and properties as Strings (plus type/x/y/width/height), y flipped to a y-up world.
 */
public class h {
	public b_2 l(String fileName) {
		try (InputStream in = new c.b.a.j.a.h(Globals.platform.c_4, fileName, c_2.a_2.Internal).k()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			float mapHeight = num(root, "height") * num(root, "tileheight");
			b_2 map = new b_2();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (!(node instanceof Element))
					continue;
				Element layer = (Element) node;
				c.b.a.m.c_2 mapLayer;
				// Only layer and objectgroup elements become layers, tile layers keep no cells,
				// and no tileset loads; libGDX's loader also builds image layers and tiles.
				if (layer.getTagName().equals("layer"))
					mapLayer = new c.b.a.m.i.e_2(layer.getAttribute("name"));
				else if (layer.getTagName().equals("objectgroup"))
					mapLayer = new c.b.a.m.c_2(layer.getAttribute("name"));
				else
					continue;
				mapLayer.c = !layer.getAttribute("visible").equals("0");
				NodeList objects = layer.getElementsByTagName("object");
				for (int o = 0; o < objects.getLength(); o++)
					mapLayer.j.objects.add(object((Element) objects.item(o), mapHeight));
				map.a.add(mapLayer);
			}
			return map;
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load tilemap '" + fileName + "'", e);
		}
	}

	private static e_2 object(Element element, float mapHeight) {
		float x = num(element, "x"), y = mapHeight - num(element, "y");
		float width = num(element, "width"), height = num(element, "height");
		e_2 object;
		NodeList polygon = element.getElementsByTagName("polygon"), polyline = element.getElementsByTagName("polyline");
		// An ellipse object becomes a rectangle here; libGDX's loader makes an EllipseMapObject.
		if (polygon.getLength() > 0)
			object = new c.b.a.m.h.b_2(shape((Element) polygon.item(0), x));
		else if (polyline.getLength() > 0)
			object = new c.b.a.m.h.c_2(shape((Element) polyline.item(0), x));
		else
			object = new c.b.a.m.h.d_2(new j(x, y - height, width, height));
		object.a = element.hasAttribute("name") ? element.getAttribute("name") : null;
		if (element.hasAttribute("type"))
			object.b.a.y("type", element.getAttribute("type"));
		object.b.a.y("x", x);
		object.b.a.y("y", y - height);
		object.b.a.y("width", width);
		object.b.a.y("height", height);
		NodeList properties = element.getElementsByTagName("property");
		for (int p = 0; p < properties.getLength(); p++) {
			Element property = (Element) properties.item(p);
			object.b.a.y(property.getAttribute("name"),
					property.hasAttribute("value") ? property.getAttribute("value") : property.getTextContent());
		}
		return object;
	}

	private static g shape(Element element, float x) {
		String[] points = element.getAttribute("points").trim().split("\\s+");
		float[] vertices = new float[points.length * 2];
		for (int p = 0; p < points.length; p++) {
			String[] xy = points[p].split(",");
			vertices[p * 2] = Float.parseFloat(xy[0]);
			vertices[p * 2 + 1] = -Float.parseFloat(xy[1]);
		}
		g shape = new g(vertices);
		shape.c_4 = x;
		return shape;
	}

	private static float num(Element element, String attribute) {
		String value = element.getAttribute(attribute);
		return value.isEmpty() ? 0 : Float.parseFloat(value);
	}
}
