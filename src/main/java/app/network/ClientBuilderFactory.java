/*
 * Returns a fresh z_2.a_2 on every call, so no settings carry over between callers.
 */
package app.network;

import eh.z_2;

public class ClientBuilderFactory {
    public static z_2.a_2 newBuilder() {
        return new z_2.a_2();
    }
}
