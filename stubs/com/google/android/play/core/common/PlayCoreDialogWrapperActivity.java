// Stands in for the Play Store in-app review service: the screen that would show a review. It
// shows nothing, tells the result receiver it is done, and closes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    /** Prepares the screen for the given context; the stand-in needs nothing prepared. */
    public static void a(Context context) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            // Always sends code 0 with no bundle and launches nothing, whereas the real activity
            // starts the intent it is handed and relays that outcome.
            receiver.send(0, null);
        }
        finish();
    }
}
