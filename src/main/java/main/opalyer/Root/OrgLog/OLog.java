/*
 * Sends info-level messages to Android's Log.i, passing tag and text through unchanged.
 */
package main.opalyer.Root.OrgLog;

import android.util.Log;

public class OLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
