// Stand-in for Amazon Publisher Services (see AdRegistration): a bid for a slot.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final DTBAdSize size;

    DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }

    public String getSlotUUID() {
        return size.slotUUID;
    }
}
