/*
 * VIP purchase screen showing one offer, whose days and price in fen are resource values. Tapping
 * pay with a user signed in saves an unpaid PrePayInfo row to Bmob. Only when that save succeeds
 * does it hand the same price, subject and order id to WX_Pay. The loading dialog opened before
 * the save is closed here only on failure.
 */
package company.szkj.metadiscern.ui.mine;

import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.DevicesUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.R;
import company.szkj.metadiscern.SystemConst;
import company.szkj.metadiscern.base.ABaseActivity;
import company.szkj.metadiscern.entity.PrePayInfo;
import company.szkj.metadiscern.wxapi.WX_Pay;

/**
 * VIP purchase: one offer; paying records the pre-pay order and starts the WeChat payment.
 */
public class PActivity extends ABaseActivity {
    @ViewInject(R.id.tvVipOffer)
    private TextView tvVipOffer;
    /**
     * days and priceFen are read once at setup and reused by onClick, so the order matches the
     * offer shown.
     */
    private int days;
    private int priceFen;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_vip_pay);
        initHeaderView();
        enableBack();
        setTitleBg(resources.getColor(R.color.theme_color));
        setTitle("开通Vip");
        days = resources.getInteger(R.integer.vip_offer_days);
        priceFen = resources.getInteger(R.integer.vip_offer_price_fen);
        // The price is kept in fen, so dividing by 100.0 gives yuan: 1990 fen shows as 19.9.
        tvVipOffer.setText(getString(R.string.vip_offer, days, priceFen / 100.0));
    }

    @OnClick({R.id.btnVipPay})
    private void onClick(View v) {
        // With nobody signed in, checkUserLoginStatus starts a sign-in and shows a notice, and
        // this tap is dropped; the user taps again later.
        if (!userSystemUtils.checkUserLoginStatus(mActivity)) {
            return;
        }
        // The offer text on screen doubles as the order description and the payment subject.
        String subject = tvVipOffer.getText().toString();
        PrePayInfo prePayInfo = new PrePayInfo();
        // "META" followed by the current time in milliseconds.
        prePayInfo.oderId = "META" + System.currentTimeMillis();
        prePayInfo.money = priceFen / 100.0;
        prePayInfo.descript = subject;
        prePayInfo.orderStatus = "未支付";
        // Not null here, since the login check above returned true.
        prePayInfo.nickName = ApplicationLL.instance.getLoginUser().nickName;
        prePayInfo.imei = DevicesUtil.getDeviceId(mActivity);
        prePayInfo.downloadChannel = SystemConst.CONFIG_VERSION;
        prePayInfo.buyVipDay = days;
        LProgressLoadingDialog.initProgressLoadingDialog(mActivity, "正在下单...");
        prePayInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    // WX_Pay gets the amount in fen, while the saved row holds yuan.
                    new WX_Pay(mActivity).pay(priceFen, subject, prePayInfo.oderId, null);
                } else {
                    LProgressLoadingDialog.closeDialog();
                    AlertUtil.showLong(mActivity, "下单失败，请稍后再试!");
                }
            }
        });
    }
}
