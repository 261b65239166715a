/*
 * View ids inside the native-banner layouts, exposed as constants for binding MAX's native ad
 * content into those layouts.
 */
package ads.mediation.init;

import com.dalriren.unity.adsdk.R;

/** The views of the MAX native-banner layouts that MAX fills. */
public class AdViewIds {
    public static final int adTitleTv = R.id.adTitleTv;
    public static final int adDescTv = R.id.adDescTv;
    public static final int adChoicesTv = R.id.adChoicesTv;
    public static final int adIconImg = R.id.adIconImg;
    public static final int adMediaView = R.id.adMediaView;
    public static final int adChoicesContainer = R.id.adChoicesContainer;
    public static final int adBtn = R.id.adBtn;
}
