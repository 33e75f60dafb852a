package c.b.a.j.a;

import android.content.res.AssetManager;
import c.b.a.c_2;
import c.b.a.k.a_2;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Stand-in for libGDX's AndroidFileHandle for internal files: read through the activity's AssetManager. */
public class h extends a_2 {
	private final AssetManager assets;
	private final String path;

	public h(AssetManager assets, String fileName, c_2.a_2 type) {
		super(new File(fileName));
		this.assets = assets;
		this.path = fileName;
	}

	@Override
	public boolean b() {
		try {
			assets.open(path).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public InputStream k() {
		try {
			return assets.open(path);
		} catch (IOException e) {
			// A missing asset throws UncheckedIOException here, where libGDX's read throws
			// GdxRuntimeException.
			throw new UncheckedIOException(path, e);
		}
	}
}
