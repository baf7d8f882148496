package company.szkj.metadiscern;

/**
 * State shared by the screens, set at start from the stored settings and the server config.
 */
public class SystemConst {
    /** The server config's version, from the download channel. */
    public static String CONFIG_VERSION = "";
    /** The user has gone to rate the app. */
    public static boolean IS_PINGJIA_THIS = false;
    /** The config turns ads (and the VIP entry) on. */
    public static boolean adIsOpen = false;
    /** The login user is barred from the services. */
    public static boolean isForBidUse = false;
}
