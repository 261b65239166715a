// Stand-in for Amazon Publisher Services (see AdRegistration): a failed bid request.
package com.amazon.device.ads;

/**
 * Empty here; APS's AdError carries an error code and message.
 */
public class AdError {
}
