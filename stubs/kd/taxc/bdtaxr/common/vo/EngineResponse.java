package kd.taxc.bdtaxr.common.vo;

import java.util.Map;

/**
 * 税务公共库引擎响应的替身：code、msg、data。
 */
public class EngineResponse {

    private String code;
    private String msg;
    private Map<String, Object> data;

    private EngineResponse(String code, String msg, Map<String, Object> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static EngineResponse success(String msg, Map<String, Object> data) {
        return new EngineResponse("200", msg, data);
    }

    public static EngineResponse failByMsgCode(String msg, String code) {
        return new EngineResponse(code, msg, null);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
