// Stand-in for Google Mobile Ads' AdapterStatus.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    Object getInitializationState();
}
