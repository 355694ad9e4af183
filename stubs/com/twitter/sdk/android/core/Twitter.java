// Stand-in for Twitter Kit's Twitter: there is no kit to start here.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
    }
}
