// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): an ad failure.
package xh;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
