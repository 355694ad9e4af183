// Stand-in for Fabric, the crash-reporting service: starting its kits does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
