/*
 * Copies the ids of the title, description, button, media view, AdChoices text and AdChoices
 * container into constants for MspAdapter; the class cannot be instantiated.
 */
package x7;

import com.dalriren.unity.adsdk.R;

/**
 * The views of the MSP native-banner layouts that MspAdapter binds the ad's assets to.
 */
public final class MspViewIds {
    public static final int adTitleTv = R.id.adTitleTv;
    public static final int adChoicesTv = R.id.adChoicesTv;
    public static final int adDescTv = R.id.adDescTv;
    public static final int adBtn = R.id.adBtn;
    public static final int adMediaView = R.id.adMediaView;
    public static final int adChoicesContainer = R.id.adChoicesContainer;

    private MspViewIds() {
    }
}
