// Stands in for the Play Store in-app review service: a task that completes with a result. It
// never fails, so a completed task is a successful one.
package c.c.a.b.a.g;

import java.util.ArrayList;

public final class r<ResultT> {
    public final Listeners<ResultT> b = new Listeners<>();
    private boolean complete;
    private ResultT result;

    /** Runs the waiting listeners once the task is complete. */
    public void c() {
        if (!complete) {
            return;
        }
        for (g<ResultT> listener : b.waiting) {
            listener.run(this);
        }
        b.waiting.clear();
    }

    public ResultT d() {
        return result;
    }

    public boolean e() {
        return complete;
    }

    void setResult(ResultT result) {
        this.result = result;
        complete = true;
        c();
    }

    public static final class Listeners<ResultT> {
        private final ArrayList<g<ResultT>> waiting = new ArrayList<>();

        public void a(g<ResultT> listener) {
            waiting.add(listener);
        }
    }
}
