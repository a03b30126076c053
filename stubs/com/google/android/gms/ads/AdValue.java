// Stand-in for Google Mobile Ads' AdValue (paid-event revenue).
package com.google.android.gms.ads;

public class AdValue {

    public long getValueMicros() {
        return 0;
    }
}
