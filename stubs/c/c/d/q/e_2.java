package c.c.d.q;

import java.util.Map;

/** Stand-in for a Firestore DocumentSnapshot: one document's fields. */
public class e_2 {
    /** Stand-in for ServerTimestampBehavior ({@code d} = DEFAULT). */
    public enum a_2 { d }

    public final Map<String, Object> fields;

    public e_2(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** contains(field) */
    public boolean a(String field) {
        // Treats the name as one flat key, whereas Firestore reads dots as nested field paths.
        return fields.containsKey(field);
    }

    /** getDouble(field): null when absent; a non-number throws ClassCastException. */
    public Double c(String field) {
        Object value = fields.get(field);
        return value == null ? null : ((Number) value).doubleValue();
    }

    /** get(field, type) */
    public <T> T d(String field, Class<T> type) {
        return type.cast(fields.get(field));
    }

    /** get(fieldPath, serverTimestampBehavior) */
    public Object b(h path, a_2 behavior) {
        return fields.get(path.path);
    }
}
