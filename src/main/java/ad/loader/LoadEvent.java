/*
 * LOAD_ERROR and ALL_BIDDING_ERROR lead to retries; the other events trigger immediate reloads.
 */
package ad.loader;

public enum LoadEvent {
    LOAD_ERROR,
    SHOW_ERROR,
    AD_CLOSE,
    BANNER_SHOW,
    NATIVE_SHOW,
    // bidding情况中，均没有填充，需要用时间控制，重新发请求
    ALL_BIDDING_ERROR
}
