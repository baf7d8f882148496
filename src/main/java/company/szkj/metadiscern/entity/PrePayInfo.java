/*
 * Bmob record with the same fields and defaults as OrderInfo; only the class, and so the Bmob
 * table it maps to, differs.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class PrePayInfo extends BmobObject {

    public String oderId;
    public boolean isZfb;
    public double money;
    public String descript;
    public String orderStatus;

    public String nickName;
    public String imei;

    public String downloadChannel = "";
    public int buyVipDay;

}
