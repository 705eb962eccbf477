package kd.bos.dataentity.resource;

/**
 * 平台多语言资源的替身：不查资源，原样返回文本，由调用方格式化。
 */
public class ResManager {

    public static String loadKDString(String text, String resId, String project, Object... args) {
        return text;
    }
}
