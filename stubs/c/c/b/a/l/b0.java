package c.c.b.a.l;

import java.util.concurrent.Executor;

/** Stand-in for the Play Services Task implementation: a task completed when created. */
public class b0<T> extends h<T> {
    public final T result;

    public b0(T result) {
        this.result = result;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public T g() {
        return result;
    }

    /** The task is already complete, so the listener is handed it through the executor at once. */
    @Override
    public h<T> a(Executor executor, d_2<T> listener) {
        executor.execute(() -> listener.a(this));
        return this;
    }
}
