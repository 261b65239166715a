/*
 * Contract shared by the group manager and every group loader: start loading, then react to ad
 * events.
 */
package ad.loader;

/**
 * 加载不同联盟广告组的统一接口
 */
public interface AdGroupLoader {


    void onAdEvent(String adUnitId, LoadEvent loadEvent);
    void load();

}
