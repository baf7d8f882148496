/*
 * Profile page fragment that shows the logged-in user's name, counts, VIP icon and VIP expiry, and
 * lets the user rename themselves or open the VIP, feedback and settings screens. refreshUserInfo
 * rebuilds the view from ApplicationLL's login user and runs on lazy load and on pull-to-refresh.
 * A nickname edit passes through updateName, then checkUserName's server lookup for duplicates,
 * then mainHandler, which applies the change to the shared LoginUser and saves it. Clicks other
 * than settings must pass a login check before doAfterLogin routes them.
 */
package company.szkj.metadiscern;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LDialog;

import company.szkj.metadiscern.base.ABaseFragment;
import company.szkj.metadiscern.common.GlideUtils;
import company.szkj.metadiscern.common.StringUtil;
import company.szkj.metadiscern.ui.mine.PActivity;
import company.szkj.usersystem.LoginUser;
import company.szkj.usersystem.USFeedBackActivity;
import company.szkj.usersystem.USSettingActivity;
import company.szkj.usersystem.UserSystemUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class FragmentMine extends ABaseFragment {


    @ViewInject(R.id.me_ptr_layout)
    private PtrClassicFrameLayout ptrLayout;
    /**
     * Cached by refreshUserInfo and reused by mainHandler and updateName; null when nobody is
     * logged in.
     */
    private LoginUser loginUser;

    @ViewInject(R.id.me_scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.mine_click_to_edit_imageview)
    private ImageView mine_click_to_edit_imageview; // 头像
    @ViewInject(R.id.mine_user_name)
    private TextView mine_user_name;
    @ViewInject(R.id.tv_mine_nickname)
    private TextView tv_mine_nickname;
    @ViewInject(R.id.mine_login_count)
    private TextView mine_login_count;
    @ViewInject(R.id.mine_user_level)
    private TextView mine_user_level;
    @ViewInject(R.id.mine_use_count)
    private TextView mine_use_count;
    @ViewInject(R.id.mine_user_vip)
    private ImageView mine_user_vip; // VIP ICON
    @ViewInject(R.id.llUSLoginArea)
    private LinearLayout llUSLoginArea;
    @ViewInject(R.id.llVipUpdate)
    private LinearLayout llVipUpdate;

    @ViewInject(R.id.tvVipDue)
    private TextView tvVipDue;
    /**
     * Set only when the user confirms the expiry dialog, so until then the dialog can reappear on
     * each refresh that reports expiry.
     */
    private boolean isShowTip = false;

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_view;
    }

    @Override
    public void initContentView(View convertView) {
        super.initContentView(convertView);
        initWidget(convertView);
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        refreshUserInfo();
    }

    /**
     * 初始化标题栏和下拉刷新
     */
    private void initWidget(View convertView) {
        initHeaderView(convertView);
        setTitle("个人中心");
        setRightTitle("设置");
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();

        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshUserInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the scroll view is at its top, so scrolling the
                // profile content does not trigger a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });
    }

    public void refreshUserInfo() {
        // 更新用户信息
        loginUser = ApplicationLL.instance.getLoginUser();
        if (null != loginUser) {
            llUSLoginArea.setVisibility(View.GONE);
            GlideUtils.LoadCircleImage(mActivity, R.mipmap.text512_small_center, mine_click_to_edit_imageview, android.R.attr.width);

            if (!TextUtils.isEmpty(loginUser.nickName) && null != mine_user_name) {
                mine_user_name.setText("" + loginUser.nickName);
            }


            if (null != mine_login_count) {
                mine_login_count.setText("" + loginUser.useCounts);
            }
            if (null != mine_use_count) {
                // There are three cases for the usage text: a VIP under the old open-VIP rule
                // shows unlimited, a non-VIP shows 0, and any other VIP shows getVipLimitCount.
                if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()){
                    mine_use_count.setText("无限制");
                }else if (!userSystemUtils.checkIsVip()){
                    mine_use_count.setText("0");
                }else{
                    mine_use_count.setText("" + userSystemUtils.getVipLimitCount());
                }
                
            }

            if (loginUser.isVip) {
                mine_user_vip.setImageResource(R.mipmap.icon_vip);
            } else {
                mine_user_vip.setImageResource(R.mipmap.icon_vip_no);
            }

            // Hidden first so an old expiry line is not left showing; each query callback below
            // fills it in and shows it again.
            tvVipDue.setVisibility(View.GONE);
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipNormal(String date) {
                    tvVipDue.setText(date + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVipNotNormal() {
                    tvVipDue.setText("客服手动调整用户");
                    tvVipDue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVipDueSoon(String date) {
                    tvVipDue.setText(date + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);
                    // Near expiry, the date is shown and a long toast also warns, each time this
                    // callback fires.
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                }

                @Override
                public void onVipDue(String date) {
                    tvVipDue.setText("已于" + date + "到期，尽快续费");
                    tvVipDue.setVisibility(View.VISIBLE);

                    if (!isShowTip) {
                        // Closing the dialog any other way leaves isShowTip false, so the prompt
                        // returns on the next refresh that reports expiry.
                        LDialog.openMessageDialog(null, "会员已到期，为了不影响您的使用请尽快续费!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LDialog.closeLDialog();
                                if (v.getId() == R.id.okView) {
                                    isShowTip = true;
                                    goActivity(PActivity.class);
                                }
                            }
                        }, mActivity);
                    }
                }
            });

        } else {
            // When logged out, only the login area changes; the previous user's name and counts
            // stay in their views.
            llUSLoginArea.setVisibility(View.VISIBLE);
        }
        // Applied in both branches and tied to the flag that AppStartActivity sets.
        llVipUpdate.setVisibility(SystemConst.adIsOpen ? View.VISIBLE : View.GONE);
        
        // Called on every pass, including lazy load, so the pull-to-refresh spinner stops even
        // while the VIP query may still be running.
        ptrLayout.refreshComplete();
    }


    /**
     * The no-arg Handler binds to the looper of the thread that creates the fragment, and
     * checkUserName posts its result here to be handled on that thread. what 0 means the name is
     * taken; what 1 means apply msg.obj as the new nickname.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg) {
                if (msg.what == 0) {
                    // 提示用户名已存在
                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_has));
                } else if (msg.what == 1) {
                    if (null != loginUser) {
                        // The local nickname is changed before the server update; a failed update
                        // puts the old one back.
                        final String oldNickName = loginUser.nickName;
                        loginUser.setNickName(msg.obj.toString());
                        // On success the label is set from loginUser; on failure the rollback
                        // restores the cached object, and the label still shows the earlier name.
                        loginUser.update(loginUser.getObjectId(), new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    mine_user_name.setText("" + loginUser.nickName);
                                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_success));
                                } else {
                                    loginUser.setNickName(oldNickName);
                                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.update_failed));
                                }
                            }
                        });
                    }

                }
            }
        }
    };

    /**
     * 修改昵称
     */
    private void updateName() {
        // Empty input puts loginUser's name back in the label. More than 30 characters is rejected
        // with a toast (31 fails, 30 passes). Anything else goes to the duplicate check.
        LDialog.openInPutMessageDialog(resources.getString(R.string.mine_nickname_tip), new LDialog.OnInputListener() {
            @Override
            public void setDialogContent(String content) {
                if (StringUtil.IsNotEmpty(content)) {
                    if (content.length() > 30) {
                        AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_max_tip));
                    } else {
                        checkUserName(content);
                    }
                } else {
                    if (null != loginUser) {
                        mine_user_name.setText("" + loginUser.nickName);
                    }
                }
            }

            @Override
            public void setDissmiss() {

            }
        }, mActivity);
    }

    /**
     * 检测用户名
     *
     * @param content
     */
    private void checkUserName(final String content) {

        BmobQuery<LoginUser> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("nickName", content);//昵称是否存在
        // Any matching user means the name is taken (what 0); no match or a failed query both give
        // what 1, so a lookup error still lets the rename go ahead.
        bmobQuery.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> users, BmobException e) {
                Message msg = new Message();
                // The requested name travels in msg.obj for mainHandler to apply.
                msg.obj = content;
                if (e == null) {
                    LogUtil.i("Meta", "查询成功：共" + users.size() + "条数据。");
                    if (null != users && users.size() > 0) {
                        msg.what = 0;

                    } else {
                        msg.what = 1;
                    }

                } else {
                    LogUtil.i("Meta", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    msg.what = 1;
                }
                mainHandler.sendMessage(msg);
            }
        });
    }

    @OnClick({R.id.tv_mine_nickname, R.id.mine_user_vip, R.id.tvRight, R.id.tvSetting, R.id.llVipUpdate, R.id.tv_feedback, R.id.tvVipDue, R.id.LoginArea, R.id.mine_user_name, R.id.RegisterArea})
    private void onClick(View view) {
        // Settings opens without a login; every other listed view needs checkUserLoginStatus to
        // return true.
        if (view.getId() == R.id.tvSetting || view.getId() == R.id.tvRight) {
            goActivity(USSettingActivity.class);
        } else {
            if (userSystemUtils.checkUserLoginStatus(mActivity)) {
                doAfterLogin(view);
            }
        }


    }

    private void doAfterLogin(View view) {
        // The login, register and name views are in the click list but fall to default here, so
        // for them only the login check runs.
        switch (view.getId()) {

            case R.id.llVipUpdate:
            case R.id.tvVipDue:
            case R.id.mine_user_vip:
                //非会员状态，可以充值
                if (SystemConst.adIsOpen) {
                    // The VIP entries open the purchase screen only while SystemConst.adIsOpen is
                    // set; otherwise the tap does nothing.
                    goActivity(PActivity.class);
                }
                break;

            case R.id.tv_feedback:
                //问题反馈
                goActivity(USFeedBackActivity.class);
                break;
            case R.id.tv_mine_nickname:
                //修改昵称
                if (SystemConst.isForBidUse) {
                    // When isForBidUse is set, renaming is blocked with an alert instead of the
                    // input dialog.
                    AlertUtil.showDialogAlert(mActivity, resources.getString(R.string.vip_service_error_tip));
                } else {
                    updateName();
                }
                break;
            default:
                break;
        }
    }
}
