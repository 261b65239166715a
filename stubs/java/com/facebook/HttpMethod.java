// Stand-in for the Facebook SDK's HttpMethod: the method that is called.
package com.facebook;

public enum HttpMethod {
    /**
     * Only DELETE here; the SDK also has GET and POST.
     */
    DELETE
}
