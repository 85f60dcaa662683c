// Stands in for the Play Store in-app review service: the review-info request. It completes its
// source with a review info that holds no review; it cannot fail, so the source meant for a
// failure is not kept.
package c.c.a.b.a.e;

import com.google.android.play.core.review.ReviewInfo;

import c.c.a.b.a.g.n;

public final class d_2 implements Runnable {
    private final n<ReviewInfo> source;

    public d_2(f manager, n<ReviewInfo> source, n<ReviewInfo> failureSource) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(new a());
    }
}
