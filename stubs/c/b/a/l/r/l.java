package c.b.a.l.r;

import c.b.a.k.a_2;
import java.util.ArrayList;

/** Stand-in for libGDX's TextureAtlas: parses the text .pack file; findRegion l(name) and n(name, index), null when absent. */
public class l {
	private static class Region extends m {
		final String name;
		final int index;

		Region(c.b.a.l.l page, String name, int[] xy, int[] size, boolean rotate, int index) {
			super(page, (float) xy[0] / page.width, (float) xy[1] / page.height,
					(float) (xy[0] + size[rotate ? 1 : 0]) / page.width, (float) (xy[1] + size[rotate ? 0 : 1]) / page.height);
			this.name = name;
			this.index = index;
		}
	}

	private final ArrayList<Region> regions = new ArrayList<>();

	/**
	 * Only the pack text is read: page images load no texture, and region keys other than xy,
	 * size, rotate and index, such as orig, offset and split, are ignored, unlike libGDX.
	 */
	public l(a_2 packFile) {
		c.b.a.l.l page = null;
		String name = null;
		int[] xy = null, size = null;
		boolean rotate = false;
		int index = -1;
		for (String raw : (packFile.n("UTF-8") + "\n\n").split("\r?\n")) {
			String line = raw.trim();
			int colon = line.indexOf(':');
			if (name != null && (colon < 0 || line.isEmpty())) {
				regions.add(new Region(page, name, xy, size, rotate, index));
				name = null;
			}
			if (line.isEmpty()) {
				page = null;
			} else if (colon < 0) {
				if (page == null)
					page = new c.b.a.l.l(0, 0);
				else {
					name = line;
					rotate = false;
					index = -1;
				}
			} else {
				String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
				if (name == null && key.equals("size")) {
					int[] wh = ints(value);
					page = new c.b.a.l.l(wh[0], wh[1]);
				} else if (key.equals("rotate"))
					rotate = value.equals("true");
				else if (key.equals("xy"))
					xy = ints(value);
				else if (key.equals("size"))
					size = ints(value);
				else if (key.equals("index"))
					index = Integer.parseInt(value);
			}
		}
	}

	private static int[] ints(String value) {
		String[] parts = value.split(",");
		int[] result = new int[parts.length];
		for (int p = 0; p < parts.length; p++)
			result[p] = Integer.parseInt(parts[p].trim());
		return result;
	}

	public m l(String name) {
		for (Region region : regions)
			if (region.name.equals(name))
				return region;
		return null;
	}

	public m n(String name, int index) {
		for (Region region : regions)
			if (region.name.equals(name) && region.index == index)
				return region;
		return null;
	}
}
