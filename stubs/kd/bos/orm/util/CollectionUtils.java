package kd.bos.orm.util;

import java.util.Collection;

/**
 * 平台集合工具的替身。
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
