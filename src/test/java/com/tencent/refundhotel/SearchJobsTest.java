/*
 * Drives the hotel search app's screens under Robolectric the way a user would, and checks what
 * each screen shows. Each test starts the main screen through AppRun, clicks, touches and types
 * into views, follows the screens it opens with child and AppRun.returnTo, and asserts on the
 * visible text tree, saved preferences, dialogs and started intents. The helpers share two static
 * fields: started holds the intent that child opened last, and saved holds the network info that
 * network(false) took away. Before each test newProcess clears the LBSManager singleton, and after
 * each test restore also resets preferences, the network and the proxy properties. Network faults
 * come from pointing the JVM HTTP proxy at a local server that fails or at a port nobody listens
 * on.
 */
package com.tencent.refundhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.elife.net.NetUtils;
import com.tencent.refundhotel.activity.HotelDetailRoomTypeActivity;
import com.tencent.refundhotel.activity.ListHotelActivity;
import com.tencent.refundhotel.activity.LoginActivity;
import com.tencent.refundhotel.activity.MoreActivity;
import com.tencent.refundhotel.activity.SelectBrandActivity;
import com.tencent.refundhotel.activity.SelectCityActivity;
import com.tencent.refundhotel.bean.HotelDetailBean;
import com.tencent.refundhotel.utils.LBSManager;
import com.tencent.refundhotel.widget.HotelProgressDialog;
import com.tencent.refundhotel.widget.calendar.GridFrame;
import com.tencent.refundhotel.widget.calendar.GridItemView;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Written only by child and read by the AppRun.returnTo calls that follow it, so each returnTo
     * must come after the child call for the same screen; a later child call overwrites it.
     */
    private static Intent started;

    /** A new process has no position fix yet: the location manager is a process-wide singleton. */
    @Before
    public void newProcess() {
        // Sets the static field to null by reflection, so the next LBSManager.getInstance() call
        // cannot hand back an instance that an earlier test fed a location to.
        ReflectionHelpers.setStaticField(LBSManager.class, "mInstance", null);
    }

    @After
    public void restore() {
        // Clears the singleton again so the fix left by a test that called locate is not carried
        // over.
        newProcess();
        AppPreference p = AppPreference.getInstance();
        // Resets the view type to "0", because job8 saves "1" and a new list screen opens in the
        // saved type.
        p.saveViewTypeId("0");
        // job13 closes both hints and checks that they stay closed, so they are switched back on
        // here for the other tests.
        p.saveShowRefundHint(true);
        p.saveShowLocationHint(true);
        // Restores only when network(false) saved something, so this does nothing in tests that
        // never took the network away.
        network(true);
        // The proxy properties apply to the whole JVM; if they were left set, every later test's
        // HTTP would go to a failing or closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // ---- helpers: a user's taps, touches and reading ----

    /** Opens the screen that the activity started last, keeping its intent in started. */
    private static <T extends Activity> T child(Activity from) {
        // The intent is only peeked here, and AppRun.next then opens the activity; keeping it in
        // started lets a later AppRun.returnTo deliver the child's result to its parent.
        started = shadowOf(from).peekNextStartedActivity();
        // Because of erasure the cast does no check here; a wrong screen type fails with a
        // ClassCastException where the caller assigns the result to a concrete type.
        @SuppressWarnings("unchecked")
        T a = (T) AppRun.next(from);
        return a;
    }

    private static Activity click(Activity a, int id) {
        // performClick runs the click listener at once; returning the activity lets calls nest, as
        // in child(click(main, id)).
        a.findViewById(id).performClick();
        return a;
    }

    /** The texts of a view and its shown children, one a line. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only a VISIBLE view counts, and a hidden view hides its whole subtree, so GONE hints and
        // panels never show up in the text.
        if (v.getVisibility() == View.VISIBLE) {
            // Empty TextViews are skipped, so blank labels add no empty lines; EditTexts and
            // Buttons are TextViews too and count. A row with a name, an empty label and a price
            // reads "name\nprice\n".
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                sb.append(((TextView) v).getText()).append('\n');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    // Walks depth-first in child order, so the lines follow the layout's order.
                    sb.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** The shown text view with exactly this text under root, or null. */
    private static TextView find(View root, String text) {
        // Hidden subtrees are never searched, the same rule texts uses.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; with duplicates, the first one found depth-first
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        // Waits until the text shows up (grids fill after loading) and then looks the view up
        // again to click it; if the text never shows, the failure comes from AppRun.await.
        AppRun.await(() -> find(root, text) != null);
        find(root, text).performClick();
        AppRun.await(() -> true);
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row whose texts contain the text, scrolling to it. */
    private static void tapRow(ListView list, String text) {
        // Waits for an adapter and at least one row that has been laid out, because before layout
        // getChildAt returns null for every position.
        AppRun.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        for (int pos = 0; pos < list.getCount(); pos++) {
            // setSelection scrolls the position into view and the idle lays it out. ListView keeps
            // views only for visible rows, so the child index is pos minus the first visible
            // position: pos 12 with row 10 at the top is child 2.
            list.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getChildAt(pos - list.getFirstVisiblePosition());
            // A row that has not been laid out yet comes back null and is passed over; the loop
            // moves on to the next position.
            if (row != null && texts(row).contains(text)) {
                // Passes the position and its id to the item click listener, as a real tap on the
                // row would.
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                AppRun.await(() -> true);
                return;
            }
        }
        // The message lists the visible texts, to show what was there in place of the wanted row.
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    private static void touch(View v, int action, float x, float y) {
        // Uses the same time for down time and event time, with meta state 0; the event is
        // recycled right after dispatch and must not be kept.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Taps a view at its centre, with coordinates in its parent. */
    private static void tapAt(ViewGroup parent, View v) {
        // Coordinates are in the parent's space because the events go to the parent, which
        // hit-tests them down to the child: a child with left 100 and width 40 is hit at x 120.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_UP, x, y);
        AppRun.await(() -> true);
    }

    /** Scrolls to the end of the hotel list and taps its "more" footer. */
    private static void more(Activity list) {
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        // The last adapter position is the footer; after the idle the footer is the last laid-out
        // child.
        v.setSelection(v.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = v.getChildAt(v.getChildCount() - 1);
        assertTrue(texts(footer), texts(footer).contains("更多酒店"));
        // Not awaited: callers wait for the row count to grow.
        footer.performClick();
    }

    private static Activity pickCity(Activity main, String name) {
        // The city picker opens from the main screen, and its result reaches main only through the
        // returnTo call below.
        Activity city = child(click(main, R.id.select_city));
        tapRow((ListView) city.findViewById(R.id.select_city_list_view), name);
        AppRun.returnTo(main, city, started);
        return main;
    }

    private static ListHotelActivity search(Activity main, int button) {
        ListHotelActivity list = child(click(main, button));
        // Returns only when the list has finished loading, whether it ended in rows, no data or a
        // failure.
        AppRun.await(() -> loaded(list));
        return list;
    }

    /** The list screen is done loading: its panel hides or shows a result icon. */
    private static boolean loaded(Activity list) {
        // True when the error panel is hidden (rows are shown) or when it shows its icon (no data
        // or failure). While the panel is shown without the icon, the load is still running and
        // this is false.
        return list.findViewById(R.id.ht_error_msg_layout).getVisibility() != View.VISIBLE
                || list.findViewById(R.id.ht_my_error_msg_icon).getVisibility() == View.VISIBLE;
    }

    private static int rows(Activity list) {
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        // The footer makes the ListView wrap its adapter, and the wrapped count leaves the footer
        // out: 25 hotels plus the footer give getCount 26 but rows 25.
        return v.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) v.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(Activity list, int pos) {
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        // getView with a null convertView builds a new row off-screen, so this also reads rows
        // that are not visible, such as row 29.
        return texts(v.getAdapter().getView(pos, null, v));
    }

    /** The price pins (and the destination pin, which has no text) on the map. */
    private static String pins(Activity list) {
        // Each price pin adds one line; the destination pin has no text, so texts skips it.
        return texts(list.findViewById(R.id.list_hotel_mapView));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In the list's settings popup, opens an item's page and picks a row there. */
    private static void setting(Activity list, int item, String choice) {
        // The popup is opened only when it is not already showing, so several setting calls can
        // change several items in one session before closeSettings.
        if (popup() == null || !popup().isShowing()) {
            click(list, R.id.ht_setting);
        }
        View root = popup().getContentView();
        root.findViewById(item).performClick();
        AppRun.await(() -> true);
        // The flipper's second child (index 1) is the choice page that the item click filled; its
        // list holds the rows to pick from.
        ListView page = (ListView) ((ViewGroup) root.findViewById(R.id.setting_flipper))
                .getChildAt(1).findViewById(R.id.select_list_view);
        tapRow(page, choice);
    }

    private static void closeSettings(Activity list) {
        // Closing the popup is what starts the reload with the new settings, so the helper waits
        // for the list to finish loading.
        popup().getContentView().findViewById(R.id.dismiss_setting).performClick();
        AppRun.await(() -> loaded(list));
    }

    /** The device is at lat/lon in the given city, as LocationManager and Geocoder tell it. */
    private static void locate(double lat, double lon, String city, String district) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Reaches the engine's Geocoder by reflection, so that its shadow answers reverse lookups
        // with the chosen city and district.
        Object engine = ReflectionHelpers.getField(LBSManager.getInstance(), "mLBSEngine");
        Geocoder geocoder = ReflectionHelpers.getField(engine, "mGeocoder");
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setSubLocality(district);
        a.setThoroughfare("");
        shadowOf(geocoder).setFromLocation(Arrays.asList(a));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // The fix carries the current time, so it is not older than the moment of the test.
        l.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the listeners registered with the shadow
        // LocationManager.
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // Waits until LBSManager holds a fix with exactly this latitude; an exact double compare
        // works because the same value is passed through unchanged.
        AppRun.await(() -> LBSManager.getInstance().getGPSData() != null
                && LBSManager.getInstance().getGPSData().getLat() == lat);
    }

    private static NetworkInfo saved;

    /** Takes the network away (or gives it back) as NetUtils sees it. */
    private static void network(boolean on) {
        // Uses the ConnectivityManager that NetUtils keeps in its static field, so the app's own
        // network check sees the change.
        ConnectivityManager cm = ReflectionHelpers.getStaticField(NetUtils.class, "mConnectManager");
        if (!on) {
            saved = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (saved != null) {
            shadowOf(cm).setActiveNetworkInfo(saved);
            saved = null;
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** A question is showing, not the progress dialog. */
    private static boolean asked() {
        // A HotelProgressDialog is excluded, so a loading dialog does not count as a question
        // waiting for an answer.
        return dialog() != null && dialog().isShowing() && !(dialog() instanceof HotelProgressDialog);
    }

    private static String today(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Returns the date so many days from today as yyyy-MM-dd; callers use substring(5) to get
        // the "MM-dd" part that the screens show.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- jobs ----

    @Test
    public void job1PickCityFromGroupedListWithIndexAndResetConditions() {
        // Sets a district and a brand first, so the city change below has conditions to reset.
        Activity main = pickCity(AppRun.start(), "北京");
        Activity pos = child(click(main, R.id.normal_positon_select));
        tap(pos, "朝阳区");
        click(pos, R.id.ht_title_bar_right);
        AppRun.returnTo(main, pos, started);
        Activity adv = child(click(main, R.id.normal_advanced_query));
        tap(adv, "7天");
        click(adv, R.id.ht_title_bar_right);
        AppRun.returnTo(main, adv, started);
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("朝阳区\n推荐排序,7天\n"));

        Activity city = child(click(main, R.id.select_city));
        ListView list = (ListView) city.findViewById(R.id.select_city_list_view);
        AppRun.await(() -> list.getChildCount() > 0);
        // The list starts with the nearby entry and the hot cities section, then letter groups in
        // which each letter header is its own row.
        assertTrue(texts(list), texts(list).startsWith("我的附近\n热门城市\n北京\n上海\nB\n北京\nG\n广州\n"));
        View bar = city.findViewById(R.id.select_city_side_bar);
        // The side bar has 27 equal slots: the hot section, then A to Z. S is slot 19 counting
        // from 0, and its centre lies at 19.5/27 of the height.
        touch(bar, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 19.5f / 27); // "S" of 热门,A..Z
        // Positions 0 to 7 are the rows checked above, so the S group starts at 8.
        assertEquals(8, list.getSelectedItemPosition());
        tapRow(list, "上海");
        AppRun.returnTo(main, city, started);
        // another city: district and business area are cleared, a brand it lacks is dropped
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("上海\n"));
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("位置选择\n更多搜索条件\n"));
        // The saved city code changes with the picked city, not only the text on the screen.
        assertEquals("0201", AppPreference.getInstance().getCity().getCityCode());
    }

    /** The calendar cell of the day so many days from today: the first enabled cell of its number. */
    private static View cell(GridFrame grid, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        String day = "" + c.get(Calendar.DATE);
        // Picks the first enabled cell with this day number and skips disabled ones, such as past
        // days that carry the same number.
        for (int i = 0; i < grid.getChildCount(); i++) {
            GridItemView v = (GridItemView) grid.getChildAt(i);
            if (!v.isDisable() && texts(v).equals(day + "\n")) {
                return v;
            }
        }
        throw new AssertionError(day);
    }

    @Test
    public void job2CalendarTapPicksOneNightAndDragSeveral() {
        Activity main = AppRun.start();
        click(main, R.id.normal_check_date);
        View root = popup().getContentView();
        GridFrame grid = (GridFrame) root.findViewById(R.id.frame);
        AppRun.await(() -> grid.getWidth() > 0);
        // A single tap on the cell two days ahead picks one night.
        tapAt(grid, cell(grid, 2));
        assertEquals("入住1晚", ((TextView) root.findViewById(R.id.txt_chosen_tips)).getText().toString());
        View from = cell(grid, 2), to = cell(grid, 5);
        // Dragging from day +2 to day +5 picks 5 - 2 = 3 nights.
        touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5);
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5);
        assertEquals("入住3晚", ((TextView) root.findViewById(R.id.txt_chosen_tips)).getText().toString());
        root.findViewById(R.id.btn_ok).performClick();
        String screen = AppRun.screen(main);
        // The main screen shows the check-in date as MM-dd followed by the number of nights.
        assertTrue(screen, screen.contains(today(2).substring(5) + "\n共3晚\n"));
        assertEquals(today(2), AppPreference.getInstance().getCheckInDate());
        assertEquals(today(5), AppPreference.getInstance().getCheckOutDate());
    }

    @Test
    public void job3PriceSliderBoundsTheSearch() {
        Activity main = pickCity(AppRun.start(), "北京");
        ViewGroup slider = (ViewGroup) main.findViewById(R.id.price_slide_drawer);
        // The 600 label is found by its text and tapped at its centre inside the slider.
        tapAt(slider, find(slider, "600")); // the right handle jumps to the 600 node
        // After the move the labels end with no upper limit, 0 and 600.
        assertTrue(texts(slider), texts(slider).endsWith("不限\n0\n600\n"));
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(7, rows(list)); // the nine Beijing hotels less the two above 600
        for (int i = 0; i < 7; i++) {
            String row = rowText(list, i);
            // A row reads name, area, rating, currency sign, price, so index 4 is the price.
            assertTrue(row, Integer.parseInt(row.split("\n")[4]) <= 600);
        }
    }

    @Test
    public void job4PositionPickerHotEntriesFirstMoreCellAndOk() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity pos = child(click(main, R.id.normal_positon_select));
        View grid = pos.findViewById(R.id.district_grid);
        AppRun.await(() -> texts(grid).length() > 0);
        // The hot districts come first, after the no-limit entry, and the last cell is the more
        // cell.
        assertTrue(texts(grid), texts(grid).startsWith("不限\n朝阳区\n东城区\n海淀区\n"));
        assertTrue(texts(grid), texts(grid).endsWith("\n更多…\n"));
        // The more cell opens the rest of the districts, so a district that was hidden can be
        // tapped.
        tap(grid, "更多…");
        tap(grid, "通州区");
        tap(pos.findViewById(R.id.commercial_locations_grid), "国贸");
        ((EditText) pos.findViewById(R.id.ht_normal_search_name)).setText("建国门");
        click(pos, R.id.ht_title_bar_right);
        AppRun.returnTo(main, pos, started);
        // The summary lists the typed name, the business area and then the district, the reverse
        // of the order they were picked in.
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("建国门,国贸,通州区\n"));
    }

    @Test
    public void job4PositionSearchButtonSearchesDirectly() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity pos = child(click(main, R.id.normal_positon_select));
        tap(pos.findViewById(R.id.commercial_locations_grid), "国贸");
        EditText name = (EditText) pos.findViewById(R.id.ht_normal_search_name);
        name.requestFocus();
        name.setText("光华路");
        // The search button on the position screen opens the list directly, without going back to
        // main first.
        ListHotelActivity list = search(pos, R.id.ht_normal_search_name_button);
        assertEquals(1, rows(list));
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("\"光华路\"附近的酒店（共1家）"));
        // A search by place name measures distances from that place, and the first hotel is 0 m
        // away.
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京朝阳莫泰168\n距您0米\n"));
    }

    @Test
    public void job5AdvancedConditionsOk() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity adv = child(click(main, R.id.normal_advanced_query));
        // click returns the activity, so the sort layout is opened first and the option is then
        // tapped inside the same screen.
        tap(click(adv, R.id.sort_layout), "价格从低到高");
        tap(adv, "汉庭");
        tap(adv, "经济～客栈");
        ((EditText) adv.findViewById(R.id.ht_normal_search_name)).setText("西单");
        click(adv, R.id.ht_title_bar_right);
        AppRun.returnTo(main, adv, started);
        // The summary joins name, sort, brand and grade with commas, in that order.
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("西单,价格从低到高,汉庭,经济～客栈\n"));
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(1, rows(list));
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京西单汉庭酒店\n"));
    }

    @Test
    public void job5AdvancedSearchButtonSearchesDirectly() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity adv = child(click(main, R.id.normal_advanced_query));
        tap(click(adv, R.id.sort_layout), "星级从高到低");
        EditText name = (EditText) adv.findViewById(R.id.ht_normal_search_name);
        name.requestFocus();
        name.setText("北京");
        ListHotelActivity list = search(adv, R.id.ht_normal_search_name_button);
        assertEquals(9, rows(list));
        // Sorting by stars from high to low leaves either five-star hotel first, so both are
        // accepted.
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京国贸希尔顿酒店\n") || rowText(list, 0).startsWith("北京香格里拉饭店\n"));
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("\"北京\"相关的酒店（共9家）"));
    }

    @Test
    public void job6SearchCityShowsRowsTitleAndCount() {
        Activity main = pickCity(AppRun.start(), "北京");
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(9, rows(list));
        String screen = AppRun.screen(list);
        // The title shows "today" with MM-dd, one night, then the city.
        assertTrue(screen, screen.contains("今天 " + today(0).substring(5) + "入住，共1晚\n北京\n"));
        // equals, not startsWith, fixes the whole row: name, area, rating, currency sign, price
        // and rebate.
        assertTrue(rowText(list, 0), rowText(list, 0).equals("北京王府井如家酒店\n王府井\n好评率70%\n¥\n298\n返¥24\n"));
    }

    @Test
    public void job6SearchNearbyWaitsForThePositionAndShowsDistances() {
        Activity main = AppRun.start();
        click(main, R.id.query_normal_btn); // no position yet: it waits for the locate broadcast
        // The fix arrives after the click, and the list opens only then.
        locate(39.9139, 116.4108, "北京市", "东城区");
        // child(main) picks up the screen that main started once the fix came in.
        ListHotelActivity list = child(main);
        AppRun.await(() -> loaded(list));
        assertEquals(7, rows(list));
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京王府井如家酒店\n距您0米\n"));
        // Distances are in whole metres, counted from the simulated position.
        assertTrue(rowText(list, 1), rowText(list, 1).startsWith("北京前门速8酒店\n距您1948米\n"));
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("\"我的附近\"附近的酒店（共7家）"));
        // The reverse-geocoded city becomes the saved city.
        assertEquals("0101", AppPreference.getInstance().getCity().getCityCode());
    }

    @Test
    public void job6NearbyWithoutAFixOffersTheCityPicker() {
        Activity main = AppRun.start();
        click(main, R.id.query_normal_btn);
        Dialog locating = ShadowDialog.getLatestDialog();
        // Until a fix arrives, only the locating progress text is shown.
        assertEquals("正在定位…\n", texts(locating.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the locate times out
        // When the wait times out, the locating dialog is gone and a dialog offering to pick the
        // city by hand takes its place.
        assertFalse(locating.isShowing());
        assertEquals(main.getString(R.string.locate_fail_manual_select_city), shadowOf(dialog()).getTitle().toString());
        // The positive button leads to the city picker.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> true);
        assertTrue(child(main) instanceof SelectCityActivity);
    }

    @Test
    public void job6NoDataPanel() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity adv = child(click(main, R.id.normal_advanced_query));
        EditText name = (EditText) adv.findViewById(R.id.ht_normal_search_name);
        name.requestFocus();
        name.setText("没有这家");
        ListHotelActivity list = search(adv, R.id.ht_normal_search_name_button);
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("没有找到符合条件的酒店\n"));
        // The no-data panel offers no retry, unlike the failure panel.
        assertFalse(list.findViewById(R.id.ht_error_msg_try_again).isShown());
    }

    @Test
    public void job7MoreLoadsNextPageUntilTheTotal() {
        Activity main = pickCity(AppRun.start(), "深圳");
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(25, rows(list));
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        // The footer is shown while the total is larger than the rows loaded.
        assertEquals(1, v.getFooterViewsCount());
        more(list);
        AppRun.await(() -> rows(list) == 30);
        // Once the loaded rows reach the total of 30, the footer is removed.
        assertEquals(0, v.getFooterViewsCount());
        assertTrue(rowText(list, 29), rowText(list, 29).startsWith("深圳科技园速8三店\n"));
    }

    @Test
    public void job8SettingsPopupReloadsOrSwitchesAndSavesViewType() {
        Activity main = pickCity(AppRun.start(), "北京");
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        // The view type is picked, and the popup stays open until closeSettings.
        setting(list, R.id.view_type_layout, "文字模式");
        closeSettings(list);
        // The text mode is saved as "1" as soon as the popup is closed.
        assertEquals("1", AppPreference.getInstance().getViewTypeId());
        assertEquals(9, rows(list));
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        assertFalse(v.getChildAt(0).findViewById(R.id.ht_list_hotel_small_img).isShown());
        // Sort and district change in one popup session and cause a single reload.
        setting(list, R.id.sort_type_layout, "价格从低到高");
        setting(list, R.id.district_select_layout, "朝阳区");
        closeSettings(list);
        AppRun.await(() -> rows(list) == 3);
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京朝阳莫泰168\n"));
        setting(list, R.id.cbd_select_layout, "国贸");
        setting(list, R.id.brand_select_layout, "希尔顿");
        setting(list, R.id.grade_select_layout, "五星～豪华");
        closeSettings(list);
        AppRun.await(() -> rows(list) == 1);
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京国贸希尔顿酒店\n"));
        // a new list screen opens in the saved view type
        ListHotelActivity again = search(main, R.id.query_normal_btn);
        ListView w = (ListView) again.findViewById(R.id.list_hotel_view);
        AppRun.await(() -> w.getChildCount() > 1);
        assertFalse(w.getChildAt(0).findViewById(R.id.ht_list_hotel_small_img).isShown());
    }

    /** The colour a list row's logo shows, or 0 while it shows none. */
    private static int logo(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.ht_list_hotel_small_img)).getDrawable();
        // A bitmap whose pixel (1, 1) is fully transparent black also returns 0, the same as no
        // logo.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
    }

    @Test
    public void job8ReloadBeforeAnyScrollShowsEachRowsOwnLogo() throws IOException {
        ListHotelActivity list = search(pickCity(AppRun.start(), "深圳"), R.id.query_normal_btn);
        ListView v = (ListView) list.findViewById(R.id.list_hotel_view);
        // Waits until the first two rows show loaded logos before the order changes.
        AppRun.await(() -> v.getChildCount() > 1 && logo(v.getChildAt(0)) != 0 && logo(v.getChildAt(1)) != 0);
        // The old row views are reused for different hotels, so each logo must follow its new
        // hotel.
        setting(list, R.id.sort_type_layout, "价格从高到低"); // the rows are refilled in another order
        closeSettings(list);
        // isLayoutRequested must be false so that the children match the new order.
        AppRun.await(() -> rows(list) == 25 && !v.isLayoutRequested()
                && logo(v.getChildAt(0)) != 0 && logo(v.getChildAt(1)) != 0);
        for (int i = 0; i < 2; i++) {
            HotelDetailBean hotel = (HotelDetailBean) v.getItemAtPosition(v.getFirstVisiblePosition() + i);
            assertTrue(texts(v.getChildAt(i)), texts(v.getChildAt(i)).startsWith(hotel.getHotelName() + "\n"));
            // Decodes the hotel's own image from its URL and compares the same pixel with the one
            // the row shows.
            try (InputStream in = new URL(hotel.getImg()).openStream()) { // the hotel's own picture
                assertEquals(hotel.getHotelName(), BitmapFactory.decodeStream(in).getPixel(1, 1), logo(v.getChildAt(i)));
            }
        }
    }

    private static int count(String s, String part) {
        // The limit -1 keeps trailing empty pieces: "¥1\n¥2\n" splits into 3 pieces, giving 2;
        // without it "a¥" would give 0 in place of 1.
        return s.split(part, -1).length - 1;
    }

    private static ListHotelActivity mapOf(String city) {
        ListHotelActivity list = search(pickCity(AppRun.start(), city), R.id.query_normal_btn);
        setting(list, R.id.view_type_layout, "地图模式");
        closeSettings(list);
        // Runs the main looper tasks due within 100 ms, so the map can place its pins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    @Test
    public void job9MapPinsPagesAndBubble() {
        ListHotelActivity list = mapOf("深圳");
        View prev = list.findViewById(R.id.ht_map_previous_page), next = list.findViewById(R.id.ht_map_next_page);
        // A map page holds 10 pins, and Previous is disabled on the first page.
        assertEquals(10, count(pins(list), "¥"));
        assertFalse(prev.isEnabled());
        next.performClick();
        AppRun.await(() -> true);
        // The second map page starts at the 11th loaded hotel.
        assertTrue(pins(list), pins(list).startsWith("¥531\n")); // hotel 11 of the list
        assertEquals(10, count(pins(list), "¥"));
        next.performClick(); // the last loaded page: the next server page is fetched
        AppRun.await(() -> rows(list) == 30 && count(pins(list), "¥") == 10);
        // At 30 of 30 rows there is nothing further to show, so Next is disabled.
        assertFalse(next.isEnabled());
        prev.performClick();
        assertTrue(pins(list), pins(list).startsWith("¥531\n"));
        next.performClick();
        ViewGroup map = (ViewGroup) list.findViewById(R.id.list_hotel_mapView);
        // The first pin is found by its own text, which is the first line of pins.
        TextView pin = find(map, pins(list).split("\n")[0]);
        pin.performClick();
        AppRun.await(() -> true);
        // The bubble is the last child added to the map when a pin is clicked.
        View bubble = map.getChildAt(map.getChildCount() - 1);
        assertEquals("深圳科技园速8二店\n", texts(bubble));
        bubble.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailRoomTypeActivity.class.getName(), open.getComponent().getClassName());
        // The bubble opens the detail screen with that hotel's id and name.
        assertEquals("40021", open.getStringExtra("hotel_id"));
        assertEquals("深圳科技园速8二店", open.getStringExtra("hotel_name"));
    }

    /** A long press just north of the pin's top, where no pin covers the map. */
    private static void longPress(ViewGroup map, TextView pin) {
        // 2 px above the pin's top edge, at its horizontal centre, so the press lands on bare map.
        float x = pin.getLeft() + pin.getWidth() / 2f, y = pin.getTop() - 2;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        // Holds the press for 2.1 s of looper time before lifting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        touch(map, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void job10LongPressOnTheMapSearchesAroundThePoint() {
        ListHotelActivity list = mapOf("北京");
        ViewGroup map = (ViewGroup) list.findViewById(R.id.list_hotel_mapView);
        assertEquals(9, count(pins(list), "¥"));
        longPress(map, find(map, "¥218")); // 北京中关村7天酒店, the northernmost: 4.4 km north of it
        // The search around the pressed point finds 2 hotels, and the map shows just their pins.
        AppRun.await(() -> loaded(list) && count(pins(list), "¥") == 2);
        assertEquals("¥218\n¥1896\n", pins(list));
        assertTrue(rowText(list, 1), rowText(list, 1).startsWith("北京香格里拉饭店\n"));
        // A long press vibrates for 100 ms.
        assertTrue(shadowOf((android.os.Vibrator) list.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 100);
        // In point-search mode the title hides the city and shows the location icon.
        assertFalse(list.findViewById(R.id.ht_title_city).isShown());
        assertTrue(list.findViewById(R.id.ht_title_geo_icon).isShown());
        int destination = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            // The destination pin is a TextView without text, so it is counted by its empty text.
            if (map.getChildAt(i) instanceof TextView && texts(map.getChildAt(i)).isEmpty()) {
                destination++;
            }
        }
        assertTrue(destination > 0);
    }

    @Test
    public void job11ListRowOpensTheHotelWithItsExtras() {
        ListHotelActivity list = search(pickCity(AppRun.start(), "北京"), R.id.query_normal_btn);
        tapRow((ListView) list.findViewById(R.id.list_hotel_view), "北京国贸希尔顿酒店");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailRoomTypeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("10003", open.getStringExtra("hotel_id"));
        assertEquals("北京国贸希尔顿酒店", open.getStringExtra("hotel_name"));
        // Besides id and name, the detail screen gets the city code, position, currency and
        // rating.
        assertEquals("0101", open.getStringExtra("city"));
        assertEquals(39.9087, open.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.4605, open.getDoubleExtra("lon", 0), 1e-9);
        assertEquals("RMB", open.getStringExtra("currency_code"));
        assertEquals(60, open.getIntExtra("comment_good_rate", -1));
    }

    @Test
    public void job12OfflineSearchesTheLocalTable() {
        Activity main = pickCity(AppRun.start(), "上海");
        // The network is taken away before the search, so the list starts offline.
        network(false);
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals("网络不可用，已切换到本地模式", shadowOf(dialog()).getTitle().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Local mode lists the 3 rows of the local table for this city.
        assertEquals(3, rows(list));
        String screen = AppRun.screen(list);
        assertTrue(screen, screen.contains("本地酒店模式\n上海\n"));
        // Local rows show a reference price label where online rows show a rebate.
        assertTrue(rowText(list, 0), rowText(list, 0).equals("上海外滩如家酒店\n外滩\n好评率66%\n¥\n328\n参考价\n"));
        // the row's hotel carries its district from the table, not its city 0201
        ListView hotels = (ListView) list.findViewById(R.id.list_hotel_view);
        assertEquals("020101", ((HotelDetailBean) hotels.getItemAtPosition(0)).getDistrict());
        tapRow((ListView) list.findViewById(R.id.list_hotel_view), "上海外滩如家酒店");
        // In local mode a row tap shows the dial hint dialog.
        assertEquals(list.getString(R.string.local_mode_dial_hint), shadowOf(dialog()).getTitle().toString());
    }

    /** Sends the app's HTTP through a proxy at this local port: a closed port makes the network fail. */
    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** A server that answers one request with a failure (ret -1), on a free local port. */
    private static int failingServer() throws IOException {
        // Port 0 lets the system pick a free port. The socket is bound before the thread starts,
        // so a connection that comes early waits in the backlog of 1.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket ss = server; Socket s = ss.accept()) {
                // A single read of up to 8 KB; the request is not parsed.
                s.getInputStream().read(new byte[8192]);
                // The answer is an HTTP/1.0 200 whose body carries ret -1; try-with-resources then
                // closes both sockets, so only one request is ever served.
                s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n{\"ret\":-1}".getBytes("UTF-8"));
            } catch (IOException e) {
                // the test sees no reply
            }
        }).start();
        return server.getLocalPort();
    }

    @Test
    public void job6FailurePanelAndNetworkErrorRetry() throws IOException {
        Activity main = pickCity(AppRun.start(), "广州");
        // The first search goes through the failing server and ends in the failure panel.
        proxy(failingServer());
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("加载失败，请重试\n"));
        // The second request meets a closed port, which makes it a network error rather than a
        // failure reply.
        proxy(9); // nothing listens: the retry meets a network error and offers local mode
        click(list, R.id.ht_error_msg_try_again);
        AppRun.await(SearchJobsTest::asked);
        assertEquals("网络较慢，是否切换到本地模式？", shadowOf(dialog()).getTitle().toString());
        // Clearing the host sends the next retry straight out, so it can succeed.
        System.clearProperty("http.proxyHost");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // keep waiting: retried
        // The retry that follows the answer loads the 3 rows for this city.
        AppRun.await(() -> rows(list) == 3);
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("广州天河7天酒店\n天河城\n"));
    }

    @Test
    public void job12NetworkErrorOffersTheSwitchToLocalMode() {
        Activity main = pickCity(AppRun.start(), "深圳");
        proxy(9);
        ListHotelActivity list = child(click(main, R.id.query_normal_btn));
        AppRun.await(SearchJobsTest::asked);
        assertEquals("网络较慢，是否切换到本地模式？", shadowOf(dialog()).getTitle().toString());
        // The positive button switches to local mode, and the city's local rows load.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> rows(list) == 3);
        assertTrue(AppRun.screen(list), AppRun.screen(list).contains("本地酒店模式\n深圳\n"));
    }

    @Test
    public void job13HintsStayDismissed() {
        // Resets the app's static map-tips flag, which would otherwise keep its value from an
        // earlier test in the same JVM.
        RefundHotelApp.mShowMapTips = true; // as in a new process
        Activity main = pickCity(AppRun.start(), "北京");
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        View refund = list.findViewById(R.id.list_hotel_refund_hint_layout);
        View location = list.findViewById(R.id.ht_search_box_bar);
        assertEquals(View.VISIBLE, refund.getVisibility());
        assertEquals(View.VISIBLE, location.getVisibility());
        click(list, R.id.list_hotel_refund_hint_close);
        click(list, R.id.list_hotel_location_hint_close);
        // Each close button hides only its own hint, and at once.
        assertEquals(View.GONE, refund.getVisibility());
        assertEquals(View.GONE, location.getVisibility());
        // Reset again, so that a hint which stays hidden on the new screen is explained only by
        // the saved preference.
        RefundHotelApp.mShowMapTips = true;
        ListHotelActivity again = search(main, R.id.query_normal_btn);
        assertEquals(View.GONE, again.findViewById(R.id.list_hotel_refund_hint_layout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ht_search_box_bar).getVisibility());
    }

    @Test
    public void job14FooterSwitchEntriesAndQuit() {
        Activity main = AppRun.start();
        View bar = main.findViewById(R.id.bottom_func_layout);
        // The bottom bar starts hidden, and switch_func toggles it.
        assertFalse(bar.isShown());
        click(main, R.id.switch_func);
        assertTrue(bar.isShown());
        // The rebate and personal entries open the login screen, while More opens its own screen.
        assertTrue(child(click(main, R.id.foot_fanli_layout)) instanceof LoginActivity);
        assertTrue(child(click(main, R.id.foot_personal_text)) instanceof LoginActivity);
        assertTrue(child(click(main, R.id.btn_foot_more)) instanceof MoreActivity);
        click(main, R.id.switch_func);
        assertFalse(bar.isShown());
        // Back on the main screen asks for confirmation rather than leaving at once.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定要退出返利酒店吗？", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> true);
        // The positive answer kills the process, which ShadowProcess records for this pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void job15BrandListReturnsTheTappedBrand() {
        Activity main = AppRun.start();
        // The brand list is started for a result with a city code, as another screen would start
        // it.
        main.startActivityForResult(new Intent(main, SelectBrandActivity.class).putExtra("city_code", "0201"), 1);
        Activity brands = child(main);
        ListView list = (ListView) brands.findViewById(R.id.select_band_list_view);
        AppRun.await(() -> list.getChildCount() > 0);
        assertEquals("不限\n如家\n汉庭\n锦江之星\n希尔顿\n", texts(list));
        tapRow(list, "锦江之星");
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        // The result carries the tapped brand's id and name, and the screen then finishes.
        assertEquals("4", shadowOf(brands).getResultIntent().getStringExtra("brand_id"));
        assertEquals("锦江之星", shadowOf(brands).getResultIntent().getStringExtra("brand_name"));
        assertTrue(brands.isFinishing());
    }

    // ---- faults ----

    @Test
    public void mapNextShowsNoEmptyPageButFetchesTheServersNextPage() {
        Activity main = AppRun.start();
        locate(22.544, 114.085, "深圳市", "福田区"); // 20 hotels within 10 km: two map pages
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(20, rows(list));
        setting(list, R.id.view_type_layout, "地图模式");
        closeSettings(list);
        View next = list.findViewById(R.id.ht_map_next_page);
        // 20 rows make two map pages, so Next starts enabled.
        assertTrue(next.isEnabled());
        next.performClick();
        AppRun.await(() -> true);
        assertEquals(10, count(pins(list), "¥"));
        assertFalse(next.isEnabled());
        // performClick calls the listener even on a disabled view, so this checks that the app
        // itself shows no empty third page.
        next.performClick();
        assertEquals(10, count(pins(list), "¥"));
        // 福田区 fills one map page and disables Next; then by price, the 15 full hotels (no price)
        // come first: 10 of the first 25 show, and more wait, so Next is enabled again
        ListHotelActivity city = mapOf("深圳");
        View more = city.findViewById(R.id.ht_map_next_page);
        setting(city, R.id.district_select_layout, "福田区");
        closeSettings(city);
        // Waits for the district load to finish with Next disabled, before switching back to all
        // districts.
        AppRun.await(() -> rows(city) == 10 && !more.isEnabled());
        setting(city, R.id.district_select_layout, "不限");
        setting(city, R.id.sort_type_layout, "价格从低到高");
        closeSettings(city);
        AppRun.await(() -> rows(city) == 10 && ((ListView) city.findViewById(R.id.list_hotel_view))
                .getFooterViewsCount() == 1);
        // Next is enabled again because the footer shows that more rows wait on the server.
        assertTrue(more.isEnabled());
        more.performClick();
        // The click fetches the server's next page and shows the second map page.
        AppRun.await(() -> rows(city) == 30 && count(pins(city), "¥") == 10);
        assertTrue(pins(city), pins(city).startsWith("¥266\n")); // hotel 11 of the list
    }

    @Test
    public void brandMoreCellReachesTheLaterBrands() {
        Activity main = pickCity(AppRun.start(), "北京");
        Activity adv = child(click(main, R.id.normal_advanced_query));
        View grid = adv.findViewById(R.id.brand_grid);
        AppRun.await(() -> texts(grid).length() > 0);
        assertEquals("不限\n如家\n汉庭\n7天\n锦江之星\n更多…\n", texts(grid));
        tap(grid, "更多…");
        // After the more cell, the remaining brands follow in order.
        assertTrue(texts(grid), texts(grid).endsWith("锦江之星\n速8\n莫泰168\n希尔顿\n香格里拉\n"));
        tap(grid, "香格里拉");
        click(adv, R.id.ht_title_bar_right);
        AppRun.returnTo(main, adv, started);
        ListHotelActivity list = search(main, R.id.query_normal_btn);
        assertEquals(1, rows(list));
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京香格里拉饭店\n"));
    }

    @Test
    public void nearbySearchFromTheAdvancedScreenSendsThePosition() {
        Activity main = AppRun.start();
        // The fix is in place before the search, so the advanced screen's name search is sent with
        // the position and rows show distances.
        locate(39.9139, 116.4108, "北京市", "东城区");
        Activity adv = child(click(main, R.id.normal_advanced_query));
        EditText name = (EditText) adv.findViewById(R.id.ht_normal_search_name);
        name.requestFocus();
        name.setText("北京");
        ListHotelActivity list = search(adv, R.id.ht_normal_search_name_button);
        assertEquals(7, rows(list));
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("北京王府井如家酒店\n距您0米\n"));
    }

    @Test
    public void settingsChangeAfterALongPressEndsTheLongPressQuery() {
        ListHotelActivity list = mapOf("深圳");
        ViewGroup map = (ViewGroup) list.findViewById(R.id.list_hotel_mapView);
        TextView top = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            // Finds the pin with the smallest top, so the long press just above it lands where no
            // pin lies.
            if (top == null || map.getChildAt(i).getTop() < top.getTop()) {
                top = (TextView) map.getChildAt(i);
            }
        }
        longPress(map, top);
        // The point search is running once the location icon shows and there are fewer rows than
        // the city's 25.
        AppRun.await(() -> list.findViewById(R.id.ht_title_geo_icon).isShown() && loaded(list) && rows(list) < 25);
        setting(list, R.id.view_type_layout, "列表模式");
        setting(list, R.id.sort_type_layout, "价格从高到低");
        closeSettings(list);
        // Changing the settings ends the point search, and the city query's first page of 25 rows
        // comes back.
        AppRun.await(() -> rows(list) == 25);
        more(list); // the next page of the same (city) query
        AppRun.await(() -> rows(list) == 30);
    }
}
