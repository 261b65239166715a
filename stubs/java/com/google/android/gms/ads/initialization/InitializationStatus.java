// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the status of the SDK start.
package com.google.android.gms.ads.initialization;

/**
 * No adapter statuses here.
 */
public interface InitializationStatus {
}
