package c.c.d.q;

import c.c.b.a.l.b0;
import c.c.b.a.l.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for a Firestore Query (a collection and its filters) over the local store. */
public class t {
    public final List<Map<String, Object>> documents;

    public t(List<Map<String, Object>> documents) {
        this.documents = documents;
    }

    /** whereEqualTo(field, value) */
    public t d(String field, Object value) {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> fields : documents) {
            // Compares with equals, so 1 and 1.0 differ here, while Firestore matches numbers by
            // value across integer and double.
            if (fields.containsKey(field) && Objects.equals(fields.get(field), value)) matches.add(fields);
        }
        return new t(matches);
    }

    /** get(): a task already completed with the matching documents. */
    public h<v> a() {
        List<e_2> snapshots = new ArrayList<>();
        for (Map<String, Object> fields : documents) snapshots.add(new e_2(fields));
        return new b0<>(new v(snapshots));
    }
}
