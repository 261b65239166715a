// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the listener of the SDK start.
package ji;

public interface e_2 {
    void onSdkInit();

    void onSdkFailedToInit(xh.b_2 error);
}
