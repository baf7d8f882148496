/*
 * Shows the logged-in user's profile page with name, use counts, VIP badge and expiry, plus
 * entries for settings, feedback, renaming and VIP purchase. refreshUserInfo reads the current
 * user from the application, fills the views, asks userSystemUtils for the VIP status in a
 * callback, and ends any pull-to-refresh; it runs on lazy load and on each pull. A rename goes
 * from an input dialog to a server query for duplicates, whose result is posted to mainHandler,
 * which saves the new name and puts the old one back on failure. Every click except settings needs
 * a login check first.
 */
package company.szkj.metadiscern.ui.mine;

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

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.base.ABaseFragment;
import company.szkj.metadiscern.common.GlideUtils;
import company.szkj.metadiscern.common.StringUtil;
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

    //布局
    @ViewInject(R.id.me_scroll_view)
    private ScrollView mScrollView;

    @ViewInject(R.id.tv_mine_nickname)
    private TextView tv_mine_nickname;

    @ViewInject(R.id.mine_user_level)
    private TextView mine_user_level;

    @ViewInject(R.id.mine_user_vip)
    private ImageView mine_user_vip;

    @ViewInject(R.id.mine_login_count)
    private TextView mine_login_count;

    @ViewInject(R.id.mine_click_to_edit_imageview)
    private ImageView mine_click_to_edit_imageview;

    @ViewInject(R.id.me_ptr_layout)
    private PtrClassicFrameLayout ptrLayout;

    @ViewInject(R.id.mine_user_name)
    private TextView mine_user_name;

    @ViewInject(R.id.mine_use_count)
    private TextView mine_use_count;

    @ViewInject(R.id.llUSLoginArea)
    private LinearLayout llUSLoginArea;

    @ViewInject(R.id.llVipUpdate)
    private LinearLayout llVipUpdate;

    @ViewInject(R.id.tvVipUpdate)
    private TextView tvVipUpdate;

    @ViewInject(R.id.tvVipDue)
    private TextView tvVipDue;

    /**
     * Current user as read by the last refreshUserInfo; null means logged out, and the rename flow
     * then changes nothing.
     */
    private LoginUser loginUser;

    /**
     * Set only when the user confirms the expiry dialog, so later refreshes of this fragment
     * instance do not reopen it; closing it any other way leaves it false, and the dialog returns
     * on the next refresh.
     */
    private boolean isShowTip = false;

    @Override
    public void initContentView(View rootView) {
        super.initContentView(rootView);
        initWidget(rootView);
    }

    @Override
    public void lazyLoadData() {
        super.lazyLoadData();
        refreshUserInfo();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mine_view;
    }

    private void initWidget(View rootView) {
        initHeaderView(rootView);
        setTitle("个人中心");
        setRightTitle("设置");
        setTitleBg(resources.getColor(R.color.theme_color));
        enableBack();

        // A pull reloads the user info; refreshUserInfo calls refreshComplete at its end so the
        // header retracts.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshUserInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when mScrollView is at its top; the scroll view is
                // checked, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }
        });
    }

    public void refreshUserInfo() {
        // The user is read fresh on each call, so a login or logout done elsewhere shows up on the
        // next refresh.
        loginUser = ApplicationLL.instance.getLoginUser();
        if (loginUser != null) {
            llUSLoginArea.setVisibility(View.GONE);
            GlideUtils.LoadCircleImage(mActivity, R.mipmap.text512_small_center, mine_click_to_edit_imageview,
                    android.R.attr.width);
            // An empty nickname leaves the earlier text in place instead of clearing it.
            if (!TextUtils.isEmpty(loginUser.nickName)) {
                if (mine_user_name != null) {
                    mine_user_name.setText("" + loginUser.nickName);
                }
            }
            if (mine_login_count != null) {
                mine_login_count.setText("" + loginUser.useCounts);
            }
            if (mine_use_count != null) {
                //旧版Vip开启并且是Vip用户则显示无限次，否则显示相对应次数
                if (userSystemUtils.checkIsOpenVipOld() && userSystemUtils.checkIsVip()) {
                    mine_use_count.setText("无限次数");
                } else if (!userSystemUtils.checkIsVip()) {
                    mine_use_count.setText(userSystemUtils.getLimitCount() + "次");
                } else {
                    // Only a VIP user with old VIP mode off reaches this branch, e.g. a VIP when
                    // checkIsOpenVipOld is false sees the VIP limit, not unlimited.
                    mine_use_count.setText(userSystemUtils.getVipLimitCount() + "次");
                }
            }
            if (loginUser.isVip) { //判断是否是Vip用户
                tvVipUpdate.setText("尊享Vip用户续费通道");
                mine_user_vip.setImageResource(R.mipmap.icon_vip);
            } else {
                tvVipUpdate.setText("升级为Vip用户");
                mine_user_vip.setImageResource(R.mipmap.icon_vip_no);
            }
            // The expiry line stays hidden until the VIP query reports back, so text from an
            // earlier refresh is not shown meanwhile.
            tvVipDue.setVisibility(View.GONE);
            // Each callback fills and shows the expiry line; due-soon also shows a toast, and
            // expired also opens a confirm dialog that leads to PActivity.
            userSystemUtils.queryVipStatus(new UserSystemUtils.OnQueryVipListener() {
                @Override
                public void onVipNormal(String endTimes) {
                    tvVipDue.setText(endTimes + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVipNotNormal() {
                    tvVipDue.setText("客服手动调整用户");
                    tvVipDue.setVisibility(View.VISIBLE);
                }

                @Override
                public void onVipDueSoon(String endTimes) {
                    tvVipDue.setText(endTimes + "到期");
                    tvVipDue.setVisibility(View.VISIBLE);
                    AlertUtil.showLong(mActivity, "会员快要到期了，为了不影响您的使用请尽快续费!");
                }

                @Override
                public void onVipDue(String endTimes) {
                    tvVipDue.setText("已于" + endTimes + "到期，尽快续费");
                    tvVipDue.setVisibility(View.VISIBLE);
                    if (!isShowTip) {
                        LDialog.openMessageDialog(null, "会员已到期，为了不影响您的使用请尽快续费!", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LDialog.closeLDialog();
                                // Only the OK button sets isShowTip and opens the purchase screen;
                                // any other button just closes the dialog.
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
            llUSLoginArea.setVisibility(View.VISIBLE);
        }
        // Runs whether or not a user is logged in; the VIP entry follows SystemConst.adIsOpen
        // alone.
        llVipUpdate.setVisibility(!SystemConst.adIsOpen ? View.GONE : View.VISIBLE); //广告开启 显示 开启会员入口，否则隐藏
        // Also runs on lazy load, when no pull is in progress.
        ptrLayout.refreshComplete();
    }

    //用户名修改
    private void updateName() {

        // Input that passes IsNotEmpty and has at most 30 characters goes on to the duplicate
        // check; 31 characters gets the limit toast, and empty input restores the shown name from
        // loginUser.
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
                    if (loginUser != null) {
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
     * Asks the server for users whose nickname equals this one; the callback passes the result to
     * mainHandler as what 0 (taken) or 1 (free), with the name in obj.
     */
    private void checkUserName(final String content) {
        BmobQuery<LoginUser> query = new BmobQuery<LoginUser>();//查询是否已有相同昵称的用户
        query.addWhereEqualTo("nickName", content);
        query.findObjects(new FindListener<LoginUser>() {
            @Override
            public void done(List<LoginUser> users, BmobException e) {
                Message message = new Message();
                message.obj = content;
                if (e == null) {
                    LogUtil.i("Meta", "查询成功：共" + users.size() + "条数据。");
                    // On success, users.size() is called in the log line before this null check
                    // runs.
                    if (users != null && users.size() > 0) { //找到相同的了
                        message.what = 0;
                    } else {
                        message.what = 1;
                    }
                } else {
                    LogUtil.i("Meta", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    // A failed query counts as no match, so the rename is still attempted.
                    message.what = 1;
                }
                // Handing off to mainHandler moves the view and loginUser changes onto the
                // handler's thread.
                mainHandler.sendMessage(message);
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 0) { //昵称已存在
                    AlertUtil.showLong(mActivity, mActivity.getResources().getString(R.string.mine_nickname_has));
                } else if (msg.what == 1) { //昵称可用
                    if (loginUser != null) {
                        final String oldNickName = loginUser.nickName;
                        // obj holds the nickname string set in checkUserName.
                        loginUser.setNickName(msg.obj.toString());
                        // Name changes locally before the server confirms; a failed update puts
                        // the old name back.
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
     * Settings opens without a login check; every other listed view must pass checkUserLoginStatus
     * before doAfterLogin runs.
     */
    @OnClick({R.id.tv_mine_nickname, R.id.tv_feedback, R.id.LoginArea, R.id.tvSetting, R.id.mine_user_name, R.id.RegisterArea, R.id.tvRight, R.id.llVipUpdate, R.id.mine_user_vip, R.id.tvVipDue})
    private void onClick(View view) {
        if (view.getId() == R.id.tvRight || view.getId() == R.id.tvSetting) {
            goActivity(USSettingActivity.class);
        } else if (userSystemUtils.checkUserLoginStatus(mActivity)) {
            doAfterLogin(view);
        }

    }

    /**
     * Listed views without a case here, such as the login, register and user-name views, do
     * nothing after the login check.
     */
    private void doAfterLogin(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback:
                goActivity(USFeedBackActivity.class);
                break;
            case R.id.llVipUpdate:
            case R.id.mine_user_vip:
            case R.id.tvVipDue:
                // VIP entries open PActivity only while ads are on, matching the visibility rule
                // in refreshUserInfo.
                if (SystemConst.adIsOpen)
                    goActivity(PActivity.class);
                break;
            case R.id.tv_mine_nickname:
                // When SystemConst.isForBidUse is set, renaming is blocked and an alert is shown
                // instead.
                if (!SystemConst.isForBidUse) { //屏蔽使用
                    updateName();
                } else {
                    AlertUtil.showDialogAlert(mActivity,resources.getString( R.string.vip_service_error_tip));
                }

                break;
        }
    }

}
