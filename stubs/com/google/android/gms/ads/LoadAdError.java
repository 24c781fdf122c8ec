// Stand-in for the ad service's LoadAdError (the ad SDK is served by no registry here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
