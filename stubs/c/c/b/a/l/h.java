package c.c.b.a.l;

import java.util.concurrent.Executor;

/** Stand-in for the Play Services Task: the outcome of an asynchronous call. */
public abstract class h<T> {
    /** isSuccessful */
    public abstract boolean i();

    /** getResult */
    public abstract T g();

    /** addOnCompleteListener(executor, listener) */
    public abstract h<T> a(Executor executor, d_2<T> listener);
}
