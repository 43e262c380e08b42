// Stand-in for the feedback service agent: opens the system share sheet so the
// user can write feedback.
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Opens the feedback conversation. */
    public void startFeedbackActivity() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        Intent chooser = Intent.createChooser(send, "Feedback");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
