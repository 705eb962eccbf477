package kd.bos.context;

/**
 * 平台请求上下文的替身：租户取自系统属性 tenant.id。
 */
public class RequestContext {

    private static final RequestContext CONTEXT = new RequestContext();

    public static RequestContext get() {
        return CONTEXT;
    }

    public String getTenantId() {
        return System.getProperty("tenant.id");
    }
}
