package company.szkj.metadiscern.wxapi;

/**
 * The order request sent to the pay server.
 */
public class CreatePreOrderInfo {
    /**
     * Every field is a string, the amount included.
     */
    public String total_amount;
    public String subject;
    public String orderNo;
    public String appName;
    public String wxAppId;
}
