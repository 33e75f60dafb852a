package c.b.a.k;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Stand-in for libGDX's FileHandle over a local file: exists b, mkdirs e, file c, read k, readString m/n, writeString q. */
public class a_2 {
	protected final File file;

	public a_2(File file) {
		this.file = file;
	}

	public boolean b() {
		return file.exists();
	}

	public void e() {
		file.mkdirs();
	}

	public File c() {
		return file;
	}

	public InputStream k() {
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			// A missing or unreadable file throws UncheckedIOException, in readString and
			// writeString too, where libGDX throws GdxRuntimeException.
			throw new UncheckedIOException(file.getPath(), e);
		}
	}

	public String m() {
		return n(null);
	}

	public String n(String charset) {
		try (InputStream in = k()) {
			return new String(in.readAllBytes(), charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			throw new UncheckedIOException(file.getPath(), e);
		}
	}

	public void q(String text, boolean append, String charset) {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write(text.getBytes(charset == null ? "UTF-8" : charset));
		} catch (IOException e) {
			throw new UncheckedIOException(file.getPath(), e);
		}
	}
}
