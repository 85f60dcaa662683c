// Stands in for the Play Store in-app review service: a task listener with the executor it runs
// on.
package c.c.a.b.a.g;

import java.util.concurrent.Executor;

public final class g<ResultT> {
    private final Executor executor;
    private final a<ResultT> listener;

    public g(Executor executor, a<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void run(r<ResultT> task) {
        executor.execute(() -> listener.a(task));
    }
}
