package kd.bos.permission.model;

/**
 * 平台权限操作结果的替身。
 */
public class PermResult {

    private final boolean ok;

    public PermResult(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
