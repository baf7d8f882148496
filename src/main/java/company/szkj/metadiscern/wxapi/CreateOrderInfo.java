package company.szkj.metadiscern.wxapi;

/**
 * The pay server's answer: what the WeChat pay request needs.
 */
public class CreateOrderInfo {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /**
     * Only prepayId has a getter. The other fields are read directly.
     */
    public String getPrepayId() {
        return prepayId;
    }
}
