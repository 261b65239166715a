// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): an ad size.
package vh;

public class a_2 {
    final int width;
    final int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
