/*
 * Hands out a new z_2.a_2 on each call, so configurations are never shared.
 */
package app.ads.config;

import eh.z_2;

public class SdkClientBuilderFactory {
    public static z_2.a_2 newBuilder() {
        return new z_2.a_2();
    }
}
