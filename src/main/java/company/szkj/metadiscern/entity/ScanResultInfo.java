/*
 * Bmob data record that pairs a user ID with one scan's content.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class ScanResultInfo extends BmobObject {

    public String userID;                      // 用户ID

    public String scanContent;                      // 扫描结果

}
