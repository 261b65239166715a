/*
 * Layout resource ids exposed as constants; the two sizes serve phones and tablets.
 */
package ads.mediation.init;

import com.dalriren.unity.adsdk.R;

/** The MAX native-banner layouts: 50 dp high on phones, 90 dp on tablets. */
public class AdLayoutIds {
    public static final int ad_max_native_banner_50 = R.layout.ad_max_native_banner_50;
    public static final int ad_max_native_banner_90 = R.layout.ad_max_native_banner_90;
}
