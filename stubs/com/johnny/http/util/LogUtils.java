// Stand-in for the com.johnny.http HTTP library (not served): its debug log.
package com.johnny.http.util;

import android.util.Log;

public class LogUtils {

    public static void d(String message) {
        Log.d("http", message);
    }
}
