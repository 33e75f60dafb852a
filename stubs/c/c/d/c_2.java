package c.c.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for FirebaseApp: the registry of initialised apps, each bound to its Android context. */
public class c_2 {
    /** lock of the registry */
    public static final Object j = new Object();
    /** the initialised apps by name */
    public static final Map<String, c_2> l = new HashMap<>();

    public final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** initializeApp(context): registers (or replaces) the default app. */
    public static c_2 f(Context context) {
        synchronized (j) {
            // Replaces an existing default app, whereas Firebase's initializeApp(context) returns
            // the one already registered.
            c_2 app = new c_2(context);
            l.put("[DEFAULT]", app);
            return app;
        }
    }
}
