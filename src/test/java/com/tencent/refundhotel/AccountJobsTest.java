/*
 * Robolectric tests that drive the app's account screens end to end: login and its saved settings,
 * the personal centre, orders, favourites, guests, cash back, feedback, the version check and
 * help. Each test starts the app through AppRun, clicks views, and passes started activities and
 * their results along by hand. AppRun.await waits for asynchronous server replies to show on
 * screen. The server helper reads and changes an account's data directly, as another device would,
 * so a test can set up or check the server's state. freshProcess resets the shared singletons
 * around every test.
 */
package com.tencent.refundhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.LoginPreference;
import com.tencent.elife.login.WtAccount;
import com.tencent.refundhotel.activity.AboutActivity;
import com.tencent.refundhotel.activity.BookingRoomActivity;
import com.tencent.refundhotel.activity.FanliActivity;
import com.tencent.refundhotel.activity.HelpFaqActivity;
import com.tencent.refundhotel.activity.HotelDetailNavigationActivity;
import com.tencent.refundhotel.activity.HotelDetailRoomTypeActivity;
import com.tencent.refundhotel.activity.MyFavorHotelActivity;
import com.tencent.refundhotel.activity.MyGuestActivity;
import com.tencent.refundhotel.activity.MoreActivity;
import com.tencent.refundhotel.activity.MyOrderListActivity;
import com.tencent.refundhotel.activity.PersonalActivity;
import com.tencent.refundhotel.utils.AppUpdateUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.HotelServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs both before and after each test, so a test that fails midway cannot leave a logged-in
     * account or changed settings for the next one.
     */
    @Before
    @After
    public void freshProcess() {
        // login state and settings live in singletons that outlast one test in this JVM
        LoginManager.getInstance().logout();
        // "" is what WtAccount.parseFromJsonStr reads as no account, so the next login screen
        // starts empty.
        LoginPreference.getInstance().saveLoginData("");
        LoginPreference.getInstance().saveAutoLoginSetting(false);
        // Together with the two lines above, this restores what a fresh install reads: no saved
        // account, auto login off and password saving on.
        LoginPreference.getInstance().saveSavePwdSetting(true);
        // One test changes the display mode through the personal centre; resetting it here gives
        // every other test the hotel list in the same mode.
        AppPreference.getInstance().saveViewTypeId("0");
    }

    /**
     * Goes through login twice. The first time covers the input checks, the link between the two
     * check boxes, and a successful sign-in with result code 1. After logout, the login screen
     * comes back filled in from the saved account and signs in again with the saved password.
     */
    @Test
    public void loginChecksInputReturnsOneAndRefillsTheSavedAccount() {
        Activity main = AppRun.start();
        main.findViewById(R.id.foot_personal_layout).performClick();
        // The footer starts login for a result, and AppRun.open creates that screen from the
        // captured intent.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity login = AppRun.open(started);
        View button = login.findViewById(R.id.btn_login);
        // An empty number only shows a toast asking for it.
        button.performClick();
        assertEquals(login.getString(R.string.input_qq_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.qq)).setText("7000001");
        button.performClick();
        assertEquals(login.getString(R.string.input_pwd_tips), ShadowToast.getTextOfLatestToast());
        CheckBox save = login.findViewById(R.id.save_pwd_chk), auto = login.findViewById(R.id.auto_login_chk);
        auto.setChecked(true);
        // Unchecking save-password forces auto login off even though it was just checked;
        // re-checking save-password leaves auto login off.
        save.setChecked(false);
        assertFalse(auto.isChecked());
        save.setChecked(true);
        ((EditText) login.findViewById(R.id.pwd)).setText("secret");
        button.performClick();
        // Login runs against the server asynchronously, and the screen finishing marks its end.
        AppRun.await(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        WtAccount account = LoginManager.getInstance().getAccount();
        assertEquals("7000001", account.getUin());
        assertEquals("QQ7000001", account.getNickName());
        // The server handed out a session key; the feedback test checks that later requests send
        // it as skey.
        assertFalse(account.getLsKey().isEmpty());
        // Passes the login result back to main, which then opens the personal centre that the tap
        // asked for.
        AppRun.returnTo(main, login, started);
        assertTrue(AppRun.next(main) instanceof PersonalActivity);

        LoginManager.getInstance().logout();
        main.findViewById(R.id.foot_personal_layout).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        login = AppRun.open(started);
        assertEquals("7000001", ((EditText) login.findViewById(R.id.qq)).getText().toString());
        // Password saving was on, so the password field is filled in again rather than left empty.
        assertFalse(((EditText) login.findViewById(R.id.pwd)).getText().toString().isEmpty());
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals("QQ7000001", LoginManager.getInstance().getAccount().getNickName());
    }

    /**
     * A logged-out booking tap goes through login first. That login screen shows the booking tip
     * panel with a phone link, and once signed in the hotel screen goes on to booking.
     */
    @Test
    public void bookingARoomLoggedOutGoesThroughLoginWithTheOrderTip() {
        Activity main = AppRun.start();
        pick(main, R.id.select_city, R.id.select_city_list_view, "北京");
        Activity hotels = click(main, R.id.query_normal_btn);
        // Waits for both of the city's hotels before clicking one by name.
        rows(hotels, R.id.list_hotel_view, 2);
        shadowOf((ListView) hotels.findViewById(R.id.list_hotel_view)).clickFirstItemContainingText("北京王府井如家酒店");
        Activity hotel = AppRun.next(hotels);
        rows(hotel, R.id.ht_hotel_roomtype_list, 1);
        ((ListView) hotel.findViewById(R.id.ht_hotel_roomtype_list)).getChildAt(0).findViewById(R.id.ht_roomtype_booking).performClick();
        Intent started = shadowOf(hotel).getNextStartedActivityForResult().intent;
        Activity login = AppRun.open(started);
        // The tip panel appears only when login was started from booking.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_tip_frame_lay).getVisibility());
        login.findViewById(R.id.login_tip_phone).performClick();
        // Item 0 of the phone dialog starts the dial intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("tel:400 000 0000", shadowOf(login).getNextStartedActivity().getDataString());
        ((EditText) login.findViewById(R.id.qq)).setText("7000020");
        ((EditText) login.findViewById(R.id.pwd)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        // Passing the login result back to the hotel screen is what makes it go on to booking.
        AppRun.returnTo(hotel, login, started);
        assertTrue(AppRun.next(hotel) instanceof BookingRoomActivity);
    }

    /**
     * With auto login checked, the saved signature signs in on the next start without showing the
     * login screen.
     */
    @Test
    public void withAutoLoginTheNextStartSignsInBySavedSignature() {
        Activity main = AppRun.start();
        main.findViewById(R.id.foot_fanli_layout).performClick();
        signIn(shadowOf(main).getNextStartedActivityForResult().intent, "7000002", R.id.auto_login_chk, true);

        LoginManager.getInstance().logout(); // the app is closed: NormalBookingActivity.onDestroy
        Activity again = AppRun.start();
        // Sign-in happens in the background after the start, so the test waits for it.
        AppRun.await(() -> LoginManager.getInstance().isLogined());
        assertEquals("QQ7000002", LoginManager.getInstance().getAccount().getNickName());
        // Once logged in, the footer opens the personal centre directly instead of login.
        assertTrue(click(again, R.id.foot_personal_text) instanceof PersonalActivity);
    }

    /**
     * With save-password off, the number is kept but the password is not, and the box is still
     * unchecked the next time.
     */
    @Test
    public void withoutSavePasswordOnlyTheNumberIsKept() {
        Activity main = AppRun.start();
        main.findViewById(R.id.foot_personal_layout).performClick();
        signIn(shadowOf(main).getNextStartedActivityForResult().intent, "7000003", R.id.save_pwd_chk, false);

        LoginManager.getInstance().logout();
        main.findViewById(R.id.foot_personal_layout).performClick();
        Activity login = AppRun.open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertEquals("7000003", ((EditText) login.findViewById(R.id.qq)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.pwd)).getText().toString());
        // The setting itself was saved, not only the data.
        assertFalse(((CheckBox) login.findViewById(R.id.save_pwd_chk)).isChecked());
    }

    /**
     * Cancelling the confirmation keeps the session; confirming ends it and closes the personal
     * centre.
     */
    @Test
    public void logoutAfterConfirmingEndsTheSession() {
        Activity personal = footer(R.id.foot_personal_layout, "7000004");
        personal.findViewById(R.id.ht_btn_logout).performClick();
        // The negative button is the cancel here, so the session must still be there.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(LoginManager.getInstance().isLogined());
        personal.findViewById(R.id.ht_btn_logout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LoginManager.getInstance().isLogined());
        assertTrue(personal.isFinishing());
    }

    /**
     * The centre shows the nickname and number, and opens orders and favourites directly. After a
     * logout, tapping guests goes through login first.
     */
    @Test
    public void personalCentreShowsTheAccountAndOpensItsEntriesThroughLogin() {
        Activity personal = footer(R.id.foot_personal_layout, "7000005");
        // The nickname is followed by the number in parentheses.
        assertTrue(AppRun.screen(personal).contains("QQ7000005(7000005)"));
        assertTrue(click(personal, R.id.my_orders) instanceof MyOrderListActivity);
        assertTrue(click(personal, R.id.my_favours) instanceof MyFavorHotelActivity);
        LoginManager.getInstance().logout(); // the session ended while the screen stayed (process restarted)
        // The guests entry checks the login at tap time, not when the screen was opened.
        personal.findViewById(R.id.my_guests).performClick();
        signIn(personal, "7000005");
        assertTrue(AppRun.next(personal) instanceof MyGuestActivity);
    }

    /**
     * Text mode, picked in the personal centre, hides the hotel thumbnails in a hotel list opened
     * later from main.
     */
    @Test
    public void displayModeChosenInPersonalCentreIsUsedByTheHotelList() {
        Activity main = AppRun.start();
        main.findViewById(R.id.foot_personal_layout).performClick();
        signIn(main, "7000006");
        Activity personal = AppRun.next(main);
        pick(personal, R.id.my_display, R.id.select_string_list_view, "文字模式");
        pick(main, R.id.select_city, R.id.select_city_list_view, "北京");
        Activity hotels = click(main, R.id.query_normal_btn);
        ListView list = hotels.findViewById(R.id.list_hotel_view);
        // More than one child means rows have been laid out, not merely that the list exists.
        AppRun.await(() -> list.getChildCount() > 1);
        // The thumbnail is GONE rather than INVISIBLE, so it takes no space in text mode.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ht_list_hotel_small_img).getVisibility());
    }

    /**
     * The all tab lists the account's three orders with their status texts, each other tab lists
     * only its own orders, and tapping a row opens the order detail.
     */
    @Test
    public void myOrdersTabsListTheirOrdersWithStatusAndARowOpensTheDetail() {
        Activity orders = click(footer(R.id.foot_personal_layout, "7000007"), R.id.my_orders);
        String all = rows(orders, R.id.ht_order_list_all, 3);
        assertTrue(all, all.contains("北京王府井如家酒店\n待返现") && all.contains("北京国贸希尔顿酒店\n已返现")
                && all.contains("上海外滩如家酒店\n待入住"));
        orders.findViewById(R.id.order_uncheckin_layout).performClick();
        // Each order row shows the check-in text once, so counting that text counts the rows; this
        // tab has exactly one.
        assertEquals(1, count(rows(orders, R.id.ht_order_list_uncheckin, 1), "入住，"));
        orders.findViewById(R.id.order_waiting_refund_layout).performClick();
        String waiting = rows(orders, R.id.ht_order_list_waiting_refund, 1);
        assertTrue(waiting, waiting.startsWith("北京王府井如家酒店\n待返现") && count(waiting, "入住，") == 1);
        ListView list = orders.findViewById(R.id.ht_order_list_waiting_refund);
        // performItemClick with the row view and position 0 does what a tap on the first row does.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = AppRun.next(orders);
        AppRun.await(() -> AppRun.screen(detail).contains("北京王府井如家酒店"));
    }

    /**
     * Extra bookings make the all and not-checked-in tabs page at 10 rows. Loading the all tab's
     * next page does not disturb the other tabs. The waiting-refund tab, emptied beforehand, shows
     * its own empty panel.
     */
    @Test
    public void eachOrderTabPagesByItselfAndShowsItsOwnEmptyPanel() {
        book("7000008", 11);
        // The waiting list's first order is claimed on the server so that its tab is empty when
        // the screen loads it.
        JSONObject waiting = json(server("order/list.fcg?tag=10&page=1&uin=7000008&skey=k"));
        server("mycash/extract.fcg?uin=7000008&skey=k&orderid=" + waiting.optJSONArray("orders").optJSONObject(0).optString("orderID"));
        Activity orders = click(footer(R.id.foot_personal_layout, "7000008"), R.id.my_orders);
        // Only the first page of 10 is shown, even though more orders exist.
        assertEquals(10, count(rows(orders, R.id.ht_order_list_all, 10), "入住，"));
        ListView all = orders.findViewById(R.id.ht_order_list_all);
        // The message view of the footer is the control that loads the next page.
        shadowOf(all).getFooterViews().get(0).findViewById(R.id.tv_msg).performClick();
        AppRun.await(() -> all.getAdapter().getCount() == 14);
        orders.findViewById(R.id.order_waiting_refund_layout).performClick();
        AppRun.await(() -> AppRun.screen(orders).contains(orders.getString(R.string.cannot_find_order_data)));
        orders.findViewById(R.id.order_uncheckin_layout).performClick();
        assertEquals(10, count(rows(orders, R.id.ht_order_list_uncheckin, 10), "入住，"));
    }

    /**
     * A failing next-page request shows the error toast and leaves the more footer visible, so a
     * second tap loads the page.
     */
    @Test
    public void aFailedLaterOrderPageGivesTheMoreFooterBack() throws Exception {
        book("7000217", 11);
        Activity orders = click(footer(R.id.foot_personal_layout, "7000217"), R.id.my_orders);
        rows(orders, R.id.ht_order_list_all, 10);
        ListView all = orders.findViewById(R.id.ht_order_list_all);
        View more = shadowOf(all).getFooterViews().get(0).findViewById(R.id.tv_msg);
        // While busy is open, order-list requests get the given reply; closing it ends that.
        try (AutoCloseable busy = AppRun.failing("order/list.fcg", "{\"ret\":-1}")) {
            more.performClick();
            AppRun.await(() -> orders.getString(R.string.cannot_find_hotel_comment).equals(ShadowToast.getTextOfLatestToast()));
        }
        // The footer must still be visible after the failure, or the page could never be loaded.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        AppRun.await(() -> all.getAdapter().getCount() == 14);
    }

    /**
     * The detail screen shows every part of the order. The hotel name opens the hotel, the address
     * opens in-app navigation or, once an outside activity handles http view intents, that
     * activity, and the title button offers to dial.
     */
    @Test
    public void orderDetailShowsTheOrderAndLinksHotelMapAndPhone() {
        Activity detail = detail("7000009", "上海外滩如家酒店");
        String screen = AppRun.screen(detail);
        for (String part : new String[] {"待入住", "订单号：SP", "上海市黄浦区中山东一路12号", "标准间，2间", "不含早/免费宽带/双床",
                "共1晚", "到店时间：14:00 - 18:00", "李四", "13900139000", "656", "返现：52元", "到店付款"}) {
            assertTrue(part + " in " + screen, screen.contains(part));
        }
        detail.findViewById(R.id.ht_hotel_name).performClick();
        Intent hotel = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelDetailRoomTypeActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("20001", hotel.getStringExtra("hotel_id"));

        // With activity checking on, starting an intent that no activity handles fails, so the
        // first address tap must resolve to the app's own navigation screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(HotelDetailNavigationActivity.class.getName(),
                startedBy(detail, R.id.ht_hotel_address).getComponent().getClassName());
        // Registers an outside activity for http view intents, which changes where the second
        // address tap goes.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(maps, filter);
        // Now the registered activity matches, and the hotel's coordinates travel in the intent's
        // data.
        Intent map = startedBy(detail, R.id.ht_hotel_address);
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=yp&q=31.24,121.49", map.getDataString());
        // Turned off again so that later starts in this test are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        detail.findViewById(R.id.ht_title_bar_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400 123 4567", dial.getDataString());
    }

    /**
     * Only an order still waiting for check-in offers cancel. Confirming the cancel changes it on
     * screen and on the server.
     */
    @Test
    public void anOrderIsCancelledOnlyWhenItsStatusAllowsAfterConfirming() {
        Activity orders = click(footer(R.id.foot_personal_layout, "7000010"), R.id.my_orders);
        // The waiting-refund order hides the cancel button.
        assertEquals(View.GONE, detail(orders, "北京王府井如家酒店").findViewById(R.id.ht_cancel_order).getVisibility());
        Activity detail = detail(orders, "上海外滩如家酒店");
        detail.findViewById(R.id.ht_cancel_order).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.await(() -> detail.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRun.screen(detail).contains("已取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.ht_cancel_order).getVisibility());
        JSONObject all = json(server("order/list.fcg?tag=-1&page=1&uin=7000010&skey=k"));
        // Checks that the server's own list changed, not just the screen.
        assertTrue(all.toString().contains("\"iStatus\":10"));
    }

    /**
     * Favourites are grouped under city headers and a row opens its hotel. The title button turns
     * on edit mode with a delete on each row, and a confirmed delete also removes the favourite on
     * the server.
     */
    @Test
    public void favouritesAreListedByCityOpenTheHotelAndAreDeletedAfterConfirming() {
        Activity favours = click(footer(R.id.foot_personal_layout, "7000011"), R.id.my_favours);
        AppRun.await(() -> AppRun.screen(favours).contains("上海外滩如家酒店"));
        String screen = AppRun.screen(favours);
        assertTrue(screen, screen.contains("北京\n北京王府井如家酒店\n北京国贸希尔顿酒店\n") && screen.contains("上海\n上海外滩如家酒店\n"));
        // The row is the parent of the name view.
        View row = (View) find(favours.getWindow().getDecorView(), "北京国贸希尔顿酒店").getParent();
        // Delete buttons appear only in edit mode.
        assertFalse(screen.contains("删除"));
        row.performClick();
        assertEquals("10003", shadowOf(favours).getNextStartedActivity().getStringExtra("hotel_id"));
        favours.findViewById(R.id.ht_title_bar_right).performClick();
        // One delete per favourite, three in all.
        assertEquals(3, count(AppRun.screen(favours), "删除"));
        row.findViewById(R.id.ht_item_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.await(() -> !AppRun.screen(favours).contains("北京国贸希尔顿酒店"));
        assertFalse(server("myfavorite/list.fcg?uin=7000011&skey=k").contains("10003"));
    }

    /**
     * On the guest list, a name with a separator character is refused with a dialog, and a valid
     * name is added, after which the list reloads. In edit mode, a confirmed delete also removes
     * the guest on the server.
     */
    @Test
    public void guestsAreListedAddedUnlessInvalidAndDeletedAfterConfirming() {
        Activity guests = click(footer(R.id.foot_personal_layout, "7000012"), R.id.my_guests);
        assertTrue(rows(guests, R.id.list, 2).startsWith("张三\n李四\n"));
        Intent started = addGuest(guests);
        Activity adding = AppRun.open(started);
        EditText name = adding.findViewById(R.id.my_guest_name_edittext);
        // '|' is refused by AppUtils.containSpecialChar.
        name.setText("王|五");
        adding.findViewById(R.id.ht_title_bar_right).performClick();
        // The refusal dialog is shown through posted work, so the main looper has to run before
        // the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adding.getString(R.string.please_invalid_customer_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        name.setText("王五");
        adding.findViewById(R.id.ht_title_bar_right).performClick();
        AppRun.await(adding::isFinishing);
        AppRun.returnTo(guests, adding, started); // the list reloads
        AppRun.await(() -> rows(guests, R.id.list, 2).startsWith("张三\n李四\n王五\n"));

        guests.findViewById(R.id.ht_title_bar_right).performClick();
        rows(guests, R.id.list, 3);
        ((View) find(guests.findViewById(R.id.list), "张三").getParent()).findViewById(R.id.ht_my_guest_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        AppRun.await(() -> guests.getString(R.string.delete_guest_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(guests, R.id.list, 2).startsWith("李四\n"));
        // Checked on the server, not only on screen.
        assertFalse(server("myguest/list.fcg?uin=7000012&skey=k").contains("张三"));
    }

    /**
     * When all of the server's guests are removed elsewhere, the reload after coming back from the
     * add screen shows the empty panel and disables the edit button.
     */
    @Test
    public void guestListEmptiedOnTheServerShowsTheEmptyPanelOnReload() throws Exception {
        Activity guests = click(footer(R.id.foot_personal_layout, "7000013"), R.id.my_guests);
        rows(guests, R.id.list, 2);
        for (String g : new String[] {"张三", "李四"}) { // removed on another device
            server("myguest/remove.fcg?uin=7000013&skey=k&guest=" + URLEncoder.encode(g, "UTF-8"));
        }
        Intent started = addGuest(guests);
        Activity adding = AppRun.open(started);
        adding.findViewById(R.id.ht_title_bar_back).performClick(); // back without adding: the list reloads
        AppRun.returnTo(guests, adding, started);
        // The disabled edit button shows that the empty reload has been applied.
        AppRun.await(() -> !guests.findViewById(R.id.ht_title_bar_right).isEnabled());
        String screen = AppRun.screen(guests);
        assertFalse(screen, screen.contains("张三"));
        assertTrue(screen, screen.contains(guests.getString(R.string.no_my_guest)));
    }

    /**
     * Cash back lists five rows with their states and a total. Claiming the claimable reward adds
     * its 10 to the total and turns the row into received. The top-up button opens an outside
     * page.
     */
    @Test
    public void cashBackShowsTotalAndStatusesClaimsARowAndOpensTopUp() {
        Activity fanli = footer(R.id.foot_fanli_layout, "7000014");
        String rows = rows(fanli, R.id.list_hotel_view, 5);
        // The server's deadlines and check-in days are relative to today, so the expected text is
        // built from LocalDate.now().
        String claimable = "新用户注册奖励\n领取截止：" + LocalDate.now().plusDays(85) + "\n¥10\n领取\n";
        assertTrue(rows, rows.startsWith("上海外滩如家酒店\n领取截止：") && rows.contains("\n请先开通财付通\n" + claimable)
                && rows.contains("北京国贸希尔顿酒店\n入住时间：") && rows.contains("\n已领取\n国庆活动返现\n")
                && rows.endsWith("\n已过期\n"));
        TextView total = fanli.findViewById(R.id.total_refund_money);
        // 307 before the claim and 317 after it, once the reward's 10 is added.
        assertEquals("¥307", total.getText().toString());
        receive(fanli, "新用户注册奖励");
        AppRun.await(() -> fanli.getString(R.string.receive_refund_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("¥317", total.getText().toString());
        assertTrue(rows(fanli, R.id.list_hotel_view, 5).contains("新用户注册奖励\n入住时间：" + LocalDate.now().minusDays(5) + "\n¥10\n已领取\n"));
        // Top-up is a plain ACTION_VIEW of a web page, started directly.
        Intent topUp = startedBy(fanli, R.id.ht_charge_btn);
        assertEquals(Intent.ACTION_VIEW, topUp.getAction());
        assertEquals("http://wap.tenpay.com/cgi-bin/wapmainv2.0/wm_mobilecharge.cgi?chv=2", topUp.getDataString());
    }

    /**
     * When the server refuses a claim because it was already claimed elsewhere, the toast shows
     * the message for that error code.
     */
    @Test
    public void aRefusedClaimShowsTheMessageOfItsCode() {
        Activity fanli = footer(R.id.foot_fanli_layout, "7000015");
        rows(fanli, R.id.list_hotel_view, 5);
        server("mycash/extract.fcg?uin=7000015&skey=k&orderid=A0001"); // claimed on another device
        receive(fanli, "新用户注册奖励");
        AppRun.await(() -> "领取返现失败,返现已领取过".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Extra bookings push cash back onto two pages. The second page's rows reuse row views from
     * the first, and a received row must still read as received instead of keeping the state of
     * the reused view.
     */
    @Test
    public void cashBackPagesAndAReceivedRowShownInAReusedRowViewReadsReceived() {
        book("7000016", 22);
        Activity fanli = footer(R.id.foot_fanli_layout, "7000016");
        ListView list = fanli.findViewById(R.id.list_hotel_view);
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 26); // 25 rows and the more row
        shadowOf(list).getFooterViews().get(0).findViewById(R.id.tv_msg).performClick();
        // page 2 appended: 北京国贸希尔顿酒店 (received) and 国庆活动返现 (expired), shown in row views of page 1
        AppRun.await(() -> list.getAdapter().getCount() == 27 && list.getFooterViewsCount() == 0
                && find(list, "国庆活动返现") != null);
        // Goes from the name view to its container and then to the row view.
        View row = (View) find(list, "北京国贸希尔顿酒店").getParent().getParent();
        assertEquals("已领取", ((TextView) row.findViewById(R.id.ht_receive_refund_text)).getText().toString());
    }

    /**
     * Feedback goes through login, refuses empty text with a dialog, and posts uin, skey and the
     * URL-encoded text to the server's feedback handler.
     */
    @Test
    public void feedbackThroughLoginRefusesEmptyTextAndIsStoredOnTheServer() {
        Activity more = click(AppRun.start(), R.id.foot_more_layout);
        more.findViewById(R.id.my_feedback).performClick();
        signIn(more, "7000018");
        Activity feedback = AppRun.next(more);
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.please_input_feedback),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ((EditText) feedback.findViewById(R.id.feedback_edittext)).setText("希望多一些酒店图片");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        AppRun.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_feedback_success), ShadowToast.getTextOfLatestToast());
        // The bodies the server received on that path; the last one is this submission.
        List<String> stored = HotelServer.received("/app-bin/hotel/operate/feedback.fcg");
        String last = stored.get(stored.size() - 1);
        String skey = LoginManager.getInstance().getAccount().getLsKey();
        // skey must be the session key that login returned.
        assertTrue(last, last.startsWith("uin=7000018&skey=" + skey + "&") && last.contains("&content=" + URLEncoder.encode("希望多一些酒店图片") + "&"));
    }

    /**
     * On the first start, the update check finds a newer version and prompts for it. More shows
     * the installed version with the new-version flag, and a tap there tries the download and
     * reports the error. The other entries open about, help and the dial intent.
     */
    @Test
    public void moreShowsTheVersionAndNewVersionFlagOpensAboutAndHelpAndDials() {
        Activity main = AppRun.start();
        // the start asked the update server: its 1.10 is newer than the app's 1.0
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The prompt appears on its own at start, before anything is tapped.
        assertEquals(main.getString(R.string.version_upgrade_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Activity more = click(main, R.id.foot_more_layout);
        // The installed versionName is shown as it is.
        assertEquals("1.0", ((TextView) more.findViewById(R.id.my_version_text)).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.my_guest_newer_ver).getVisibility());
        more.findViewById(R.id.my_version).performClick(); // downloads it; the stand-in apk fails the signature check
        AppRun.await(() -> more.getString(R.string.download_error_hint).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(click(more, R.id.my_about) instanceof AboutActivity);
        assertTrue(click(more, R.id.my_help_center) instanceof HelpFaqActivity);
        more.findViewById(R.id.my_customer_service).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400 000 0000", dial.getDataString());
    }

    /** Starts the app as a new process whose installed version is versionName. */
    private static Activity startInstalledAs(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        // This is the package info that the app reads its versionName from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        AppConfig.VER.NEWVER = false; // a new process: no check has answered yet
        // Clearing the cached server version makes this start ask the update server again.
        ReflectionHelpers.setStaticField(AppUpdateUtils.class, "mServVersion", null);
        return AppRun.start();
    }

    /**
     * When the installed version is the same as the server's, no flag is shown and the version row
     * says no upgrade is needed.
     */
    @Test
    public void versionRowSaysNoUpdateWhenTheServerHasNoNewerVersion() {
        Activity main = startInstalledAs("1.10");
        // With no dialog to wait for, the test waits until the server's answer has been cached.
        AppRun.await(() -> ReflectionHelpers.getStaticField(AppUpdateUtils.class, "mServVersion") != null);
        Activity more = click(main, R.id.foot_more_layout);
        assertEquals("1.10", ((TextView) more.findViewById(R.id.my_version_text)).getText().toString());
        assertEquals(View.GONE, more.findViewById(R.id.my_guest_newer_ver).getVisibility());
        more.findViewById(R.id.my_version).performClick();
        assertEquals(more.getString(R.string.not_need_to_upgrade_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Version parts compare as numbers, not text: 10 is above 9, although "10" sorts before "9" as
     * a string.
     */
    @Test
    public void serverVersionWithATwoDigitPartIsOfferedOverAOneDigitOne() {
        Activity main = startInstalledAs("1.9");
        // the update server's 1.10 is newer than 1.9
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.version_upgrade_hint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Activity more = click(main, R.id.foot_more_layout);
        assertEquals(View.VISIBLE, more.findViewById(R.id.my_guest_newer_ver).getVisibility());
    }

    /**
     * The help list must show exactly the titles in the asset file, in file order, and a question
     * opens its answer.
     */
    @Test
    public void helpListsTheQuestionsOfTheAssetFileAndOpensAnAnswer() throws Exception {
        Activity help = click(click(AppRun.start(), R.id.foot_more_layout), R.id.my_help_center);
        // The \A delimiter reads the whole stream as one token.
        String asset = new Scanner(help.getAssets().open("faq_list.xml"), "UTF-8").useDelimiter("\\A").next();
        StringBuilder titles = new StringBuilder();
        // Non-greedy, so each title stops at its own closing tag.
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(asset);
        while (m.find()) {
            titles.append(m.group(1)).append('\n');
        }
        assertEquals(titles.toString(), rows(help, R.id.help_faq_list_view, 5));
        shadowOf((ListView) help.findViewById(R.id.help_faq_list_view)).clickFirstItemContainingText("什么是返现？");
        String answer = AppRun.screen(AppRun.next(help));
        assertTrue(answer, answer.contains("什么是返现？\n通过本应用预订并成功入住后"));
    }

    /**
     * From the footer, More opens directly, while cash back and personal go through login. Backing
     * out of login opens nothing, and once logged in both text and button open their screens
     * directly.
     */
    @Test
    public void footerOpensCashBackAndPersonalThroughLoginAndMoreDirectly() {
        Activity main = AppRun.start();
        assertTrue(click(main, R.id.foot_more_text) instanceof MoreActivity);
        main.findViewById(R.id.foot_personal_text).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity login = AppRun.open(started);
        login.findViewById(R.id.ht_title_bar_back).performClick(); // back: no result, nothing opens
        // Clears the start of the login screen, so only a start caused by the result could be
        // found afterwards.
        shadowOf(main).clearNextStartedActivities();
        AppRun.returnTo(main, login, started);
        // No result means nothing is opened.
        assertNull(shadowOf(main).peekNextStartedActivity());
        main.findViewById(R.id.btn_foot_fanli).performClick();
        signIn(main, "7000019");
        assertTrue(AppRun.next(main) instanceof FanliActivity);
        assertTrue(click(main, R.id.foot_fanli_text) instanceof FanliActivity);
        assertTrue(click(main, R.id.btn_foot_personal) instanceof PersonalActivity);
    }

    // ---- helpers ----

    /** Opens a list picker from the caller's view, picks the row with the text and hands the result back. */
    private static void pick(Activity caller, int viewId, int listId, String text) {
        // The picker is started for a result, and its choice reaches the caller only through
        // returnTo.
        caller.findViewById(viewId).performClick();
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = AppRun.open(started);
        ListView list = picker.findViewById(listId);
        // Creates the row views so that clicking by text can find them.
        shadowOf(list).populateItems();
        shadowOf(list).clickFirstItemContainingText(text);
        AppRun.returnTo(caller, picker, started);
    }

    /** Signs in on the login screen that the caller started for a result and hands the result back. */
    private static void signIn(Activity caller, String uin) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Check box 0 leaves both check boxes at their defaults.
        AppRun.returnTo(caller, signIn(started, uin, 0, false), started);
    }

    /** Signs in on the login screen that the intent opens, with the check box (0: none) set as given. */
    private static Activity signIn(Intent started, String uin, int checkBox, boolean checked) {
        Activity login = AppRun.open(started);
        ((EditText) login.findViewById(R.id.qq)).setText(uin);
        ((EditText) login.findViewById(R.id.pwd)).setText("pw");
        if (checkBox != 0) ((CheckBox) login.findViewById(checkBox)).setChecked(checked);
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(login::isFinishing);
        return login;
    }

    /** The main screen's footer entry after signing in as uin. */
    private static Activity footer(int id, String uin) {
        Activity main = AppRun.start();
        // Without a login this tap starts the login screen, which signIn then completes.
        main.findViewById(id).performClick();
        signIn(main, uin);
        return AppRun.next(main);
    }

    /** Presses a button of the dialog shown last and lets its handler run. */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click posted, such as the handler's follow-up, before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and waits for the screen it starts, possibly after a server request. */
    private static Intent startedBy(Activity a, int id) {
        // Drops earlier starts so that the wait sees only the one this click causes.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        AppRun.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity click(Activity from, int id) {
        from.findViewById(id).performClick();
        // Returns the screen that the click started.
        return AppRun.next(from);
    }

    /** Opens the detail of the user's order at the hotel through the personal centre's order list. */
    private static Activity detail(String uin, String hotel) {
        return detail(click(footer(R.id.foot_personal_layout, uin), R.id.my_orders), hotel);
    }

    private static Activity detail(Activity orders, String hotel) {
        rows(orders, R.id.ht_order_list_all, 3);
        ListView list = orders.findViewById(R.id.ht_order_list_all);
        shadowOf(list).clickFirstItemContainingText(hotel);
        Activity detail = AppRun.next(orders);
        // The error panel is hidden once the order has loaded.
        AppRun.await(() -> detail.findViewById(R.id.ht_error_msg_layout).getVisibility() == View.GONE);
        return detail;
    }

    /** Waits for at least n rows in the list and returns the texts shown in them. */
    private static String rows(Activity a, int listId, int n) {
        ListView list = a.findViewById(listId);
        // With header or footer views, the adapter's count includes them, so n can count a more
        // row.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        // Creates the row views so their text can be read.
        shadowOf(list).populateItems();
        return text(list);
    }

    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        // Only visible text views with text contribute, one line each, in depth-first order; a
        // hidden group hides all its children.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The visible text view under root showing exactly the text. */
    private static TextView find(View root, String text) {
        // isShown checks the view and all its ancestors, so text in hidden rows is skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the receive button of the cash-back row of the hotel (or reward). */
    private static void receive(Activity fanli, String name) {
        ((View) find(fanli.findViewById(R.id.list_hotel_view), name).getParent().getParent())
                .findViewById(R.id.ht_receive_refund).performClick();
    }

    /** Taps the guest list's add row and returns the adding screen's intent. */
    private static Intent addGuest(Activity guests) {
        ListView list = guests.findViewById(R.id.list);
        shadowOf(list).getFooterViews().get(0).performClick();
        return shadowOf(guests).getNextStartedActivityForResult().intent;
    }

    private static int count(String s, String part) {
        // part is a regex. A limit of -1 keeps trailing empty parts, so a match at the end counts:
        // "a,b," split on "," gives 3 parts, which is 2 matches.
        return s.split(part, -1).length - 1;
    }

    /** Books count one-night orders for the user on the server, as from another device. */
    private static void book(String uin, int count) {
        // Check-in tomorrow and check-out the day after, so each order is for one night.
        String in = LocalDate.now().plusDays(1).toString();
        for (int i = 0; i < count; i++) {
            server("order/create.fcg?uin=" + uin + "&skey=k&sHotelID=10002&sRoomTypeID=1&sRatePlanID=11&tsCheckIn=" + in
                    + "&tsCheckOut=" + LocalDate.now().plusDays(2) + "&uiRoomAmount=1&uiTotalPrice=26800&sContactName=A"
                    + "&sContactMobile=1&tsArrivalEarly=" + in + "%2014:00");
        }
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET from the replacement server, as another device of the same account would. */
    private static String server(String pathAndQuery) {
        // Makes sure the server is running before the request, since this can be called before any
        // screen has talked to it.
        HotelServer.start();
        try (InputStream in = new URL("http://api.hotel-service.example/app-bin/hotel/" + pathAndQuery).openStream()) {
            // The whole response body as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
