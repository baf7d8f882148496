/*
 * Starts a WeChat Pay payment in two steps. First, pay posts the order details as JSON to a
 * payment server. When the reply parses into an order with a prepay id, payWeixin copies its
 * fields into a PayReq and sends it through the WeChat SDK. An HTTP error or an unusable reply
 * instead closes the loading dialog, shows a toast and calls the optional failure listener.
 */
package company.szkj.metadiscern.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.dailog.LProgressLoadingDialog;

import company.szkj.metadiscern.ApplicationLL;
import company.szkj.metadiscern.http.OKHttpUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class WX_Pay {
    public IWXAPI api;
    // 微信支付相关
    private final String wxAPPID = "YOUR_WX_APP_ID";
    private PayReq req;

    public WX_Pay(Context context) {
        // The false flag turns off the SDK's signature check for this app id.
        api = WXAPIFactory.createWXAPI(context, wxAPPID, false);
    }

    public void pay(int total_amount, String subject, String orderNo, final OnFailedListener onFailedListener) {
        // The amount is sent as its decimal string, so 990 becomes "990"; no unit conversion
        // happens here.
        String totalPrice = total_amount + "";
        CreatePreOrderInfo createPreOrderInfo = new CreatePreOrderInfo();
        createPreOrderInfo.total_amount = totalPrice;
        createPreOrderInfo.subject = subject;
        createPreOrderInfo.orderNo = orderNo;
        createPreOrderInfo.appName = "META";
        createPreOrderInfo.wxAppId = wxAPPID;
        Gson gson = new Gson();
        String json = gson.toJson(createPreOrderInfo);
        RequestBody body = FormBody.create(OKHttpUtils.JSON, json);
        LogUtil.e("Meta", "----------Start----------------jsonStr== " + json);
        String url = "https://pay.example:8080/waterApi/payWithWeixin";
        LogUtil.e("Meta", "----------Start----------------getUrl== " + url);

        OKHttpUtils okHttpUtils = new OKHttpUtils();
        okHttpUtils.post(url, body);
        okHttpUtils.setOnOKHttpGetListener(new OKHttpUtils.OKHttpGetListener() {
            @Override
            public void error(String e) {
                //错误
                LProgressLoadingDialog.closeDialog();
                AlertUtil.showLong(ApplicationLL.getContext(), "下单失败，请稍后再试!");
                if (onFailedListener != null) {
                    onFailedListener.loadFailed();
                }
            }

            @Override
            public void success(String json) {
                //成功
                LProgressLoadingDialog.closeDialog();
                Gson gson = new Gson();
                CreateOrderInfo orderInfo;
                // A malformed body yields null instead of throwing, so it takes the same failure
                // path as a reply that lacks a prepay id.
                try {
                    orderInfo = gson.fromJson(json, CreateOrderInfo.class);
                } catch (JsonParseException e) {
                    orderInfo = null;
                }
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPrepayId())) {
                    payWeixin(orderInfo);
                } else {
                    AlertUtil.showLong(ApplicationLL.getContext(), "下单失败，请稍后再试!");
                    if (onFailedListener != null) {
                        onFailedListener.loadFailed();
                    }
                }
            }
        });
    }

    public void payWeixin(CreateOrderInfo createOrderInfo) {
        // Each call builds a new request that replaces the stored one.
        req = new PayReq();
        req.appId = createOrderInfo.appId;
        req.partnerId = createOrderInfo.partnerId;
        req.prepayId = createOrderInfo.prepayId;
        req.nonceStr = createOrderInfo.nonceStr;
        req.timeStamp = createOrderInfo.timeStamp;
        req.packageValue = createOrderInfo.packageValue;
        req.sign = createOrderInfo.sign;
        // Registers the app id with the SDK before the request is sent. sendReq only hands the
        // request to WeChat, and the payment outcome is not reported back through this method.
        api.registerApp(wxAPPID);
        api.sendReq(req);
    }
}
