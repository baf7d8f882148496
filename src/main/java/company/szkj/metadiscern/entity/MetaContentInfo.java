/*
 * Bmob record that pairs a scanned text string with the user ID it belongs to.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class MetaContentInfo extends BmobObject{

    public String scanContent;
    public String userID;

}
