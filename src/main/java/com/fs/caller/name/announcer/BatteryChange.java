/*
 * Turns a battery broadcast into a spoken low-battery alert. It converts the reported charge to a
 * percentage and compares it with the level chosen in the "setting" preferences. Below that level
 * it starts CallAnnouncerService with "from" set to "battery" and the percentage as
 * "batteryalert".
 */
package com.fs.caller.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

public class BatteryChange extends BroadcastReceiver {
    boolean isFull;
    int scale,level,blevel;
    SharedPreferences sharedread;
    int plugged;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("call","onbattery action change");
        sharedread= context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        plugged =intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        Log.i("call","scale "+scale);
        level= intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
        Log.i("call","level "+level);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);

        isFull= status== BatteryManager.BATTERY_STATUS_FULL;
        // Integer percentage, truncated: level 37 with scale 200 gives 3700/200 = 18. Scale falls
        // back to 100 when the extra is absent.
        blevel=level*100/scale;
        Log.i("call","blevel is"+blevel+
                "scale is "+ scale+
                "level is "+scale+"isfull "+isFull);

        // "batterylevel" holds the id of the radio button chosen on the main screen, on5 to on30,
        // which stands for 5 to 30 %. Announces only below that level (20 when unset) and only
        // while battery announcing is on, which is the default.
        int[] levelIds={R.id.on5,R.id.on10,R.id.on15,R.id.on20,R.id.on25,R.id.on30};
        int chosen=sharedread.getInt("batterylevel",R.id.on20);
        int threshold=20;
        for(int i=0;i<levelIds.length;i++){
            // Index i maps to 5*(i+1), so on15 at index 2 gives 15; a stored id that is not in the
            // array leaves the threshold at 20.
            if(levelIds[i]==chosen) threshold=5*(i+1);
        }
        // Strictly below: at exactly the threshold, such as 20 with a threshold of 20, nothing is
        // announced.
        if(blevel<threshold){
            if(sharedread.getBoolean("announce_battery",true)){
                Intent batteryIntent=new Intent(context,CallAnnouncerService.class);
                batteryIntent.putExtra("from","battery");
                batteryIntent.putExtra("batteryalert",blevel);
                context.startService(batteryIntent);
            }
        }



    }
}
