package company.szkj.usersystem;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.framework.callback.OnLoadDataListener;
import com.framework.permission.AIPermission;
import com.framework.permission.PermissionCallback;
import com.framework.permission.PermissionItem;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.utils.SPUtils;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user rules: sign-in of the device's user, VIP state and its end date, the daily free uses,
 * and the storage permission.
 */
public class UserSystemUtils {
    public static final String TASK_TAG_VIDEO = "task_tag_video";
    public static final String APP_PRIVACY_URL = "https://app.example/privacy.html";
    public static final String APP_USER_URL = "https://app.example/user.html";
    /** Uses a day for a normal user and for a VIP. */
    public static final int LIMIT_COUNT = 3;
    public static final int VIP_LIMIT_COUNT = 30;
    private static final String LOGIN_OBJECT_ID = "login_object_id";
    /**
     * This is 24 hours in ms. day(3) and the VIP extension add whole multiples of it.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final Context context;
    private final SPUtils spUtils;

    public interface OnQueryVipListener {
        /**
         * Called for a VIP whose end date is more than three days away.
         */
        void onVipNormal(String endTimes);

        /** A VIP with no end date. */
        void onVipNotNormal();

        /** The VIP ends within three days. */
        void onVipDueSoon(String endTimes);

        /** The VIP has ended. */
        void onVipDue(String endTimes);
    }

    /**
     * context supplies the strings and the stored counts. autoLogin takes its own context and
     * SPUtils.
     */
    public UserSystemUtils(Context context) {
        this.context = context;
        this.spUtils = new SPUtils(context);
    }

    /**
     * Signs in this device's user: its stored row, else a new one. Each sign-in counts one use, and
     * an ended VIP is a VIP no more.
     */
    public void autoLogin(Context context, SPUtils spUtils) {
        BmobQuery<LoginUser> query = new BmobQuery<>();
        // The row id stored on this device, if any. When nothing matches, a new row is made.
        query.addWhereEqualTo("objectId", spUtils.getString(LOGIN_OBJECT_ID, ""));
        query.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> list, BmobException e) {
                // On a query error nobody is signed in. checkUserLoginStatus tries again later.
                if (e != null) {
                    return;
                }
                LoginUser user = list.isEmpty() ? new LoginUser() : list.get(0);
                // The use is counted in both branches, for a new row as well as a found one.
                user.useCounts++;
                if (list.isEmpty()) {
                    user.setUserID(DevicesUtil.getDeviceId(context));
                    user.downloadChannel = SystemConst.CONFIG_VERSION;
                    user.save(new SaveListener<String>() {
                        @Override
                        public void done(String objectId, BmobException e) {
                            if (e == null) {
                                // The id is stored only after the save returns it, so the next
                                // start finds this same row.
                                spUtils.putString(LOGIN_OBJECT_ID, objectId);
                                setLoginUser(user);
                            }
                        }
                    });
                } else {
                    // An ended VIP is cleared before the update, so the saved row and the session
                    // agree.
                    loseEndedVip(user);
                    user.update(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            // The user is signed in even when the update fails. The local row may
                            // then differ from the server's.
                            setLoginUser(user);
                        }
                    });
                }
            }
        });
    }

    private static void setLoginUser(LoginUser user) {
        ApplicationLL.instance.setLoginUser(user);
        // The forbid flag is copied for screens that read SystemConst rather than the user.
        SystemConst.isForBidUse = user.isForBidUse;
    }

    private static LoginUser getLoginUser() {
        return ApplicationLL.instance.getLoginUser();
    }

    /**
     * True when a user is signed in; otherwise signs in and says so.
     */
    public boolean checkUserLoginStatus(Activity activity) {
        if (getLoginUser() != null) {
            return true;
        }
        AlertUtil.showLong(activity, "正在登录，请稍后再试");
        // This starts a sign-in. The caller must try again after it ends.
        autoLogin(activity, spUtils);
        return false;
    }

    /**
     * False while nobody is signed in.
     */
    public boolean checkIsVip() {
        return getLoginUser() != null && getLoginUser().isVip;
    }

    public boolean checkIsOpenVipOld() {
        return getLoginUser() != null && getLoginUser().isOpenVipOld;
    }

    /** Uses left today for a normal user. */
    public int getLimitCount() {
        // Counts are kept per day under a dated key, so they start afresh each day. Example: with
        // 2 used today, 1 is left.
        return LIMIT_COUNT - spUtils.getInt(todayKey("limit_count_"), 0);
    }

    /** Uses left today for a VIP. */
    public int getVipLimitCount() {
        return VIP_LIMIT_COUNT - spUtils.getInt(todayKey("vip_limit_count_"), 0);
    }

    /** Spends one of today's uses of a normal user; false when none is left. */
    public boolean spentLimitCount() {
        return spend("limit_count_", LIMIT_COUNT);
    }

    /** Spends one of today's uses of a VIP; false when none is left. */
    public boolean spentVipLimitCount() {
        return spend("vip_limit_count_", VIP_LIMIT_COUNT);
    }

    private boolean spend(String prefix, int limit) {
        String key = todayKey(prefix);
        int used = spUtils.getInt(key, 0);
        // The count never goes past the limit. With a limit of 3, the fourth call on a day returns
        // false and stores nothing.
        if (used >= limit) {
            return false;
        }
        spUtils.putInt(key, used + 1);
        return true;
    }

    /**
     * Each day gets a new key. Keys from earlier days stay stored.
     */
    private static String todayKey(String prefix) {
        return prefix + day(0);
    }

    private static String day(int daysFromToday) {
        // The date is in the device's time zone. The int times the long DAY_MS is computed as a
        // long, so it cannot overflow.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + daysFromToday * DAY_MS));
    }

    /**
     * Asks for the storage permission, then goes on.
     */
    public void checkStorage(Activity activity, OnLoadDataListener listener) {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.permission_storage), R.drawable.permission_ic_storage));
        // Only onFinish goes on. Closing or denying leaves the listener uncalled.
        AIPermission.create(activity).permissions(items)
                .title("温馨提示")
                .msg("为了App能正常读取和保存文件，我们需要您授予以下权限")
                .style(R.style.PermissionDefaultNormalStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        listener.loadSuccess();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }

    /**
     * Tells the VIP state of the signed-in user from its end date (the VIP lasts through that day).
     */
    public void queryVipStatus(OnQueryVipListener listener) {
        LoginUser user = getLoginUser();
        if (user == null) {
            return;
        }
        String end = user.vipEndTime;
        // With no end date, only a VIP gets a call. A non-VIP gets none.
        if (TextUtils.isEmpty(end)) {
            if (user.isVip) listener.onVipNotNormal();
        } else if (end.compareTo(day(0)) < 0) {
            listener.onVipDue(end);
        } else if (user.isVip) {
            // The end day itself counts. An end from today up to three days ahead is due soon, and
            // four days ahead is normal.
            if (end.compareTo(day(3)) <= 0) {
                listener.onVipDueSoon(end);
            } else {
                listener.onVipNormal(end);
            }
        }
    }

    /**
     * A VIP whose end date has passed is a VIP no more, and its row is saved so.
     */
    public void sysCheckVipIsLost(LoginUser user, SPUtils spUtils) {
        if (loseEndedVip(user)) {
            user.update(new UpdateListener() {
                @Override
                public void done(BmobException e) {
                }
            });
        }
    }

    /** True when the user was a VIP whose end date has passed, and is one no more. */
    private static boolean loseEndedVip(LoginUser user) {
        // The user stays a VIP when not one, when no end date is set, or when the VIP ends today
        // or later.
        if (user == null || !user.isVip || TextUtils.isEmpty(user.vipEndTime) || user.vipEndTime.compareTo(day(0)) >= 0) {
            return false;
        }
        user.isVip = false;
        return true;
    }

    /**
     * The reward of a task: one more day of VIP.
     */
    public void toBeVipTask(OnLoadDataListener listener) {
        LoginUser user = getLoginUser();
        if (user == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long from = System.currentTimeMillis();
        try {
            // A current end date is extended from that date. An ended or missing one is extended
            // from now. Example: an end 10 days away becomes 11 days away.
            if (!TextUtils.isEmpty(user.vipEndTime) && user.vipEndTime.compareTo(day(0)) >= 0) {
                // This parses to the start of the end day, so adding DAY_MS gives the next date.
                from = format.parse(user.vipEndTime).getTime();
            }
        } catch (ParseException e) {
            // an unreadable end date counts from today
        }
        user.isVip = true;
        // Counting from now, the new end is tomorrow.
        user.vipEndTime = format.format(new Date(from + DAY_MS));
        user.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // The listener hears only of success. On failure the local row keeps the new end
                // date and isVip.
                if (e == null) listener.loadSuccess();
            }
        });
    }
}
