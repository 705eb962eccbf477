package kd.taxc.bdtaxr.common.util;

import java.util.Collection;

/**
 * 税务公共库判空工具的替身。
 */
public class EmptyCheckUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
