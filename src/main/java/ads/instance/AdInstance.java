/*
 * Common contract of every placement type: a listener, loading, readiness checks, showing, and
 * teardown.
 */
package ads.instance;

import android.view.ViewGroup;

import com.minovex.adsdk.common.IADListener;

import adsdk.data.AdUnit;

/**
 * One placement as AdMixer holds it. The methods that return an ad unit give the one that is (or
 * was) shown, ready or valid, or null.
 */
public interface AdInstance {

    void setListener(IADListener listener);

    void destroy();

    AdUnit isReady();

    AdUnit isValid();

    AdUnit show(ViewGroup parent);

    AdUnit show();

    void load();
}
