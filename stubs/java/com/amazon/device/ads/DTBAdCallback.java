// Stand-in for Amazon Publisher Services (see AdRegistration): a bid request's answer.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
