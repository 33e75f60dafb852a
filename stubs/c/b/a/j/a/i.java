package c.b.a.j.a;

import android.app.Activity;
import android.content.res.AssetManager;
import c.b.a.k.a_2;
import java.io.File;

/** Stand-in for libGDX's AndroidFiles: c_4 the activity's assets (internal files), c(path) a local file under getFilesDir(). */
public class i {
	public AssetManager c_4;
	private final File local;

	i(Activity activity) {
		c_4 = activity.getAssets();
		local = activity.getFilesDir();
	}

	public a_2 c(String path) {
		return new a_2(new File(local, path));
	}
}
