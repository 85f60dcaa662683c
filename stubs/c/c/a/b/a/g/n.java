// Stands in for the Play Store in-app review service: the source that completes its task.
package c.c.a.b.a.g;

public final class n<ResultT> {
    public final r<ResultT> a = new r<>();

    public void setResult(ResultT result) {
        a.setResult(result);
    }
}
