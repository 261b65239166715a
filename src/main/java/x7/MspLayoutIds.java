/*
 * Copies the two native-banner layout ids into constants for MspAdapter; the private constructor
 * keeps the class from being instantiated.
 */
package x7;

import com.dalriren.unity.adsdk.R;

/**
 * The native-banner layouts MspAdapter shows MSP native ads in: 90 dp high on tablets, else 50.
 */
public final class MspLayoutIds {
    public static final int ad_msp_native_banner_90 = R.layout.ad_msp_native_banner_90;
    public static final int ad_msp_native_banner_50 = R.layout.ad_msp_native_banner_50;

    private MspLayoutIds() {
    }
}
