// Stand-in for Facebook Audience Network's AdError: only "no fill" is ever reported.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
