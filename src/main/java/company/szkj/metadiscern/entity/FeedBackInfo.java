/*
 * Bmob record for one piece of user feedback: its text, a contact string, a phone number and the
 * device imei string.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class FeedBackInfo extends BmobObject{

    private static final long serialVersionUID = 5590545625722535515L;
    public String content;
    public String contact;
    public String phoneNumber;
    public String imei;


}
