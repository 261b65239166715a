// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the ad formats of a query info.
package com.google.android.gms.ads;

/**
 * Only three of the real SDK's formats.
 */
public enum AdFormat { BANNER, INTERSTITIAL, NATIVE }
