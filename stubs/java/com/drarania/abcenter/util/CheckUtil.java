// Stand-in (A/B-center library, see AbCenterHelper): null-or-empty checks.
package com.drarania.abcenter.util;

import java.util.List;
import java.util.Map;

/**
 * Both methods treat null the same as empty.
 */
public class CheckUtil {
    public static boolean isListNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
