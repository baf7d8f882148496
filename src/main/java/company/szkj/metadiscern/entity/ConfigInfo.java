/*
 * Bmob record of app-wide settings: update notice text and flag, ad switch, mode type, newest
 * version name, code and download address, a free-use switch and the splash ad source type.
 */
package company.szkj.metadiscern.entity;

import cn.bmob.v3.BmobObject;

public class ConfigInfo extends BmobObject{

    private static final long serialVersionUID = -2892984537710941424L;

    public String updateContent;
    public int updateFlag;
    public boolean adIsOpen;
    public int modeType;
    public String version;
    public int versionCodeNewest;
    public String versionNewestUrl;

    public boolean enableFreeUse;//是否开启免费使用的功能
    public int adSourceType;//开屏广告来源类型


}
