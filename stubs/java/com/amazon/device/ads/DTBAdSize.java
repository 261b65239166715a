// Stand-in for Amazon Publisher Services (see AdRegistration): a slot and the size asked for it.
package com.amazon.device.ads;

public class DTBAdSize {
    final int width;
    final int height;

    /**
     * The slot UUID is dropped here; APS keeps it to name the slot.
     */
    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
