// Stands in for the Play Store in-app review service: the executor that runs task listeners, at
// once on the calling thread.
package c.c.a.b.a.g;

import java.util.concurrent.Executor;

public final class e {
    public static final Executor a = Runnable::run;
}
