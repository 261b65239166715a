// Stand-in for Amazon Publisher Services (see AdRegistration): a bid for a slot.
package com.amazon.device.ads;

public class DTBAdResponse {
}
