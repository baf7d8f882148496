/*
 * Bmob record of one app user: name and avatar address, user ID, device screen, number and name,
 * download channel, address, app version, VIP, admin and ban flags, use count, points, remaining
 * days and money spent. All fields are public, and most have bean-style getters and setters that
 * only read or assign them. The boolean pairs drop the "is" from the setter, as in isVip() and
 * setVip(), while the field keeps it.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class UserInfo extends BmobObject{

    private static final long serialVersionUID = 6906069133266216110L;
    /**
     * Every String field starts as "" rather than null, so a newly built record carries empty
     * strings for anything not yet set.
     */
    public String name = "";
    public String headImageUrl = "";
    public String userID = "";
    public String mobileScreen = "";
    public String mobileNumber = "";
    public String mobileName = "";
    //渠道号
    public String downloadChannel = "";
    public String currentAddress = "";
    public boolean isUseHome = false;
    public String currentVersion = "";
    //是否添加了VIP权限
    public boolean isVip = false;
    //是否是系统管理员
    public boolean isAdmini = false;
    //是否被禁止使用
    public boolean isForBidUse = false;
    //使用的次数
    public int useCounts = 0;
    //积分
    public float integral = 0;
    //剩余使用的天数
    public int remainUseDay = 0;
    /**
     * A running total held as a double; it starts at 0 and nothing here changes it apart from
     * direct assignment.
     */
    public double spentMoney = 0d;


    /**
     * Plain flag read and written through isBindNew() and setBindNew().
     */
    public boolean isBindNew = false;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The method and the field can share the name isVip because Java keeps method and field names
     * apart; the method just returns the field.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * There is a setter but no getter for isAdmini; reading it goes through the public field.
     */
    public void setAdmini(boolean admini) {
        isAdmini = admini;
    }

    public String getMobileScreen() {
        return mobileScreen;
    }

    public void setMobileScreen(String mobileScreen) {
        this.mobileScreen = mobileScreen;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public boolean isUseHome() {
        return isUseHome;
    }

    public void setUseHome(boolean useHome) {
        isUseHome = useHome;
    }

    public String getDownloadChannel() {
        return downloadChannel;
    }

    public void setDownloadChannel(String downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getUseCounts() {
        return useCounts;
    }

    /**
     * Stores the count as given, with no bounds check or increment here, so any counting is done
     * by callers.
     */
    public void setUseCounts(int useCounts) {
        this.useCounts = useCounts;
    }


    public boolean isBindNew() {
        return isBindNew;
    }

    public void setBindNew(boolean bindNew) {
        isBindNew = bindNew;
    }
}
