package ad;

import ads.instance.AdInstance;

/**
 * The placement instance under the name the strategies implement it by; it is AdMixer's AdInstance.
 */
public interface AdStrategy extends AdInstance {
}
