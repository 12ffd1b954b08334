/*
 * Handles a command carried in an Intent's "CMD" string extra, describing it when debug logging is
 * on, then dispatching to FirebaseInstanceId calls that depend on the command's value. The result
 * is -1 in every case, including when no command is present.
 */
package unnamed;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.Callable;

public final class IntentCommandCallable implements Callable<Integer> {

    public final Intent intent;

    @Override
    public Integer call() {
        String cmd = this.intent.getStringExtra("CMD");

        if (cmd != null) {
            if (DebugLog.isEnabled()) {
                String extras = String.valueOf(this.intent.getExtras());
                // 21 is the combined length of the fixed texts "Received command: " (18
                // characters) and " - " (3), and is added to the extras length to size the
                // message.
                int prefixLength = cmd.length() + 21;
                StringConcat.concat(extras.length() + prefixLength, "Received command: ", cmd, " - ", extras);
                DebugLog.isEnabled();
            }

            if ("".equals(cmd) || "".equals(cmd)) {
                FirebaseInstanceId.h().c();
            } else if ("SYNC".equals(cmd)) {
                FirebaseInstanceId instance = FirebaseInstanceId.h();

                FirebaseInstanceId.j.b(instance.g());

                instance.e();
            }
        }

        return -1;
    }

    public IntentCommandCallable(Intent intent) {
        this.intent = intent;
    }
}
