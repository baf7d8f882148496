package company.szkj.usersystem;

import company.szkj.metadiscern.entity.UserInfo;

/**
 * The signed-in user's row.
 */
public class LoginUser extends UserInfo {
    public String nickName;
    /** VIP bought under the old rules: no daily limit. */
    public boolean isOpenVipOld = false;
    /** Last day of the VIP membership, "yyyy-MM-dd"; empty when none is set. */
    public String vipEndTime = "";

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
