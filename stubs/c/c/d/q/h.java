package c.c.d.q;

/** Stand-in for a Firestore FieldPath (top-level fields only). */
public class h {
    public final String path;

    public h(String path) {
        this.path = path;
    }

    /** of(path) */
    public static h a(String path) {
        return new h(path);
    }
}
