package kd.taxc.bdtaxr.common.vo;

import java.util.Date;

/**
 * 税务公共库申报请求的替身：组织、类别、执行时间、税款所属期起止。
 */
public class DeclareRequest {

    private Long orgId;
    private String category;
    private Date executeTime;
    private Date skssqq;
    private Date skssqz;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public Date getSkssqq() {
        return skssqq;
    }

    public void setSkssqq(Date skssqq) {
        this.skssqq = skssqq;
    }

    public Date getSkssqz() {
        return skssqz;
    }

    public void setSkssqz(Date skssqz) {
        this.skssqz = skssqz;
    }
}
