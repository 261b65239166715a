// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): one bid request: banner and native parts, the interstitial flag and the custom targeting.
package yh;

import java.util.HashMap;
import java.util.HashSet;

public class e_2 {
    vh.f_2 banner;
    vh.t_2 nativeParameters;
    boolean interstitial;
    HashMap<String, HashSet<String>> targeting = new HashMap<>();

    public void i(vh.f_2 banner) {
        this.banner = banner;
    }

    public void l(vh.t_2 nativeParameters) {
        this.nativeParameters = nativeParameters;
    }

    public void k(boolean interstitial) {
        this.interstitial = interstitial;
    }

    public void j(HashMap<String, HashSet<String>> targeting) {
        this.targeting = targeting;
    }
}
