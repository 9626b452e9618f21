/*
 * Stand-in for the ads SDK's AdRequest, which can't be had here: the ads service is not rebuilt.
 * It carries nothing; the Builder only builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
