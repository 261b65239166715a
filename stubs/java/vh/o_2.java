// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the placement type of a native request.
package vh;

/**
 * Prebid Mobile also has other placement types, such as RECOMMENDATION_WIDGET.
 */
public enum o_2 { CONTENT_FEED }
