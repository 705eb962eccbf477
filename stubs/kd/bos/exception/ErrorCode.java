package kd.bos.exception;

/**
 * 平台错误码的替身。
 */
public class ErrorCode {

    private final String code;

    public ErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
