/*
 * Broadcast receiver that refreshes its KeyFeedback owner's silent-ringer flag after each
 * ringer-mode change.
 */
package feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingerModeReceiver extends BroadcastReceiver
{

    final KeyFeedback owner;

    RingerModeReceiver(KeyFeedback keyfeedback)
    {
        super();
        this.owner = keyfeedback;
    }

    @Override
	public final void onReceive(Context context, Intent intent)
    {
        owner.updateRingerMode();
    }
}
