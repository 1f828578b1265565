/*
 * Robolectric tests of VIP, payment and account flows against the backend from AppFlow.backend().
 * They go through the screens as a user would and poll with AppFlow.waitFor for results that
 * arrive from the network. The helpers build on each other. about() walks main, Setting and
 * AboutActivity. code() requests an SMS code from the LoginDialog and reads it back from the
 * backend. login() fills the dialog with that code. becomeVip() places an order in PaymentDialog,
 * has the backend mark it paid, then polls PayUtils.isVip. An order counts as paid only after
 * markPaid, so each test decides when payment happens.
 */
package com.dorderix.evrato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.callenia.fasting.tracker.AppFlow;
import com.callenia.fasting.tracker.activities.AdsFreeVersionActivity;
import com.callenia.fasting.tracker.activities.MainActivity;
import com.callenia.fasting.tracker.activities.Setting;
import com.dorderix.evrato.activity.*;
import com.dorderix.evrato.utils.*;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** VIP, payment and account. */
@RunWith(RobolectricTestRunner.class)
public class VipAndPaymentTest {

    @Before
    public void reset() {
        SdkState.reset();
        // Five minutes, 300,000 ms; the repeat-order test computes its timestamps from this value.
        MISC.orderRepeatInterval = 5 * 60 * 1000L;
        // Countdown flag cleared so nothing carries over from an earlier test.
        CountDownTimerUtils.isTicking = false;
    }

    /** The About hub as a user reaches it: menu → Setting → the cardAdsFree card. */
    static AboutActivity about() throws Exception {
        MainActivity main = AppFlow.toMain();
        shadowOf(main).clickMenuItem(com.callenia.fasting.tracker.R.id.setting);
        Setting setting = AppFlow.next(main, Setting.class);
        setting.findViewById(com.callenia.fasting.tracker.R.id.cardAdsFree).performClick();
        return AppFlow.next(setting, AboutActivity.class);
    }

    static String text(Object view) {
        // Only for TextViews; any other view fails the cast.
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(int id, String text) {
        ((TextView) AppFlow.latestDialog().findViewById(id)).setText(text);
    }

    /** "Get code" in the LoginDialog on screen; the code the backend texted. */
    static String code(String mobile) throws Exception {
        type(R.id.login_phone, mobile);
        // The code held before the request, so the wait below ends only on a newly sent code.
        String before = AppFlow.backend().smsCode(mobile);
        // Cleared before each request, so a countdown still marked as running from an earlier call
        // cannot affect this click.
        CountDownTimerUtils.isTicking = false;
        AppFlow.clickInDialog(R.id.phone_code);
        AppFlow.waitFor(() -> AppFlow.backend().smsCode(mobile) != null && !AppFlow.backend().smsCode(mobile).equals(before));
        return AppFlow.backend().smsCode(mobile);
    }

    /** Fills in the LoginDialog on screen, agrees and presses its login button. */
    static void login(String mobile) throws Exception {
        // code(mobile) runs first and fills the phone field, then the code field, the agreement
        // box and the login button follow.
        type(R.id.login_code, code(mobile));
        ((CheckBox) AppFlow.latestDialog().findViewById(R.id.cb_userAgreement)).setChecked(true);
        AppFlow.clickInDialog(R.id.login_button);
    }

    /** Makes the logged-in user VIP: an order placed in the PaymentDialog, paid by the billing stand-in. */
    static void becomeVip(Activity activity) throws Exception {
        // Ordering needs a token, so this waits until login has stored one.
        AppFlow.waitFor(() -> !PayUtils.getToken(activity).isEmpty());
        // The price is in cents: 1800 is ¥18.00.
        PaymentDialog.getInstance().show(activity, "月度会员", 1800, "vip_month");
        AppFlow.clickInDialog(R.id.enter_pay);
        // The order preference is filled once the backend has answered place_order.
        AppFlow.waitFor(() -> !PayUtils.getPreference(activity, "evrato.order", "").isEmpty());
        AppFlow.backend().markPaid(PayUtils.jsonPreference(activity, "evrato.order").getString("order_no"));
        // Passing null as the second argument, then polling until VIP status is stored.
        PayUtils.queryOrders(activity, null);
        AppFlow.waitFor(() -> PayUtils.isVip(activity));
    }

    @Test
    public void vipIconBannerAndPopupOpenTheVipScreen() throws Exception {
        MainActivity main = AppFlow.toMain();
        // Waits until both pictures have been downloaded and their stored paths end in the
        // expected file names.
        AppFlow.waitFor(() -> PayUtils.getPreference(main, "evrato.pic_viprights", "").endsWith("/pic_viprights.png")
                && PayUtils.getPreference(main, "evrato.pic_vipicon", "").endsWith("/pic_vipicon.png"));
        File icon = new File(main.getFilesDir(), "pic_vipicon.png");
        // Marker time 1000 ms; if it is unchanged after the next launch, the file was not
        // downloaded again.
        icon.setLastModified(1000);

        // the next launch shows the pictures, and does not download them again
        MainActivity again = AppFlow.passStart(AppFlow.launch());
        // Gives a download, if one were started, time to overwrite the file before the check.
        Thread.sleep(500);
        assertEquals(1000, icon.lastModified());
        ImageView vipIcon = again.findViewById(2131362544);
        assertTrue(vipIcon.getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) again.findViewById(2131362545)).getDrawable() instanceof BitmapDrawable);
        vipIcon.performClick();
        AppFlow.next(again, AccountActivity.class);

        // popupVipDialog returns true when it shows the VIP dialog; its picture must be a loaded
        // bitmap.
        assertTrue(com.dorderix.evrato.activity.MainActivity.popupVipDialog(again));
        assertTrue(((ImageView) AppFlow.latestDialog().findViewById(2131362508)).getDrawable() instanceof BitmapDrawable);
        AppFlow.clickInDialog(2131362506);
        AppFlow.next(again, AccountActivity.class);
    }

    @Test
    public void buyingPlacesAnUnpaidOrderAndAPaidOneMakesTheUserVip() throws Exception {
        MainActivity main = AppFlow.toMain();
        // The menu entry is used only once VIP is enabled by the pay configuration.
        AppFlow.waitFor(() -> PayUtils.isVipEnabled(main));
        shadowOf(main).clickMenuItem(com.callenia.fasting.tracker.R.id.nav_ads_free);
        Activity adsFree = AppFlow.next(main, AdsFreeVersionActivity.class);
        adsFree.findViewById(com.callenia.fasting.tracker.R.id.btnAdsFree).performClick();
        // Built from the started intent so the test keeps a controller to pause and resume the
        // screen later.
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(adsFree).getNextStartedActivity()).setup();
        AccountActivity account = controller.get();
        LinearLayout offers = account.findViewById(R.id.vip_offers);
        // 1800 cents shows as ¥18.00, after two spaces.
        assertEquals("月度会员  ¥18.00", text(offers.getChildAt(0)));

        // not logged in: the login dialog first, then the payment dialog
        offers.getChildAt(0).performClick();
        // Not logged in, the offer opens the login dialog; once logged in, the payment
        // confirmation follows.
        login("13800138000");
        AppFlow.waitFor(() -> AppFlow.latestDialog().findViewById(R.id.title_confirm) != null);
        assertEquals("购买月度会员，需支付 18.00 元", text(AppFlow.latestDialog().findViewById(R.id.title_confirm)));
        AppFlow.clickInDialog(R.id.enter_pay);
        // No WeChat in the sandbox, so payment cannot finish, but the order has been stored.
        AppFlow.waitFor(() -> "未安装微信，无法完成支付".equals(toast()));
        String orderNo = PayUtils.jsonPreference(account, "evrato.order").getString("order_no");
        AppFlow.clickInDialog(R.id.enter_pay);
        // The same price again within orderRepeatInterval is refused before any request.
        assertEquals("频繁支付同一订单，请稍后再试", toast());

        // paid (billing stand-in): found when the user comes back to the screen
        AppFlow.backend().markPaid(orderNo);
        // Resuming the screen is what checks the order and finds it paid.
        controller.pause().resume();
        AppFlow.waitFor(() -> text(account.findViewById(R.id.vip_state)).startsWith("会员有效期至: "));
        AppFlow.clickInDialog(R.id.payment_succeed_ok);
        // A VIP has ads turned off.
        assertFalse(PayUtils.isAdEnabled(account));

        // a member with time left is asked to renew first
        offers.getChildAt(1).performClick();
        assertTrue(text(AppFlow.latestDialog().findViewById(R.id.message)).startsWith("您的会员有效期至 "));
        // The negative button carries on to payment: 9800 cents shows as 98.00.
        AppFlow.clickInDialog(R.id.negative_button);
        assertEquals("购买年度会员，需支付 98.00 元", text(AppFlow.latestDialog().findViewById(R.id.title_confirm)));

        // logged out on the account screen: no member shown; another account buys without renewal
        Robolectric.buildActivity(AccountManagerActivity.class).setup().get().findViewById(R.id.account_login).performClick();
        controller.pause().resume();
        AppFlow.waitFor(() -> "未登录 未开通会员".equals(text(account.findViewById(R.id.vip_user)) + " " + text(account.findViewById(R.id.vip_state))));
        offers.getChildAt(1).performClick();
        // A different number gives a new user without VIP, so the confirmation comes with no
        // renewal prompt.
        login("13800138001");
        AppFlow.waitFor(() -> AppFlow.latestDialog().findViewById(R.id.title_confirm) != null);
        assertEquals("购买年度会员，需支付 98.00 元", text(AppFlow.latestDialog().findViewById(R.id.title_confirm)));
    }

    @Test
    public void loginRegisterBindAndDeleteFromTheAccountScreen() throws Exception {
        AboutActivity about = about();
        about.findViewById(R.id.about_account).performClick();
        AccountManagerActivity manager = AppFlow.next(about, AccountManagerActivity.class);
        TextView label = manager.findViewById(R.id.account_login);
        label.performClick();
        Dialog dialog = AppFlow.latestDialog();
        AppFlow.clickInDialog(R.id.login_button);
        // Checks run in order: agreement first, then the phone number, then the code.
        assertEquals("请先阅读并同意\"隐私政策\"和\"用户协议\"", toast());
        ((CheckBox) dialog.findViewById(R.id.cb_userAgreement)).setChecked(true);
        // Ten digits breaks the phone rule; the eleven-digit number below passes it.
        type(R.id.login_phone, "1380013800");
        AppFlow.clickInDialog(R.id.login_button);
        assertEquals("手机号码不符合规则", toast());
        type(R.id.login_phone, "13900139000");
        AppFlow.clickInDialog(R.id.login_button);
        assertEquals("验证码不能为空", toast());

        // "get code" counts down 60 s on its button
        type(R.id.login_code, code("13900139000"));
        AppFlow.waitFor(() -> text(dialog.findViewById(R.id.phone_code)).startsWith("获取验证码("));
        // Past the 60-second countdown, so the button shows its plain text again.
        AppFlow.idleFor(61000);
        assertEquals("获取验证码", text(dialog.findViewById(R.id.phone_code)));
        AppFlow.clickInDialog(R.id.login_button);
        AppFlow.waitFor(() -> "退出登录".equals(text(label)));
        // The stored profile holds the number that logged in.
        assertEquals("13900139000", PayUtils.jsonPreference(manager, "evrato.profile").getString("mobile"));

        // log out; then register, which is offered after a first login
        label.performClick();
        // Logging out updates the label at once, with no wait.
        assertEquals("登录", text(label));
        label.performClick();
        ((CheckBox) AppFlow.latestDialog().findViewById(R.id.cb_userAgreement)).setChecked(true);
        // Register makes a new account without a code.
        AppFlow.clickInDialog(R.id.register_button);
        AppFlow.waitFor(() -> "退出登录".equals(text(label)));

        manager.findViewById(R.id.account_realname).performClick();
        // Real-name checking reuses the login dialog with its button relabelled.
        assertEquals("实名认证", text(AppFlow.latestDialog().findViewById(R.id.login_button)));
        login("13700137000");
        AppFlow.waitFor(() -> "实名认证成功".equals(toast()));

        manager.findViewById(R.id.account_delete).performClick();
        // Deleting asks for confirmation first; after it the label is back to login.
        assertEquals(manager.getString(R.string.account_delete_question), text(AppFlow.latestDialog().findViewById(R.id.confirm_message)));
        AppFlow.clickInDialog(R.id.confirm_ok);
        AppFlow.waitFor(() -> "您的账户已经注销成功".equals(toast()));
        assertEquals("登录", text(label));
    }

    @Test
    public void repeatOrderGuardPhoneRuleAndTheBackendsRefusals() throws Exception {
        AppFlow.backend();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // Last order stored as "millis#price"; now - 300000 + 60000 is 4 minutes ago, still inside
        // the 5-minute interval.
        PayUtils.putPreference(account, "evrato.last_order", (now - MISC.orderRepeatInterval + 60000) + "#1800");
        PaymentDialog.getInstance().show(account, "月度会员", 1800, "vip_month");
        AppFlow.clickInDialog(R.id.enter_pay);
        assertEquals("频繁支付同一订单，请稍后再试", toast());
        // another price is ordered, and refused by the backend without a token
        PaymentDialog.getInstance().show(account, "年度会员", 9800, "vip_year");
        AppFlow.clickInDialog(R.id.enter_pay);
        // Another price passes the guard and is recorded as the last order.
        assertTrue(PayUtils.getPreference(account, "evrato.last_order", "").endsWith("#9800"));
        AppFlow.waitFor(() -> ShadowToast.showedToast("请先登录"));
        // The backend refuses without a token, so no order is stored.
        assertEquals("", PayUtils.getPreference(account, "evrato.order", ""));
        // the same price once the interval has passed
        String old = (now - MISC.orderRepeatInterval - 1) + "#1800";
        PayUtils.putPreference(account, "evrato.last_order", old);
        PaymentDialog.getInstance().show(account, "月度会员", 1800, "vip_month");
        AppFlow.clickInDialog(R.id.enter_pay);
        String last = PayUtils.getPreference(account, "evrato.last_order", "");
        // The guard rewrote the last order with a new timestamp.
        assertTrue(last.endsWith("#1800") && !last.equals(old));

        // "1" is not the code the backend sent, so login fails with an error toast and no token is
        // stored.
        PayUtils.login(account, "15000000000", "1", false, null);
        AppFlow.waitFor(() -> "验证码错误".equals(toast()));
        assertEquals("", PayUtils.getToken(account));
    }
}
