/*
 * Tests the wallet: totals loaded from the server, binding an Alipay phone or email and how it is
 * masked, withdrawals with their amount checks, and the paged bill list with recovery after a
 * failed load. Child screens are built from the intent the wallet started, and result() hands
 * their outcome back as the system would on return. rows, loadMore, rowText and text are shared
 * with ServiceInfoListTest.
 */
package com.lorvora.assistclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvora.assistclient.AppTestBase;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.constant.AddressConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class WalletActivityTest extends AppTestBase {

    @Before
    public void logInSeededHelper() {
        app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).edit().putString("idUser", "1001").commit();
    }

    /** Data rows of an XListView (its header and footer left out). */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Two adapter items are the header and the footer, and a missing adapter counts as zero
        // rows.
        return a == null ? 0 : a.getCount() - 2;
    }

    /** Taps the list's footer, as the user asks for the next page. */
    static void loadMore(ListView list) {
        ListAdapter a = list.getAdapter();
        // The footer is the last adapter position, and clicking the view built for it asks for the
        // next page.
        a.getView(a.getCount() - 1, null, list).performClick();
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T result(Activity from, Intent sent, T to) {
        ShadowActivity s = shadowOf(to);
        // The code and the intent the child screen set are delivered to the caller together with
        // the intent the caller originally sent, and the child is returned so the test can check
        // it.
        shadowOf(from).receiveResult(sent, s.getResultCode(), s.getResultIntent());
        return to;
    }

    @Test
    public void walletShowsTotalsBindsAnEmailItMasksAndOpensBillsAndRules() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // tv_life reaching "￥200.0" marks the end of loading, so the balance can be read straight
        // after.
        waitFor(() -> "￥200.0".equals(text(wallet, R.id.tv_life)));
        assertEquals("￥200.0", text(wallet, R.id.tv_balance));

        click(wallet, R.id.binding_btn);
        Intent toBind = waitForStart(wallet, BindAlipayActivity.class);
        BindAlipayActivity left = Robolectric.buildActivity(BindAlipayActivity.class, toBind).setup().get();
        left.onBackPressed();
        assertTrue(result(wallet, toBind, left).isFinishing());
        // the back key binds nothing
        assertEquals("绑定支付宝", text(wallet, R.id.binding_btn));

        click(wallet, R.id.binding_btn);
        toBind = waitForStart(wallet, BindAlipayActivity.class);
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class, toBind).setup().get();
        EditText account = bind.findViewById(R.id.edit_alipay);
        click(bind, R.id.bind_btn);
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        // Bad accounts: ten digits, a number starting with 12, a trailing letter, an email without
        // a dot in the domain, and an email with an empty name.
        for (String bad : new String[] {"1381234567", "12812345678", "13812345678x", "abc@qq", "@qq.com"}) {
            account.setText(bad);
            click(bind, R.id.bind_btn);
            assertEquals(bad, "请输入正确手机号或邮箱!", ShadowToast.getTextOfLatestToast());
        }
        account.setText("abcdefghi@qq.com");
        click(bind, R.id.bind_btn);
        waitForToast("支付宝绑定成功!");
        assertTrue(result(wallet, toBind, bind).isFinishing());
        // The email name keeps its first and last three characters: "abcdefghi" becomes
        // "abc***ghi".
        waitFor(() -> "abc***ghi@qq.com".equals(text(wallet, R.id.tv_binding_number)));
        assertEquals("修改绑定", text(wallet, R.id.binding_btn));

        click(wallet, R.id.explain_btn);
        Intent rules = waitForStart(wallet, RegulationActivity.class);
        assertEquals("绑定规则说明", text(Robolectric.buildActivity(RegulationActivity.class, rules).setup().get(),
                R.id.message_text));
        click(wallet, R.id.tv_btn);
        waitForStart(wallet, BillDetailActivity.class);
    }

    @Test
    public void aBoundPhoneIsShownWithFourDigitsMaskedAndAShortAccountUpToItsEnd() {
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.edit_alipay)).setText("13812345678");
        click(bind, R.id.bind_btn);
        waitForToast("支付宝绑定成功!");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // A phone keeps its first three and last four digits: "13812345678" becomes "138****5678";
        // "abcd" below keeps only its first character, giving "a***".
        waitFor(() -> "138****5678".equals(text(wallet, R.id.tv_binding_number)));
        // an account bound elsewhere
        backend("bindingAlipay", "idUser", "1001", "nameAlipay", "abcd");
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "a***".equals(text(again, R.id.tv_binding_number)));
    }

    @Test
    public void withdrawRefusesBadAmountsAndAValidOneLowersTheBalance() throws Exception {
        WalletActivity unbound = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "￥200.0".equals(text(unbound, R.id.tv_balance)));
        click(unbound, R.id.withdraw_btn);
        WithdrawMoneyActivity noAccount = Robolectric.buildActivity(WithdrawMoneyActivity.class,
                waitForStart(unbound, WithdrawMoneyActivity.class)).setup().get();
        // With no account bound, the withdraw screen shows the binding toast as soon as it opens.
        assertEquals("请先绑定支付宝账户!", ShadowToast.getTextOfLatestToast());
        ((EditText) noAccount.findViewById(R.id.edit_alipay)).setText("150");
        click(noAccount, R.id.withdraw_btn);
        RegisterActivityTest.settle();
        // After settle the latest toast is still the binding one, so the click produced no other
        // toast.
        assertEquals("请先绑定支付宝账户!", ShadowToast.getTextOfLatestToast());

        assertEquals(1000, backend("bindingAlipay", "idUser", "1001", "nameAlipay", "13812345678").getInt("code"));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "138****5678".equals(text(wallet, R.id.tv_binding_number)));
        assertEquals("￥200.0", text(wallet, R.id.tv_balance));
        click(wallet, R.id.withdraw_btn);
        Intent toWithdraw = waitForStart(wallet, WithdrawMoneyActivity.class);
        WithdrawMoneyActivity withdraw = Robolectric.buildActivity(WithdrawMoneyActivity.class, toWithdraw).setup().get();
        EditText amount = withdraw.findViewById(R.id.edit_alipay);
        String[][] refused = {{"", "提现金额不能为空!"}, {"0.5", "请输入正确金额!"}, {"100.123", "请输入正确金额!"},
                {"050", "请输入正确金额!"}, {"200.01", "金额不足!"}, {"99.99", "提现金额不能小于100元!"}};
        for (String[] c : refused) {
            amount.setText(c[0]);
            click(withdraw, R.id.withdraw_btn);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        amount.setText("150");
        click(withdraw, R.id.withdraw_btn);
        waitForToast("提现成功!");
        assertTrue(result(wallet, toWithdraw, withdraw).isFinishing());
        // ￥200 minus ￥150 leaves ￥50, while tv_life stays at ￥200 because a withdrawal does not
        // lower it.
        waitFor(() -> "￥50.0".equals(text(wallet, R.id.tv_balance)));
        assertEquals("￥200.0", text(wallet, R.id.tv_life));
    }

    @Test
    public void billListPagesThroughEarningsAndWithdrawals() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Nine ￥1 withdrawals fill out the first page: ten rows with the newest withdrawal
            // first, and an eleventh record on the next page.
            assertEquals(1000, backend("applyMoney", "idUser", "1001", "amount", "1").getInt("code"));
        }
        BillDetailActivity bills = Robolectric.buildActivity(BillDetailActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.mListview);
        waitFor(() -> rows(list) == 10);
        assertEquals("支付宝提现", rowText(list, 0, R.id.bill_takeout_message));
        assertEquals("-1.0", rowText(list, 0, R.id.serve_state));
        // a load that failed on the network leaves the same page to ask for
        AddressConstant.URL_MY_BK_LIFE = REFUSED;
        loadMore(list);
        waitForToast(app.getString(R.string.connection_to_server_timed_out));
        AddressConstant.URL_MY_BK_LIFE = AddressConstant.BASE_URL + "/myBkLife";
        loadMore(list);
        // The retry brings exactly row 11, so the page that failed is asked for again rather than
        // skipped.
        waitFor(() -> rows(list) == 11);
        assertEquals("帮外卖", rowText(list, 10, R.id.bill_takeout_message));
        assertEquals("+120.0", rowText(list, 10, R.id.serve_state));
        assertEquals("2024-05-27 00:00:00", rowText(list, 10, R.id.bill_takeout_time));
    }
}
