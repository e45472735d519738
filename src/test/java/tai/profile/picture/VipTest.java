/*
 * Tests the VIP rules and the purchase flow against StubServer, starting each test logged in with
 * false and with H5PayActivity's static loading flag cleared. The FuncSwitchUtils tests check
 * free-use counting and the server's need-VIP switch. The VipCenterActivity tests load two goods,
 * need the agreement before paying, launch H5PayActivity for a result and then poll the order
 * status. Depending on the server's state and the loading flag, that ends with a wait dialog, a
 * closed progress dialog or a VIP account with RESULT_OK.
 */
package tai.profile.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.auth.login.AccountManager;
import stubs.server.StubServer;
import tai.profile.picture.loginAndVip.ui.H5PayActivity;
import tai.profile.picture.loginAndVip.ui.VipCenterActivity;
import tai.profile.picture.loginAndVip.ui.VipRetentionDialogActivity;
import tai.profile.picture.util.FuncSwitchUtils;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppDriver.freshStart();
        AppDriver.login(false);
        // The flag lives on H5PayActivity's companion, so it is cleared before every test;
        // otherwise one test's value would carry into the next.
        H5PayActivity.Companion.setLoadingShown(false);
    }

    @Test
    public void nonVipGetsOneFreeUsePerFunction() {
        assertTrue(FuncSwitchUtils.canUseFunction("EditBgCount"));
        // After one counted use, EditBgCount is refused while OtherCount, never counted, stays
        // open. A VIP login lifts the limit.
        FuncSwitchUtils.countFuncUse("EditBgCount");
        assertFalse(FuncSwitchUtils.canUseFunction("EditBgCount"));
        assertTrue(FuncSwitchUtils.canUseFunction("OtherCount"));
        AppDriver.login(true);
        assertTrue(FuncSwitchUtils.canUseFunction("EditBgCount"));
    }

    @Test
    public void serverNeedingVipRefusesTheFirstUse() {
        server.ifNeedVip = true;
        // The switch config is fetched again and the test waits for the flag, because the fetch
        // completes later.
        FuncSwitchUtils.fetchSwitchConfig();
        AppDriver.waitFor(() -> FuncSwitchUtils.INSTANCE.is_need_vip());
        assertFalse(FuncSwitchUtils.canUseFunction("EditBgCount"));
        // The server and flag are reset at the end so the need-VIP state is not left in the
        // FuncSwitchUtils singleton.
        server.ifNeedVip = false;
        FuncSwitchUtils.fetchSwitchConfig();
        AppDriver.waitFor(() -> !FuncSwitchUtils.INSTANCE.is_need_vip());
    }

    private VipCenterActivity centre() {
        VipCenterActivity a = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView goods = a.findViewById(R.id.rvVipConfig);
        // The centre is ready only once the server's two goods are in the list.
        AppDriver.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        return a;
    }

    /** Agrees, pays and returns the H5 pay page the centre opened. */
    private Intent pay(VipCenterActivity a) {
        // Selecting buyNow counts as agreeing. Without it, payingWithoutTheAgreementShowsTheTip
        // shows the click stops at a tip.
        a.findViewById(R.id.buyNow).setSelected(true);
        a.vipBtnClick(a.findViewById(R.id.openVip));
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void priceListShowsTheServersGoods() {
        VipCenterActivity a = centre();
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rvVipConfig)).getAdapter().getItemCount());
    }

    @Test
    public void payingWithoutTheAgreementShowsTheTip() {
        VipCenterActivity a = centre();
        a.vipBtnClick(a.findViewById(R.id.openVip));
        AppDriver.idle();
        assertTrue(AppDriver.dialogSays("请阅读并同意《购买协议》后再支付"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anUnpaidOrderLeavesTheUserNotVipAfterThreePolls() {
        VipCenterActivity a = centre();
        Intent h5 = pay(a);
        assertEquals(H5PayActivity.class.getName(), h5.getComponent().getClassName());
        H5PayActivity.Companion.setLoadingShown(true); // the pay page started the payment
        shadowOf(a).receiveResult(h5, Activity.RESULT_OK, new Intent());
        // With the loading flag set and the order unpaid, the status is polled exactly three times
        // before the 稍后查看 dialog; the centre stays open and the user is not VIP.
        AppDriver.waitFor(() -> server.hits.getOrDefault("/orderApi/getOrderStatus", 0) == 3 && AppDriver.dialogSays("稍后查看"));
        assertFalse(AccountManager.getInstance().isVip());
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUnpaidOrderOutsideThePayPageClosesTheLoadingDialog() {
        VipCenterActivity a = centre();
        Intent h5 = pay(a);
        shadowOf(a).receiveResult(h5, Activity.RESULT_OK, new Intent());
        // Without the loading flag, one status request is enough for the progress dialog to close.
        AppDriver.waitFor(() -> server.hits.containsKey("/orderApi/getOrderStatus") && !a.progressDialog.isShowing());
    }

    @Test
    public void countdownStartsAnewAndAnOddPriceStaysAsItIs() throws Exception {
        VipCenterActivity a = centre();
        a.getRemainderTime(60_000L, 1, 0L); // a cycle that has run out starts again now
        Thread.sleep(5);
        // After 5 ms, the restarted cycle reports less than its full 60 000 ms.
        assertTrue(a.getRemainderTime(60_000L, 1, 0L) < 60_000L);
        // A price that is not a number comes back unchanged.
        assertEquals("面议", a.getDiscountPrice("面议"));
    }

    @Test
    public void aPaidOrderMakesTheUserVip() {
        VipCenterActivity a = centre();
        Intent h5 = pay(a);
        // The order code is read from the "code" query parameter of the pay page's OrderUrl, and
        // the server marks that order paid before the result arrives.
        server.markPaid(Uri.parse(h5.getStringExtra("OrderUrl")).getQueryParameter("code"));
        shadowOf(a).receiveResult(h5, Activity.RESULT_OK, new Intent());
        AppDriver.waitFor(a::isFinishing);
        assertTrue(AccountManager.getInstance().isVip());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void backAfterTryingToBuyOpensTheRetentionOffer() {
        VipCenterActivity a = centre();
        // Only the purchase attempt is needed; the pay page is never answered before back is
        // pressed.
        pay(a);
        a.onBackPressed();
        assertEquals(VipRetentionDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
