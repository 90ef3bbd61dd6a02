/*
 * An Application subclass whose startup calls an empty apiInit hook and whose termination only
 * logs an event.
 */
package org.zalronex.froggyjumpx;

import android.app.Application;
import android.util.Log;

public class  FroggyJumpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        apiInit();
    }
    public void apiInit() {
        //Init your API here.
    }
    
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("Event", "onTerminate called");
    }
}
