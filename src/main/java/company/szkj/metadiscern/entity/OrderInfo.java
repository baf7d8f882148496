/*
 * Bmob record of a purchase: order id, isZfb flag, amount, description, status, buyer name and
 * imei, download channel and VIP days bought.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class OrderInfo extends BmobObject {

    public String oderId;
    public boolean isZfb;
    public double money;
    public String descript;
    public String orderStatus;

    public String nickName;
    public String imei;

    /**
     * Defaults to "" so an order built without a channel still holds a non-null string.
     */
    public String downloadChannel = "";
    public int buyVipDay;

}
