// Stands in for the Play Store in-app review service: the review info of a finished request.
package c.c.a.b.a.e;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

public final class a extends ReviewInfo {
    /** The intent that would show the review: the stand-in has none to show. */
    public final PendingIntent b = null;
}
