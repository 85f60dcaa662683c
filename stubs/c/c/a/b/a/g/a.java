// Stands in for the Play Store in-app review service: a listener told when a task completes.
package c.c.a.b.a.g;

public interface a<ResultT> {
    void a(r<ResultT> task);
}
