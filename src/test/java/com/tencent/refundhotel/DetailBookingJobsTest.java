/*
 * Robolectric tests that drive the app from its main screen through the hotel list into one
 * hotel's detail, and from there into rooms, dates, comments, gallery, introduction, map, booking,
 * guarantee and order success. The helpers chain into a path: search() returns the hotel list,
 * open() the detail, book() the booking form, and pick(), submit() and card() move through pickers
 * and the next screens, each taking the started Activity with AppRun.next. login() must run before
 * book(), or the booking button goes to the login screen instead. Each booking test signs in with
 * its own uin, so created() can find that test's order among all the bodies HotelServer received.
 */
package com.tencent.refundhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.MyLocationOverlay;
import com.tencent.mapapi.tiles.Overlay;
import com.tencent.refundhotel.activity.BookingRoomActivity;
import com.tencent.refundhotel.activity.HotelDetailImagesGalleryActivity;
import com.tencent.refundhotel.activity.LoginActivity;
import com.tencent.refundhotel.activity.MyOrderDetailActivity;
import com.tencent.refundhotel.activity.NormalBookingActivity;
import com.tencent.refundhotel.activity.OrderGaranteeActivity;
import com.tencent.refundhotel.activity.OrderSuccessActivity;
import com.tencent.refundhotel.activity.SelectGuestActivity;
import com.tencent.refundhotel.bean.CityListBean;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.HotelServer;

/** Issue 6: hotel detail and booking jobs, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DetailBookingJobsTest {

    // ---- job 1: rooms and prices ----

    @Test
    public void detailShowsHotelRoomsExpandableRowsAndRetriesAfterAnError() throws Exception {
        Activity list = search();
        Activity d;
        // The failing reply is scoped to this try block, so only the first room load meets it; the
        // retry after the block closes loads the real rooms.
        try (AutoCloseable busy = AppRun.failing("room/list.fcg", "{\"ret\":-1}")) {
            d = open(list, 0);
            View retry = d.findViewById(R.id.ht_error_msg_try_again);
            AppRun.await(() -> retry.isShown());
        }
        // The error text stays on screen after the block closes, because nothing reloads until the
        // retry button is pressed.
        assertTrue(AppRun.screen(d).contains("系统繁忙，请稍后再试"));
        d.findViewById(R.id.ht_error_msg_try_again).performClick();
        ListView rooms = rooms(d);
        ImageView photo = (ImageView) d.findViewById(R.id.ht_hotel_photo);
        // Both the four room rows and the hotel photo load after the retry, so the wait covers
        // both before the screen text is read.
        AppRun.await(() -> rooms.getChildCount() == 4 && photo.getDrawable() != null);
        String s = AppRun.screen(d);
        assertFalse(s, s.contains("系统繁忙"));
        // Each expected text lists one area's visible texts in screen order, one per line; the
        // date line is built from today so the test passes on any day.
        for (String t : new String[] {"北京王府井如家酒店", "北京市东城区王府井大街88号", "好评\n70\n%",
                "今天 " + new SimpleDateFormat("MM-dd").format(Calendar.getInstance().getTime()) + "\n共1晚",
                "标准间\n返¥24\n¥\n298\n预订\n双床\n免费宽带\n面积：25\n不含早\n3-8\n无烟楼层",
                "大床房\n返¥29\n¥\n358\n预订\n", "行政房\n返¥60\n¥\n745\n满房"}) {
            assertTrue(s, s.contains(t));
        }
        // Rows count from zero, so index 3 is the last of the four rows awaited above, and its
        // booking button must be disabled.
        assertFalse(rooms.getChildAt(3).findViewById(R.id.ht_roomtype_booking).isEnabled());
        // Expanding the second row must also collapse the first, which is checked below by the
        // first row's detail line leaving the screen.
        rooms.getChildAt(1).findViewById(R.id.item_expand_txtview).performClick();
        AppRun.await(() -> AppRun.screen(d).contains("大床\n免费宽带\n面积：28\n含单早\n5-10\n可加床"));
        assertFalse(AppRun.screen(d).contains("无烟楼层"));
    }

    // ---- job 2: change dates ----

    @Test
    public void calendarPickReloadsRoomsForTheNewStay() throws Exception {
        Activity d = open(search(), 0);
        d.findViewById(R.id.ht_check_date).performClick();
        // The date picker is a PopupWindow rather than an Activity, so it is read from the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // touch() divides the grid width by 7, so it must wait for layout; with a width of 0 every
        // cell centre would be at 0,0.
        AppRun.await(() -> pop.getContentView().findViewById(R.id.frame).getWidth() > 0);
        View grid = pop.getContentView().findViewById(R.id.frame);
        // Check-in is tomorrow and check-out three days from now, which gives two nights.
        Calendar in = Calendar.getInstance(), out = Calendar.getInstance();
        in.add(Calendar.DATE, 1);
        out.add(Calendar.DATE, 3);
        // Down and up on the same cell are treated as a tap, which selects that day and the next,
        // a one-night stay.
        touch(grid, in, in); // a tap picks the day and the next
        // Pressing tomorrow and releasing on day +3 widens the stay to two nights, which the tips
        // line confirms.
        touch(grid, in, out); // a drag stretches the stay
        assertEquals("入住2晚", ((TextView) pop.getContentView().findViewById(R.id.txt_chosen_tips)).getText());
        // The old adapter is kept so the wait below can see the room list being replaced after OK.
        ListAdapter before = rooms(d).getAdapter();
        pop.getContentView().findViewById(R.id.btn_ok).performClick();
        AppRun.await(() -> rooms(d).getAdapter() != before);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String s = AppRun.screen(d);
        assertTrue(s, s.contains("明天 " + new SimpleDateFormat("MM-dd").format(in.getTime()) + "\n共2晚"));
        // Signing in first keeps book() from being sent to the login screen.
        login("6000002");
        Activity b = book(d, 0);
        s = AppRun.screen(b);
        assertTrue(s, s.contains(day.format(in.getTime()) + " 至 " + day.format(out.getTime()) + "，共2晚"));
        // 596 is two nights of the 298 standard room.
        assertTrue(s, s.contains("总价\n¥\n596\n"));
    }

    // ---- job 3: comments ----

    @Test
    public void commentTabsHaveTheirOwnCountsListsMoreFooterAndEmptyPanel() throws Exception {
        Activity list = search();
        Activity c = comments(open(list, 0));
        // The comments screen opens as a floating window over the detail.
        assertTrue(c.getWindow().isFloating());
        ListView good = (ListView) c.findViewById(R.id.ht_hotel_comment_list_good);
        // The footer is only added once the first page is in, so waiting for it also waits for the
        // load.
        AppRun.await(() -> good.getFooterViewsCount() == 1);
        String s = AppRun.screen(c);
        // The tab counts add up to the header total: 12 + 3 + 2 = 17.
        assertTrue(s, s.contains("共17条评论\n返回\n好评\n(12)\n中评\n(3)\n差评\n(2)\n小王\n2026-11-02\n位置好，干净"));
        assertEquals(11, good.getCount()); // a page of 10 and the footer
        // The footer view is built from the adapter at index 10, right after the ten comments, so
        // the test can click its "more" text.
        TextView more = (TextView) good.getAdapter().getView(10, null, good).findViewById(R.id.tv_msg);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        // The second page brings the good list to all 12 comments, its full count, so the footer
        // is removed.
        AppRun.await(() -> good.getFooterViewsCount() == 0);
        assertEquals(12, good.getCount());
        c.findViewById(R.id.comment_bad_layout).performClick();
        ListView bad = (ListView) c.findViewById(R.id.ht_hotel_comment_list_bad);
        // The bad tab loads only when it is tapped; its two rows match the (2) shown on the tab.
        AppRun.await(() -> bad.getAdapter() != null && bad.getChildCount() == 2);
        s = AppRun.screen(c);
        assertTrue(s, s.contains("过客\n2026-06-30\n空调噪音大\n阿强\n2026-06-12\n等电梯太久"));
        // After the tab switch, the first good comment must no longer be on screen.
        assertFalse(s, s.contains("小王"));

        // Row 3 of the list is a hotel with no comments, so the good tab shows its empty panel.
        Activity none = comments(open(list, 3)); // 北京中关村7天酒店 has no comments
        View empty = none.findViewById(R.id.ht_error_msg_layout_good);
        AppRun.await(() -> empty.isShown() && AppRun.screen(none).contains("暂无评论"));
        // An empty list is not an error, so the retry button stays hidden.
        assertFalse(none.findViewById(R.id.ht_error_msg_try_again_good).isShown());
    }

    // ---- job 4: gallery ----

    @Test
    public void photoOpensTheGalleryOfTheHotelImagesWithItsIndicator() throws Exception {
        Activity d = open(search(), 0);
        Activity g = gallery(d);
        Gallery images = (Gallery) g.findViewById(R.id.ht_hotel_image_gallery);
        // The gallery holds the four hotel images, and the indicator counts from 1.
        assertEquals(4, images.getCount());
        assertTrue(AppRun.screen(g).contains("酒店图片\n1/4"));
        // Selecting position 2 moves the indicator to 3/4, since positions start at 0.
        images.setSelection(2); // a swipe to the third image
        AppRun.await(() -> AppRun.screen(g).contains("3/4"));
        g.findViewById(R.id.ht_back).performClick();
        assertTrue(g.isFinishing());
    }

    // ---- job 5: introduction ----

    @Test
    public void summaryOpensTheIntroductionAsADialog() throws Exception {
        Activity d = open(search(), 0);
        d.findViewById(R.id.ht_summary_layout).performClick();
        // AppRun.next returns the Activity started by the summary tap.
        Activity in = AppRun.next(d);
        assertTrue(in.getWindow().isFloating());
        // 80% of the display high: the margin left over is a fraction of the display, not pixels
        assertEquals(0.2f, in.getWindow().getAttributes().verticalMargin, 0.01f);
        assertTrue(AppRun.screen(in).contains("位于王府井步行街旁，交通便利。"));
        in.findViewById(R.id.ht_comment_close).performClick();
        assertTrue(in.isFinishing());
    }

    // ---- job 6: the way to the hotel ----

    @Test
    public void addressShowsPinDevicePositionAndDrivingDistanceAndTime() throws Exception {
        Activity d = open(search(), 0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042); // 北京 centre, about 1.1 km from the hotel
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        // The last known fix is set before the address tap, so the map screen can read it when it
        // opens.
        shadowOf((LocationManager) d.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        d.findViewById(R.id.ht_hotel_address_layout).performClick();
        Activity n = AppRun.next(d);
        // Advancing the main looper by two seconds runs the work queued within that time, such as
        // the location fix and the distance text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView distance = (TextView) n.findViewById(R.id.ht_hotel_navigator_distance);
        AppRun.await(() -> distance.isShown());
        // About 1.1 km by straight line from the position set above; the drive time is the second
        // figure on the same line.
        assertEquals("距离约1.1公里，驾车约2分钟", distance.getText().toString());
        MapView map = (MapView) n.findViewById(R.id.list_hotel_naviagtor);
        // The first map child carries the hotel's GeoPoint in its tag.
        GeoPoint pin = (GeoPoint) map.getChildAt(0).getTag(R.id.tag_first);
        // E6 values are degrees times one million: 39913900 is 39.9139 and 116410800 is 116.4108.
        assertEquals(39913900, pin.getLatitudeE6());
        assertEquals(116410800, pin.getLongitudeE6());
        GeoPoint me = null;
        // The loop keeps the position of the last MyLocationOverlay found among the overlays.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof MyLocationOverlay) {
                me = ((MyLocationOverlay) o).getMyLocation();
            }
        }
        // The device fix set above, 39.9042 and 116.4074, comes back as 39904200 and 116407400.
        assertEquals(39904200, me.getLatitudeE6());
        assertEquals(116407400, me.getLongitudeE6());
    }

    // ---- job 7: book a room ----

    @Test
    public void bookingTwoRoomsWithFrequentGuestsAndArrivalTimeCreatesTheOrder() throws Exception {
        Activity d = open(search(), 0);
        login("6000007");
        Activity b = book(d, 1); // 大床房 358
        // In the room-count picker, row r means r + 1 rooms, so row 1 asks for two rooms and adds
        // a second name field.
        pick(b, R.id.ht_booking_select_room_number, 1);
        assertEquals(2, names(b).getChildCount());
        String s = AppRun.screen(b);
        // Two rooms at 358 cost 716, and two cash backs of 29 make 58.
        assertTrue(s, s.contains("2间\n × \n共1晚\n总价\n¥\n716\n返利\n¥\n58\n提交订单"));
        b.findViewById(R.id.ht_booking_select_customer).performClick();
        // getNextStartedActivity takes the intent off the queue, so AppRun.open builds the picker
        // from it and returnTo can hand its result back.
        Intent started = shadowOf(b).getNextStartedActivity();
        Activity guests = AppRun.open(started);
        ListView gl = (ListView) guests.findViewById(R.id.ht_my_guest_list);
        AppRun.await(() -> gl.getChildCount() == 2);
        // Both stored guests are ticked before confirming; they fill the name fields in list
        // order.
        gl.performItemClick(gl.getChildAt(0), 0, 0);
        gl.performItemClick(gl.getChildAt(1), 1, 1);
        guests.findViewById(R.id.ht_title_bar_right).performClick();
        AppRun.returnTo(b, guests, started);
        assertEquals("张三", ((TextView) names(b).getChildAt(0)).getText().toString());
        assertEquals("李四", ((TextView) names(b).getChildAt(1)).getText().toString());
        // Slot row 1 is 18:00 - 22:00 in the list checked in the guarantee test below; for this
        // room that slot needs no guarantee.
        pick(b, R.id.ht_booking_select_arrive_time, 1);
        assertTrue(AppRun.screen(b).contains("18:00 - 22:00\n联系人手机"));
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340007");
        Activity ok = submit(b, R.id.ht_booking_next_step);
        assertTrue(ok instanceof OrderSuccessActivity);
        String order = created("6000007");
        // Prices are sent in cents (716 becomes 71600); the contact name is the first guest; the
        // arrival is today at the start of the slot; and danbao is empty because there is no
        // guarantee.
        for (String t : new String[] {"sHotelID=10001", "sRoomTypeID=2", "uiRoomAmount=2", "uiTotalPrice=71600",
                "uiGuaranteeFee=0", "sRoomGuestNames0=张三", "sRoomGuestNames1=李四", "sContactName=张三",
                "sContactMobile=13912340007", "tsArrivalEarly=" + new SimpleDateFormat("yyyy-MM-dd")
                        .format(Calendar.getInstance().getTime()) + " 18:00", "danbao=&"}) {
            assertTrue(order, order.contains(t));
        }
    }

    /**
     * At 588.8 a night, the total must reach the server as 58880 cents with no rounding.
     */
    @Test
    public void aPriceWithCentsIsSentToTheCent() throws Exception {
        Activity d = open(search(), 8); // 北京丽泽商务酒店: 588.8 a night
        login("6000217");
        Activity b = book(d, 0);
        ((TextView) names(b).getChildAt(0)).setText("孙七");
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340217");
        submit(b, R.id.ht_booking_next_step);
        // The trailing & pins the whole value, so a longer number such as 588800 would not match.
        assertTrue(created("6000217"), created("6000217").contains("uiTotalPrice=58880&"));
    }

    @Test
    public void guestPickerLeftWhileLoadingLoadsTheGuestsOnReturn() throws Exception {
        Activity d = open(search(), 0);
        login("6000221");
        Activity b = book(d, 0);
        b.findViewById(R.id.ht_booking_select_customer).performClick();
        Intent started = shadowOf(b).getNextStartedActivity();
        ActivityController<SelectGuestActivity> c;
        // The guest picker is built and then stopped while the failing reply is held, so its first
        // load cannot finish normally.
        try (AutoCloseable held = AppRun.failing("myguest/list.fcg", "{\"iRet\":-1}", new CountDownLatch(1))) {
            c = Robolectric.buildActivity(SelectGuestActivity.class, started).setup();
            c.pause().stop(); // the user leaves while the list loads
        }
        // Coming back to the picker after the block closes must load the two guests and enable the
        // confirm button.
        c.restart().resume();
        ListView gl = (ListView) c.get().findViewById(R.id.ht_my_guest_list);
        AppRun.await(() -> gl.getChildCount() == 2);
        assertTrue(c.get().findViewById(R.id.ht_title_bar_right).isEnabled());
    }

    @Test
    public void nameAndPhoneChecksShowTheirMessagesAndSendNothing() throws Exception {
        Activity d = open(search(), 0);
        login("6000017");
        Activity b = book(d, 0);
        TextView name = (TextView) names(b).getChildAt(0);
        TextView phone = (TextView) b.findViewById(R.id.ht_booking_phone_number);
        // Each case is a name, a phone and the alert title expected for it: empty name, a name
        // with '#', empty phone, a seven-digit phone, and an eleven-digit phone starting 170.
        String[][] cases = {{"", "13912340017", "请输入入住人姓名"}, {"张三#", "13912340017", "入住人姓名无效，请重新输入"},
            {"张三", "", "请输入联系人手机号码"}, {"张三", "1391234", "手机号码格式不正确"},
            {"张三", "17012340017", "手机号码格式不正确"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            b.findViewById(R.id.ht_booking_next_step).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[2], shadowOf(dialog).getTitle().toString());
            // Closing each alert with its positive button clears it before the next case.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // No screen was started and no order body arrived for this uin, so every check stopped the
        // booking on the device.
        assertEquals(null, shadowOf(b).getNextStartedActivity());
        assertEquals(null, created("6000017"));
    }

    @Test
    public void refusedOrderShowsTheMessageOfItsCode() throws Exception {
        Activity d = open(search(), 0);
        login("6000027");
        Activity b = book(d, 0);
        ((TextView) names(b).getChildAt(0)).setText("张三");
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340027");
        // The server refuses with code 1; the toast text comes from that code, not from the msg
        // field.
        try (AutoCloseable full = AppRun.failing("order/create.fcg", "{\"ret\":1,\"msg\":\"full\"}")) {
            b.findViewById(R.id.ht_booking_next_step).performClick();
            // The wait sits inside the block, so the refusal is the reply the click gets.
            AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("订单提交失败,房间已满，请选择其他房型", ShadowToast.getTextOfLatestToast());
        // The booking form stays open so the user can pick another room.
        assertFalse(b.isFinishing());
    }

    @Test
    public void bookWithoutLoginGoesThroughLoginFirst() throws Exception {
        Activity d = open(search(), 0);
        // Signing out makes the booking button open the login screen instead of the form.
        LoginManager.getInstance().logout();
        rooms(d).getChildAt(0).findViewById(R.id.ht_roomtype_booking).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        Activity login = AppRun.open(started);
        assertTrue(login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.qq)).setText("6000037");
        ((TextView) login.findViewById(R.id.pwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.await(() -> login.isFinishing());
        // Once login has finished, returning its result to the detail screen lets the booking form
        // open for the same hotel.
        AppRun.returnTo(d, login, started);
        Activity b = AppRun.next(d);
        assertTrue(b instanceof BookingRoomActivity);
        assertTrue(AppRun.screen(b).contains("北京王府井如家酒店\n"));
        // The account in LoginManager is the one typed on the login screen.
        assertEquals("6000037", LoginManager.getInstance().getAccount().getUin());
    }

    // ---- job 8: guarantee with a credit card ----

    @Test
    public void lateArrivalGuaranteeEncryptsTheCardAndTheServerCreatesTheOrder() throws Exception {
        Activity d = open(search(), 0);
        login("6000008");
        Activity b = book(d, 1); // 大床房: arrival after 22:00 needs a guarantee of the first night
        // Slot row 2 is the one after 22:00, so this room now needs a guarantee and the submit
        // button opens the guarantee form.
        pick(b, R.id.ht_booking_select_arrive_time, 2);
        ((TextView) names(b).getChildAt(0)).setText("王五");
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340008");
        Activity g = submit(b, R.id.ht_booking_next_step);
        assertTrue(g instanceof OrderGaranteeActivity);
        // The guarantee is the first night of one 大床房, 358.
        assertTrue(AppRun.screen(g).contains("担保金额(¥358)"));
        // An expiry two years ahead is valid.
        card(g, Calendar.getInstance().get(Calendar.YEAR) + 2);
        Activity ok = submit(g, R.id.ht_booking);
        assertTrue(ok instanceof OrderSuccessActivity);
        String order = created("6000008");
        // 358 is sent as 35800 cents.
        assertTrue(order, order.contains("uiGuaranteeFee=35800&"));
        // danbao must now be a long base64 value of 300 or more characters, the encrypted card
        // data, and not the plain card number.
        assertTrue(order, order.matches(".*&danbao=[A-Za-z0-9+/]{300,}=*&.*"));
    }

    @Test
    public void cardChecksShowTheirMessagesAndTheServerRefusesAnExpiredCard() throws Exception {
        Activity d = open(search(), 0);
        login("6000018");
        // Slot row 1 after 18:00 is enough to need a guarantee for this room type.
        Activity b = book(d, 2); // 豪华套房: arrival after 18:00 needs a guarantee of the whole stay
        pick(b, R.id.ht_booking_select_arrive_time, 1);
        ((TextView) names(b).getChildAt(0)).setText("王五");
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340018");
        Activity g = submit(b, R.id.ht_booking_next_step);
        // Each case fills the four form fields and names the toast expected; the checks run in
        // form order and stop at the first one that fails.
        String[][] cases = {{"", "", "", "", "请输入信用卡号"}, {"4111111111111111", "", "", "", "请输入验证码"},
            {"4111111111111111", "12", "", "", "验证码应为3位数字"}, {"4111111111111111", "123", "", "", "请输入持卡人姓名"},
            {"4111111111111111", "123", "WANG WU", "", "请输入证件号码"}};
        for (String[] c : cases) {
            ((TextView) g.findViewById(R.id.ht_visa_card_no_value)).setText(c[0]);
            ((TextView) g.findViewById(R.id.ht_verification_code_value)).setText(c[1]);
            ((TextView) g.findViewById(R.id.ht_visa_user_name_value)).setText(c[2]);
            ((TextView) g.findViewById(R.id.htcertificate_card_no_value)).setText(c[3]);
            g.findViewById(R.id.ht_booking).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) g.findViewById(R.id.ht_visa_user_name_value)).setText("WANG#WU");
        g.findViewById(R.id.ht_booking).performClick();
        assertEquals("持卡人姓名含有非法字符", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // card() refills every field, including a valid holder, with an expiry last year, so only
        // the date is wrong.
        card(g, Calendar.getInstance().get(Calendar.YEAR) - 1);
        g.findViewById(R.id.ht_booking).performClick();
        AppRun.await(() -> "预订失败,信用卡有效期无效".equals(ShadowToast.getTextOfLatestToast()));
        // No order body exists for this uin and no screen was opened, so the refusal left nothing
        // behind.
        assertEquals(null, created("6000018"));
        assertEquals(null, shadowOf(g).getNextStartedActivity());
    }

    // ---- job 9: order success ----

    @Test
    public void successShowsCashBackOpensTheOrderAndGoesHome() throws Exception {
        Activity d = open(search(), 0);
        login("6000009");
        Activity b = book(d, 0);
        ((TextView) names(b).getChildAt(0)).setText("赵六");
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340009");
        Activity ok = submit(b, R.id.ht_booking_next_step);
        // The booking form finishes once the success screen opens.
        assertTrue(b.isFinishing());
        // The cash back shown is the 24 of the booked 标准间.
        assertTrue(AppRun.screen(ok).contains("预订成功\n您的订单已提交成功\n确认结果将以短信通知，请留意\n离店后可获得返利¥24"));
        ok.findViewById(R.id.ht_order_success_view).performClick();
        Activity detail = AppRun.next(ok);
        assertTrue(detail instanceof MyOrderDetailActivity);
        AppRun.await(() -> AppRun.screen(detail).contains("赵六\n联系手机\n13912340009"));
        // The title bar's right button leaves the order flow for the search screen and finishes
        // the success screen.
        ok.findViewById(R.id.ht_title_bar_right).performClick();
        assertTrue(AppRun.next(ok) instanceof NormalBookingActivity);
        assertTrue(ok.isFinishing());
    }

    // ---- faults ----

    @Test
    public void guaranteeFollowsTheChosenSlotAndRoomCountNotEverySlot() throws Exception {
        Activity d = open(search(), 0);
        login("6000010");
        Activity b = book(d, 1); // 大床房: only arrival after 22:00 needs a guarantee
        // Without a guarantee the submit button reads "提交订单"; it changes to "信用卡担保" when one is
        // needed.
        assertEquals("提交订单", ((TextView) b.findViewById(R.id.ht_booking_next_step)).getText().toString());
        assertFalse(b.findViewById(R.id.ht_order_confirm_need_garantee).isShown());
        // Row 4 means five rooms, which still needs no guarantee for this room type.
        pick(b, R.id.ht_booking_select_room_number, 4);
        assertFalse(b.findViewById(R.id.ht_order_confirm_need_garantee).isShown());
        // The slot list marks only the 22:00 slot as needing a guarantee, and picking it shows the
        // notice.
        Activity slots = pick(b, R.id.ht_booking_select_arrive_time, 2);
        assertTrue(AppRun.screen(slots).contains(
                "14:00 - 18:00\n18:00 - 22:00\n22:00 - 次日06:00(需担保)"));
        assertTrue(b.findViewById(R.id.ht_order_confirm_need_garantee).isShown());
        assertEquals("信用卡担保", ((TextView) b.findViewById(R.id.ht_booking_next_step)).getText().toString());
    }

    @Test
    public void phoneIsPickedFromTheHistory() throws Exception {
        Activity d = open(search(), 0);
        login("6000011");
        // The history is one comma-separated string, and the picker lists its numbers in that
        // order.
        AppPreference.getInstance().saveContactPhoneNos("13912340011,18612340011"); // left by earlier bookings
        Activity b = book(d, 0);
        // Row 1 is the second number, which fills the phone field.
        Activity phones = pick(b, R.id.ht_booking_select_customer_phone, 1);
        assertTrue(AppRun.screen(phones).contains("联系人手机\n13912340011\n18612340011"));
        assertEquals("18612340011", ((TextView) b.findViewById(R.id.ht_booking_phone_number)).getText().toString());
    }

    @Test
    public void guaranteeFeeSentIsTheOneShownForEveryRoom() throws Exception {
        Activity d = open(search(), 0);
        login("6000012");
        // Row 2 of the count picker is three rooms, so three name fields are filled below.
        Activity b = book(d, 0); // 标准间 298: three rooms need a guarantee of the first night
        pick(b, R.id.ht_booking_select_room_number, 2);
        for (int i = 0; i < 3; i++) {
            ((TextView) names(b).getChildAt(i)).setText("客人" + i);
        }
        ((TextView) b.findViewById(R.id.ht_booking_phone_number)).setText("13912340012");
        // The switch turns the guarantee on, and its fee is shown next to it.
        b.findViewById(R.id.ht_switch_need_garantee).performClick();
        // One night for each of three rooms: 3 × 298 = 894.
        assertTrue(AppRun.screen(b).contains("(¥894)"));
        Activity g = submit(b, R.id.ht_booking_next_step);
        assertTrue(AppRun.screen(g).contains("担保金额(¥894)"));
        card(g, Calendar.getInstance().get(Calendar.YEAR) + 1);
        submit(g, R.id.ht_booking);
        // The fee sent matches the 894 shown, in cents.
        assertTrue(created("6000012").contains("uiGuaranteeFee=89400&"));
    }

    @Test
    public void nullReplyShowsTheErrorPanelOfTheTabShowing() throws Exception {
        Activity c = comments(open(search(), 0));
        ListView good = (ListView) c.findViewById(R.id.ht_hotel_comment_list_good);
        // The good tab must finish loading first, so the failing reply meets only the middle tab's
        // request.
        AppRun.await(() -> good.getFooterViewsCount() == 1);
        View retry = c.findViewById(R.id.ht_error_msg_try_again_middle);
        // Only requests containing type=3 fail, which here is the middle tab's list.
        try (AutoCloseable busy = AppRun.failing("type=3", "{\"ret\":-1}")) {
            c.findViewById(R.id.comment_middle_layout).performClick();
            AppRun.await(() -> retry.isShown());
        }
        assertTrue(AppRun.screen(c).contains("系统繁忙，请稍后再试"));
        // Retrying after the block closes loads the middle comments and hides the panel.
        retry.performClick();
        AppRun.await(() -> AppRun.screen(c).contains("阿飞\n2026-08-01\n一般，隔音差些"));
        assertFalse(retry.isShown());
    }

    @Test
    public void galleryTapShowsOrHidesTheTopBar() throws Exception {
        Activity g = gallery(open(search(), 0));
        View gallery = g.findViewById(R.id.ht_hotel_image_gallery);
        View bar = g.findViewById(R.id.ht_hotel_gallery_top_bar);
        // The first tap in the centre hides the top bar, and the second brings it back.
        tap(gallery, gallery.getWidth() / 2, gallery.getHeight() / 2);
        assertFalse(bar.isShown());
        tap(gallery, gallery.getWidth() / 2, gallery.getHeight() / 2);
        assertTrue(bar.isShown());
    }

    // ---- helpers ----

    /** Main screen, 北京 from the city list, search: the hotel list once its rows show. */
    private static Activity search() {
        Activity main = AppRun.start();
        main.findViewById(R.id.select_city).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity cities = AppRun.open(started);
        ListView list = (ListView) cities.findViewById(R.id.select_city_list_view);
        AppRun.await(() -> list.getAdapter() != null);
        // Group rows are headers, so only a non-group row with city code 0101 is taken, and the
        // loop stops at the first match.
        for (int i = 0; i < list.getCount(); i++) {
            CityListBean c = (CityListBean) list.getAdapter().getItem(i);
            if (!c.isIsGroup() && "0101".equals(c.getCityNameBean().getCityCode())) {
                // getView builds the row from the adapter, so the row does not need to be on
                // screen.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                break;
            }
        }
        AppRun.returnTo(main, cities, started);
        main.findViewById(R.id.query_normal_btn).performClick();
        Activity hotels = AppRun.next(main);
        ListView rows = (ListView) hotels.findViewById(R.id.list_hotel_view);
        // More than three rows lets the tests open row 3 by index.
        AppRun.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 3);
        return hotels;
    }

    /** Taps the list row (10001, 10002... in the data's order) and returns the detail screen. */
    private static Activity open(Activity list, int row) {
        ListView rows = (ListView) list.findViewById(R.id.list_hotel_view);
        // The row view comes from the adapter, so any index the adapter holds can be clicked.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity d = AppRun.next(list);
        // Either outcome ends the wait, so a test that makes the room load fail also gets its
        // screen back.
        AppRun.await(() -> rooms(d).getAdapter() != null || d.findViewById(R.id.ht_error_msg_try_again).isShown());
        return d;
    }

    private static ListView rooms(Activity d) {
        return (ListView) d.findViewById(R.id.ht_hotel_roomtype_list);
    }

    private static ViewGroup names(Activity b) {
        return (ViewGroup) b.findViewById(R.id.ht_booking_customer_name_input);
    }

    private static Activity comments(Activity d) {
        d.findViewById(R.id.ht_good_comment_rate_layout).performClick();
        return AppRun.next(d);
    }

    private static Activity gallery(Activity d) {
        d.findViewById(R.id.ht_hotel_photo).performClick();
        // peekNextStartedActivity leaves the intent queued for AppRun.next to take once it exists.
        AppRun.await(() -> shadowOf(d).peekNextStartedActivity() != null);
        Activity g = AppRun.next(d);
        assertTrue(g instanceof HotelDetailImagesGalleryActivity);
        return g;
    }

    /** Signs in as LoginView does: the sign-in SDK's password exchange, then LoginManager's listener. */
    private static void login(String uin) {
        // GetStWithPasswd fills sig, and its _lsKey becomes the key of the account handed to the
        // listener.
        WUserSigInfo sig = new WUserSigInfo();
        new WtloginHelper().GetStWithPasswd(uin, LoginManager.getInstance().getAppId(), "secret", sig, 1);
        // Calling the manager's own listener puts LoginManager in the same signed-in state as the
        // login screen does.
        LoginManager.getInstance().getManagerListener().onLoginSuccess(
                new WtAccount(uin, "", uin, new String(sig._lsKey)));
    }

    private static Activity book(Activity d, int row) {
        // getChildAt only reaches rows already laid out, so it waits until the wanted row exists.
        AppRun.await(() -> rooms(d).getChildCount() > row);
        rooms(d).getChildAt(row).findViewById(R.id.ht_roomtype_booking).performClick();
        return AppRun.next(d);
    }

    /** Opens the list picker that the view starts, taps its row and hands the result back. */
    private static Activity pick(Activity from, int viewId, int row) {
        from.findViewById(viewId).performClick();
        Intent started = shadowOf(from).getNextStartedActivity();
        Activity picker = AppRun.open(started);
        ListView list = (ListView) picker.findViewById(R.id.select_string_list_view);
        // The clicked row is the value handed back to the calling screen through returnTo.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppRun.returnTo(from, picker, started);
        // The picker is returned so callers can check the options it showed.
        return picker;
    }

    /** Presses the button and returns the screen it opens once the server has answered. */
    private static Activity submit(Activity a, int button) {
        a.findViewById(button).performClick();
        // Peeking does not take the intent off the queue, so AppRun.next can still take it.
        AppRun.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return AppRun.next(a);
    }

    /** Fills the guarantee form: card, CVV, holder, expiry (March of year) and a passport. */
    private static void card(Activity g, int year) {
        ((TextView) g.findViewById(R.id.ht_visa_card_no_value)).setText("4111111111111111");
        ((TextView) g.findViewById(R.id.ht_verification_code_value)).setText("123");
        ((TextView) g.findViewById(R.id.ht_visa_user_name_value)).setText("WANG WU");
        g.findViewById(R.id.ht_select_valid_period).performClick();
        // The expiry field opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog expiry = (DatePickerDialog) ShadowDialog.getLatestDialog();
        expiry.getDatePicker().updateDate(year, Calendar.MARCH, 1);
        expiry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form only shows the chosen month after the dialog closes.
        AppRun.await(() -> !expiry.isShowing());
        assertTrue(AppRun.screen(g).contains(year + "年3月"));
        // Certificate row 1 is the passport, as the next check confirms.
        pick(g, R.id.ht_select_certificate_type, 1);
        assertTrue(AppRun.screen(g).contains("证件类型\n护照"));
        ((TextView) g.findViewById(R.id.htcertificate_card_no_value)).setText("E12345678");
    }

    /** The last order body the server accepted for the uin, decoded, or null. */
    private static String created(String uin) throws Exception {
        String found = null;
        // Every body for this uin is read, so a later order replaces an earlier one and the last
        // one wins.
        for (String body : HotelServer.received("/app-bin/hotel/order/create.fcg")) {
            // The & on both sides keeps one uin from matching inside a longer one, so 6000017 does
            // not match 60000170.
            if (body.contains("&uin=" + uin + "&")) {
                found = URLDecoder.decode(body, "UTF-8");
            }
        }
        return found;
    }

    /** Taps the grid cell of from and, if to differs, drags from there to its cell. */
    private static void touch(View grid, Calendar from, Calendar to) {
        // The grid is seven columns wide, so w is one cell's width.
        int w = grid.getWidth() / 7;
        long t = SystemClock.uptimeMillis();
        int[] a = cell(from, w), b = cell(to, w);
        // Down, move and up are sent 20 ms apart, all with the same down time, as one gesture;
        // when from and to are the same cell it stays a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    /** Centre of a day's cell on the page of this month. */
    private static int[] cell(Calendar day, int w) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DATE, 1);
        // MonthDisplayHelper gives the column of the 1st of this month, counted from Sunday by
        // default.
        MonthDisplayHelper page = new MonthDisplayHelper(first.get(Calendar.YEAR), first.get(Calendar.MONTH));
        // Days since the 1st are rounded because both dates keep the current time of day, and a
        // clock change would leave an hour off a whole day.
        int index = page.getOffset() + (int) Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
        // Cells are laid out w + 1 pixels apart; for example, with an offset of 3, day 10 gives
        // index 12, column 5 and row 1, so with w = 100 the centre is (555, 151).
        return new int[] {index % 7 * (w + 1) + w / 2, index / 7 * (w + 1) + w / 2};
    }

    private static void tap(View v, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a short tap, not a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
