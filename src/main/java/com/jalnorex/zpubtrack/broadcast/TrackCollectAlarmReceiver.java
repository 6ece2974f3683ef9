/*
 * Starts TrackCollectService on every broadcast received, without reading the intent's action or
 * extras.
 */
package com.jalnorex.zpubtrack.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnorex.zpubtrack.service.TrackCollectService;

public class TrackCollectAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context,
                TrackCollectService.class));
    }


}
