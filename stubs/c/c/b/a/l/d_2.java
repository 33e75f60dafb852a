package c.c.b.a.l;

/** Stand-in for the Play Services OnCompleteListener. */
public interface d_2<T> {
    void a(h<T> task);
}
