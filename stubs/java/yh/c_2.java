// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the callback of a bid request.
package yh;

public interface c_2 {
    void onComplete(a_2 bidInfo, String message);
}
