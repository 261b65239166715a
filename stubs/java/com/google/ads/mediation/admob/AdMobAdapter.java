// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the AdMob adapter class that keys network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
