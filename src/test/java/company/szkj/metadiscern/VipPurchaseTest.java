/*
 * Tests the VIP purchase screen for a logged-in non-VIP. The offer shows 30 days for 18.00, and
 * paying stores one PrePayInfo order with that amount and day count. A failed order, whether the
 * pay request fails or the pay server answers with an error page, is shown as a toast and leaves
 * the user without VIP.
 */
package company.szkj.metadiscern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import company.szkj.metadiscern.entity.PrePayInfo;
import company.szkj.metadiscern.ui.mine.PActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class VipPurchaseTest extends AppTestBase {

    @Test
    public void payingRecordsThePrePayOrderButNeverMakesAVip() throws Exception {
        login(false);
        PActivity pay = open(PActivity.class);
        assertEquals("30天Vip会员，￥18.00", ((TextView) pay.findViewById(R.id.tvVipOffer)).getText().toString());
        click(pay, R.id.btnVipPay);
        List<PrePayInfo> orders = new ArrayList<>();
        new BmobQuery<PrePayInfo>().findObjects(new FindListener<PrePayInfo>() {
            @Override
            public void done(List<PrePayInfo> list, BmobException e) {
                orders.addAll(list);
            }
        });
        idle();
        assertEquals(1, orders.size());
        assertEquals(18.0, orders.get(0).money, 0);
        assertEquals(30, orders.get(0).buyVipDay);

        waitUntil(() -> "下单失败，请稍后再试!".equals(toast()));
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
    }

    @Test
    @Config(shadows = ShadowPayServerErrorPage.class)
    public void anErrorPageFromThePayServerIsAFailedOrder() {
        login(false);
        click(open(PActivity.class), R.id.btnVipPay);
        assertEquals("下单失败，请稍后再试!", toast());
        assertFalse(ApplicationLL.instance.getLoginUser().isVip);
    }
}
