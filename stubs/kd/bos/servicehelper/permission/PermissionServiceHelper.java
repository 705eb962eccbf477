package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.exception.KDException;
import kd.bos.permission.model.PermResult;

/**
 * 平台权限服务的替身：角色权限存于本替身自己的表 t_perm_roleperm（角色、页面、权限项）。
 */
public class PermissionServiceHelper {

    private static final String APPEND_SQL = "insert into t_perm_roleperm (froleid, fentityid, fpermitemid) "
            + "select distinct r.froleid, ?, ? from t_perm_roleperm r where r.fentityid = ? and r.fpermitemid = ? "
            + "and not exists (select 1 from t_perm_roleperm n where n.froleid = r.froleid and n.fentityid = ? and n.fpermitemid = ?)";

    /**
     * 每行 {旧页面, 旧权限项, 新页面, 新权限项, _}：持有旧页面旧权限项的角色各得一次新页面的新权限项。
     */
    public static PermResult appendPermItemAuthUpgrade(List<Object[]> rows, StringBuilder sb) {
        List<Object[]> params = new ArrayList<>(rows.size());
        for (Object[] row : rows) {
            params.add(new Object[]{row[2], row[3], row[0], row[1], row[2], row[3]});
        }
        try {
            DB.executeBatch(APPEND_SQL, params);
            return new PermResult(true);
        } catch (KDException e) {
            sb.append(e.getMessage());
            return new PermResult(false);
        }
    }
}
