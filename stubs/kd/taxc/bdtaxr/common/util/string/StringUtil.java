package kd.taxc.bdtaxr.common.util.string;

/**
 * 税务公共库字符串工具的替身。
 */
public class StringUtil {

    public static boolean isNoneBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
