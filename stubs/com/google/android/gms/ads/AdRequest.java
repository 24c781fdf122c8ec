// Stand-in for the ad service's AdRequest (the ad SDK is served by no registry here): no ad is served.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
