// Stand-in for the ad service's AdError (the ad SDK is served by no registry here).
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
