// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): an SDK start failure.
package xh;

public class b_2 {
}
