// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the context type of a native request.
package vh;

/**
 * Prebid Mobile also has SOCIAL_CENTRIC and PRODUCT context types.
 */
public enum n_2 { CONTENT_CENTRIC }
