// Stand-in for Amazon Publisher Services (see AdRegistration): whose MRAID rendering is used.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
