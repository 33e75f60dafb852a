package c.c.b.a.l;

import java.util.concurrent.Executor;

/** Stand-in for the Play Services TaskExecutors: {@code a} runs on the calling (main) thread. */
public final class j {
    /**
     * Runs inline, so a listener runs before addOnCompleteListener returns.
     */
    public static final Executor a = Runnable::run;
}
