/*
 * Bmob record for a VIP expiry notice: amount, description, buyer name, VIP days, imei and whether
 * VIP should be closed.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

/****
 * 当vip到期之后，有一条专门提示行的记录
 */
public class VipDueInfo extends BmobObject{

    private static final long serialVersionUID = 5590545625722535515L;
    //价格
    public double money;
    //内容
    public String descript;
    public String nickName;
    //是否需要关闭vip
    public boolean isCloseVip;

    public int buyVipDay;
    public String imei;


}
