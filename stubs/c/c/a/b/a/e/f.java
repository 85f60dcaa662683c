// Stands in for the Play Store in-app review service: the review manager. Its service runs each
// request at once on the calling thread.
package c.c.a.b.a.e;

import android.content.Context;
import android.util.Log;

public final class f {
    public static final Logger c = new Logger();
    public final Service a = new Service();
    /** The package asking for a review. */
    public final String b;

    public f(Context context) {
        b = context.getPackageName();
    }

    public static final class Logger {
        public void b(int priority, String format, Object... args) {
            Log.println(priority, "ReviewManager", String.format(format, args));
        }
    }

    public static final class Service {
        public void a(Runnable request) {
            request.run();
        }
    }
}
