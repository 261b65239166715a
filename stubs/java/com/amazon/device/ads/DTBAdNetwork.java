// Stand-in for Amazon Publisher Services (see AdRegistration): the mediation APS bids into.
package com.amazon.device.ads;

/**
 * Only MAX here; APS also lists other mediation networks.
 */
public enum DTBAdNetwork {
    MAX
}
