package c.c.d.q;

import java.util.List;

/** Stand-in for a Firestore QuerySnapshot. */
public class v {
    public final List<e_2> documents;

    public v(List<e_2> documents) {
        this.documents = documents;
    }

    /** getDocuments */
    public List<e_2> d() {
        return documents;
    }
}
