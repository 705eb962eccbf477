package kd.bos.exception;

/**
 * 平台业务异常的替身。
 */
public class KDBizException extends KDException {

    public KDBizException(String message) {
        super(new ErrorCode("bos.bizException"), message, null);
    }
}
