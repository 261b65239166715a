// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the result of a bid request: the response, or a status text.
package yh;

public class a_2 {
    private final ci.b_2 response;
    private final String status;

    a_2(ci.b_2 response, String status) {
        this.response = response;
        this.status = status;
    }

    public ci.b_2 b() {
        return response;
    }

    public String d() {
        return status;
    }
}
