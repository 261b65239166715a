// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the targeting values that go with every request.
package vh;

public final class d0_2 {
    static String bidderToken;

    private d0_2() {
    }

    /** The Facebook bidder token. */
    public static void q(String token) {
        bidderToken = token;
    }
}
