package kd.taxc.bdtaxr.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 税务公共库服务结果工具的替身。
 */
public class ServiceResultUtils {

    public static Map<String, Object> returnResultHandler(boolean success, String code, String message, Object data) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", success);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
