/*
 * Shows the signed-in user's hotel orders in three tabs: all orders, orders not yet checked in,
 * and orders waiting for a refund. Each tab has its own list, adapter, page counter, "more" footer
 * and error panel, and all three are driven by the same type constants. A tab is filled through
 * loadData, which sends a paged request through the shared DataManager. The single response
 * callback then files the result under whichever tab is current, appends and re-sorts it, and sets
 * the footer and error panel. Tapping a row opens MyOrderDetailActivity for that order, and
 * onStop/onRestart cancel and then repeat an unfinished request.
 */
package com.tencent.refundhotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.MyOrdersAdapter;
import com.tencent.refundhotel.bean.OrderListBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 我的订单列表Activity
 */
public class MyOrderListActivity extends BaseActivity {

    /**
     * Log tag used by loadData and by the response callback's error logging.
     */
    public static final String TAG = "MyOrderListActivity";
    /**
     * Page-counter value meaning the tab's first page has never been requested; switchOrder tests
     * for it so each tab loads automatically only on its first visit.
     */
    public static final int NONE_EXECUTE = 0;

    /**
     * Number of the first page sent to the server. The error handlers also compare each counter
     * with it: while a counter still equals 1, no page of that tab has loaded yet.
     */
    public static final int FIRST_PAGE = 1;

    /**
     * The activity itself, kept for building dialogs, toasts and adapters from inside anonymous
     * listeners.
     */
    private Context mContext;

    /**
     * Orders shown in the "all" tab, accumulated across pages and kept sorted newest first. It
     * stays null until that tab's first successful response.
     */
    private ArrayList<OrderListBean.OrderBean> mOrdersAll;
    /**
     * Number of the next page to request for the "all" tab. It is 0 before the first visit, set to
     * 1 by switchOrder, and incremented after each successful response.
     */
    private int mPageIdAll = NONE_EXECUTE;

    /**
     * Same role as mOrdersAll, for the not-yet-checked-in tab.
     */
    private ArrayList<OrderListBean.OrderBean> mOrdersUncheckin;
    /**
     * Next page to request for the not-yet-checked-in tab, with the same 0/1/increment life cycle
     * as mPageIdAll.
     */
    private int mPageIdUncheckin = NONE_EXECUTE;

    /**
     * Same role as mOrdersAll, for the waiting-for-refund tab.
     */
    private ArrayList<OrderListBean.OrderBean> mOrdersWaitingRefund;
    /**
     * Next page to request for the waiting-for-refund tab, with the same life cycle as mPageIdAll.
     */
    private int mPageIdWaitingRefund = NONE_EXECUTE;

    /**
     * Dialog most recently created by showProgress; each call that passes its guard creates a new
     * one and overwrites this reference.
     */
    private HotelProgressDialog mProgressDlg;
    /**
     * True from showProgress until hideProgress. This keeps a second dialog from stacking on the
     * first, and onRestart reads it to see whether a request was cut off by onStop.
     */
    private boolean isLoading = false;

    private DataManager mDataManager;
    /**
     * Tab whose list is visible. Its value picks which tab's state the response callbacks and the
     * item-click listener update.
     */
    private int mCurrentType;
    /**
     * Account number and key sent with every list request. They keep these initial values when no
     * login manager or account is available.
     */
    private String mUin = "";
    private String mSKey = "";

    /**
     * Tab headers. Their selected state is set by switchOrder, and a click on any of them goes to
     * switchOrder.
     */
    private View mOrderAllLayout;
    private View mOrderUncheckinLayout;
    private View mOrderWaitingRefundLayout;

    /**
     * Container for the "all" tab's list and error panel; switchOrder makes exactly one of the
     * three containers visible.
     */
    private View mListAllLayout;
    private ListView mOrderListAll;
    private MyOrdersAdapter mOrdersAdapterAll;
    /**
     * Footer row inflated once and reused. It is added to the list only when a first page arrives,
     * so a footer count of zero means the next response is a first page.
     */
    private View mFootViewAll;
    /**
     * "More" text inside the footer; tapping it requests the next page of the "all" tab.
     */
    private TextView moreTextAll;
    /**
     * Spinner area in the footer that switchFooterState swaps with the "more" text while a page
     * loads.
     */
    private LinearLayout mLoadingLayoutAll;
    /**
     * Retry button on the error panel, visible only in the busy, no-network and failed states.
     */
    private View mTryAgainAll;
    private TextView mErrorMsgTextAll;
    private ImageView mErrorMsgIconAll;
    /**
     * Error panel of the "all" tab, which shows loading, error and empty messages in place of list
     * content.
     */
    private View mErrorLogAll;

    /**
     * Views of the not-yet-checked-in tab, set up and used exactly like the "all" tab's views
     * above.
     */
    private View mListUncheckinLayout;
    private ListView mOrderListUncheckin;
    private MyOrdersAdapter mOrdersAdapterUncheckin;
    private View mFootViewUncheckin;
    private TextView moreTextUncheckin;
    private LinearLayout mLoadingLayoutUncheckin;
    private View mTryAgainUncheckin;
    private TextView mErrorMsgTextUncheckin;
    private ImageView mErrorMsgIconUncheckin;
    private View mErrorLogUncheckin;

    /**
     * Views of the waiting-for-refund tab, set up and used exactly like the "all" tab's views
     * above.
     */
    private View mListWaitingRefundLayout;
    private ListView mOrderListWaitingRefund;
    private MyOrdersAdapter mOrdersAdapterWaitingRefund;
    private View mFootViewWaitingRefund;
    private TextView moreTextWaitingRefund;
    private LinearLayout mLoadingLayoutWaitingRefund;
    private View mTryAgainWaitingRefund;
    private TextView mErrorMsgTextWaitingRefund;
    private ImageView mErrorMsgIconWaitingRefund;
    private View mErrorLogWaitingRefund;

    /**
     * One comparator shared by all three tabs, so every list is ordered the same way.
     */
    private OrderBeanComparator mOrderBeanComparator;

    /**
     * Finds and wires the views of all three tabs, reads the account, then opens the "all" tab,
     * which starts its first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = MyOrderListActivity.this;
        setContentView(R.layout.ht_layout_my_order_list);
        superInit(R.string.my_order);

        mOrderAllLayout = findViewById(R.id.order_all_layout);
        mOrderUncheckinLayout = findViewById(R.id.order_uncheckin_layout);
        mOrderWaitingRefundLayout = findViewById(R.id.order_waiting_refund_layout);
        mOrderAllLayout.setOnClickListener(onSwitchOrderClickListener);
        mOrderUncheckinLayout.setOnClickListener(onSwitchOrderClickListener);
        mOrderWaitingRefundLayout.setOnClickListener(onSwitchOrderClickListener);

        mListAllLayout = findViewById(R.id.list_all_layout);
        mListUncheckinLayout = findViewById(R.id.list_uncheckin_layout);
        mListWaitingRefundLayout = findViewById(R.id.list_waiting_refund_layout);
        mOrderListAll = (ListView) findViewById(R.id.ht_order_list_all);
        // Inflated without a parent because it is attached later through addFooterView, after the
        // first page arrives.
        mFootViewAll = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextAll = (TextView) mFootViewAll.findViewById(R.id.tv_msg);
        mLoadingLayoutAll = (LinearLayout) mFootViewAll.findViewById(R.id.loading);
        // Puts the footer into its loading look before the request. The page counter already
        // points at the next page because the last successful response advanced it.
        moreTextAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL);
            }
        });

        mOrderListUncheckin = (ListView) findViewById(R.id.ht_order_list_uncheckin);
        mFootViewUncheckin = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextUncheckin = (TextView) mFootViewUncheckin.findViewById(R.id.tv_msg);
        mLoadingLayoutUncheckin = (LinearLayout) mFootViewUncheckin.findViewById(R.id.loading);
        // Same "load next page" handler as the "all" tab, for the not-yet-checked-in list.
        moreTextUncheckin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN);
            }
        });

        mOrderListWaitingRefund = (ListView) findViewById(R.id.ht_order_list_waiting_refund);
        mFootViewWaitingRefund = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextWaitingRefund = (TextView) mFootViewWaitingRefund.findViewById(R.id.tv_msg);
        mLoadingLayoutWaitingRefund = (LinearLayout) mFootViewWaitingRefund.findViewById(R.id.loading);
        // Same "load next page" handler as the "all" tab, for the waiting-for-refund list.
        moreTextWaitingRefund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND);
            }
        });

        // Error panel views are looked up by tab-specific ids, so the one try-again listener can
        // tell the tabs apart by view id.
        mErrorLogAll = findViewById(R.id.ht_error_msg_layout_all);
        mTryAgainAll = findViewById(R.id.ht_error_msg_try_again_all);
        mTryAgainAll.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextAll = (TextView) findViewById(R.id.ht_error_msg_txt_all);
        mErrorMsgIconAll = (ImageView) findViewById(R.id.ht_my_error_msg_icon_all);

        // Only the "all" panel is put into the loading state here, because the "all" tab is the
        // one loaded at start.
        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL);

        mErrorLogUncheckin = findViewById(R.id.ht_error_msg_layout_uncheckin);
        mTryAgainUncheckin = findViewById(R.id.ht_error_msg_try_again_uncheckin);
        mTryAgainUncheckin.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextUncheckin = (TextView) findViewById(R.id.ht_error_msg_txt_uncheckin);
        mErrorMsgIconUncheckin = (ImageView) findViewById(R.id.ht_my_error_msg_icon_uncheckin);

        mErrorLogWaitingRefund = findViewById(R.id.ht_error_msg_layout_waiting_refund);
        mTryAgainWaitingRefund = findViewById(R.id.ht_error_msg_try_again_waiting_refund);
        mTryAgainWaitingRefund.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextWaitingRefund = (TextView) findViewById(R.id.ht_error_msg_txt_waiting_refund);
        mErrorMsgIconWaitingRefund = (ImageView) findViewById(R.id.ht_my_error_msg_icon_waiting_refund);

        // One listener serves all three lists; it chooses the adapter from mCurrentType rather
        // than from the list that was clicked.
        mOrderListAll.setOnItemClickListener(onMyOrderOnItemClickListener);
        mOrderListUncheckin.setOnItemClickListener(onMyOrderOnItemClickListener);
        mOrderListWaitingRefund.setOnItemClickListener(onMyOrderOnItemClickListener);

        mOrderBeanComparator = new OrderBeanComparator();

        mDataManager = DataManagerHelper
                .createDataManager(getApplicationContext());

        // Either level may be missing. In that case the request still goes out, carrying the
        // initial account values.
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null) {
            WtAccount account = loginManager.getAccount();
            if (account != null) {
                mUin = account.getUin();
                mSKey = account.getLsKey();
            }
        }

        // mCurrentType is set to a tab other than "all" first, so that the "all" branch of
        // switchOrder passes its "already current" guard. That branch then starts the first
        // request and shows the "all" container.
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN;
            switchOrder(mOrderAllLayout);
        }
    }

    /**
     * Routes header clicks to switchOrder, which uses the clicked view's id to pick the tab.
     */
    private View.OnClickListener onSwitchOrderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchOrder(v);
        }
    };

    /**
     * Makes the tab whose header id matches v current: it starts that tab's first load if needed,
     * marks its header selected and shows only its container. An unknown id, or a tab that is
     * already current, changes nothing.
     */
    private void switchOrder(View v) {
        switch (v.getId()) {
            case R.id.order_all_layout:
                // Tapping the current tab again skips everything, so nothing reloads and no
                // duplicate request is sent.
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL) {
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL;
                    // Setting the counter to 1 before loadData makes the request ask for page 1.
                    // It also makes later visits skip the load, so the tab keeps the data it
                    // already has.
                    if (mPageIdAll == NONE_EXECUTE) {
                        mPageIdAll = FIRST_PAGE;
                        loadData(mCurrentType);
                    }
                    mOrderAllLayout.setSelected(true);
                    mOrderUncheckinLayout.setSelected(false);
                    mOrderWaitingRefundLayout.setSelected(false);

                    mListAllLayout.setVisibility(View.VISIBLE);
                    mListUncheckinLayout.setVisibility(View.GONE);
                    mListWaitingRefundLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.order_uncheckin_layout:
                // Same steps as the "all" branch, for the not-yet-checked-in tab.
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN) {
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN;
                    if (mPageIdUncheckin == NONE_EXECUTE) {
                        mPageIdUncheckin = FIRST_PAGE;
                        loadData(mCurrentType);
                    }
                    mOrderAllLayout.setSelected(false);
                    mOrderUncheckinLayout.setSelected(true);
                    mOrderWaitingRefundLayout.setSelected(false);

                    mListAllLayout.setVisibility(View.GONE);
                    mListUncheckinLayout.setVisibility(View.VISIBLE);
                    mListWaitingRefundLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.order_waiting_refund_layout:
                // Same steps as the "all" branch, for the waiting-for-refund tab.
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND) {
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND;
                    if (mPageIdWaitingRefund == NONE_EXECUTE) {
                        mPageIdWaitingRefund = FIRST_PAGE;
                        loadData(mCurrentType);
                    }
                    mOrderAllLayout.setSelected(false);
                    mOrderUncheckinLayout.setSelected(false);
                    mOrderWaitingRefundLayout.setSelected(true);

                    mListAllLayout.setVisibility(View.GONE);
                    mListUncheckinLayout.setVisibility(View.GONE);
                    mListWaitingRefundLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Retry handler for the error panels: it sets the matching panel back to loading and requests
     * that tab again.
     */
    private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ht_error_msg_try_again_all:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL);
                    // The page counter is not changed, so the same page is requested again. The
                    // panel, and with it this button, is shown only while a tab's first page has
                    // not loaded.
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL);
                    break;
                case R.id.ht_error_msg_try_again_uncheckin:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN);
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN);
                    break;
                case R.id.ht_error_msg_try_again_waiting_refund:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND);
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND);
                    break;
            }
        }
    };

    /**
     * Swaps a tab's footer between its spinner (loading true) and its "more" text (loading false).
     * An unknown type leaves every footer unchanged.
     */
    private void switchFooterState(boolean loading, int type) {
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                if (loading) {
                    moreTextAll.setVisibility(View.GONE);
                    mLoadingLayoutAll.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutAll.setVisibility(View.GONE);
                    moreTextAll.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                if (loading) {
                    moreTextUncheckin.setVisibility(View.GONE);
                    mLoadingLayoutUncheckin.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutUncheckin.setVisibility(View.GONE);
                    moreTextUncheckin.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                if (loading) {
                    moreTextWaitingRefund.setVisibility(View.GONE);
                    mLoadingLayoutWaitingRefund.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutWaitingRefund.setVisibility(View.GONE);
                    moreTextWaitingRefund.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Passes the state to the panel method of the given tab; an unrecognized type does nothing.
     */
    private void switchErrorViewState(int tag, int type) {
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                switchErrorViewStateAll(tag);
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                switchErrorViewStateUncheckin(tag);
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                switchErrorViewStateWaitingRefund(tag);
                break;
        }
    }

    /**
     * Sets the "all" tab's error panel for one of six states. Each view is null-checked on its
     * own, so a missing view is skipped without affecting the others.
     */
    private void switchErrorViewStateAll(int state) {
        switch (state) {
            // Shows the panel with loading text and hides both the retry button and the icon.
            case AppConfig.ERROR_VIEW.STATE_LOADING://loading
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextAll != null) {
                    mErrorMsgTextAll.setText(R.string.loading);
                }
                if (mTryAgainAll != null) {
                    mTryAgainAll.setVisibility(View.GONE);
                }
                if (mErrorMsgIconAll != null) {
                    mErrorMsgIconAll.setVisibility(View.GONE);
                }
                break;
            // Busy, no-network and failed states differ only in their text. All three show the
            // retry button and the error icon.
            case AppConfig.ERROR_VIEW.STATE_BUSY://ERROR
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextAll != null) {
                    mErrorMsgTextAll.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainAll != null) {
                    mTryAgainAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconAll != null) {
                    mErrorMsgIconAll.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconAll.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET://NETWORK_ERROR
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextAll != null) {
                    mErrorMsgTextAll.setText(R.string.network_error_tips);
                }
                if (mTryAgainAll != null) {
                    mTryAgainAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconAll != null) {
                    mErrorMsgIconAll.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconAll.setVisibility(View.VISIBLE);
                }
                break;
            // An empty result shows the order icon without a retry button, since retrying would
            // return the same empty list.
            case AppConfig.ERROR_VIEW.STATE_NO_DATA://NO DATA
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextAll != null) {
                    mErrorMsgTextAll.setText(R.string.cannot_find_order_data);
                }
                if (mTryAgainAll != null) {
                    mTryAgainAll.setVisibility(View.GONE);
                }
                if (mErrorMsgIconAll != null) {
                    mErrorMsgIconAll.setBackgroundResource(R.drawable.ico_order);
                    mErrorMsgIconAll.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL://LOAD FAIL
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextAll != null) {
                    mErrorMsgTextAll.setText(R.string.load_fail);
                }
                if (mTryAgainAll != null) {
                    mTryAgainAll.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconAll != null) {
                    mErrorMsgIconAll.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconAll.setVisibility(View.VISIBLE);
                }
                break;
            // Hides only the panel container. Its children keep their last text and visibility
            // until the next state is set.
            case AppConfig.ERROR_VIEW.STATE_GONE://finished
                if (mErrorLogAll != null) {
                    mErrorLogAll.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Same six states and view handling as switchErrorViewStateAll, applied to the
     * not-yet-checked-in tab's panel.
     */
    private void switchErrorViewStateUncheckin(int state) {
        switch (state) {
            case AppConfig.ERROR_VIEW.STATE_LOADING://loading
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextUncheckin != null) {
                    mErrorMsgTextUncheckin.setText(R.string.loading);
                }
                if (mTryAgainUncheckin != null) {
                    mTryAgainUncheckin.setVisibility(View.GONE);
                }
                if (mErrorMsgIconUncheckin != null) {
                    mErrorMsgIconUncheckin.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_BUSY://ERROR
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextUncheckin != null) {
                    mErrorMsgTextUncheckin.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainUncheckin != null) {
                    mTryAgainUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconUncheckin != null) {
                    mErrorMsgIconUncheckin.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconUncheckin.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET://NETWORK_ERROR
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextUncheckin != null) {
                    mErrorMsgTextUncheckin.setText(R.string.network_error_tips);
                }
                if (mTryAgainUncheckin != null) {
                    mTryAgainUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconUncheckin != null) {
                    mErrorMsgIconUncheckin.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconUncheckin.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_DATA://NO DATA
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextUncheckin != null) {
                    mErrorMsgTextUncheckin.setText(R.string.cannot_find_order_data);
                }
                if (mTryAgainUncheckin != null) {
                    mTryAgainUncheckin.setVisibility(View.GONE);
                }
                if (mErrorMsgIconUncheckin != null) {
                    mErrorMsgIconUncheckin.setBackgroundResource(R.drawable.ico_order);
                    mErrorMsgIconUncheckin.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL://LOAD FAIL
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextUncheckin != null) {
                    mErrorMsgTextUncheckin.setText(R.string.load_fail);
                }
                if (mTryAgainUncheckin != null) {
                    mTryAgainUncheckin.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconUncheckin != null) {
                    mErrorMsgIconUncheckin.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconUncheckin.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_GONE://finished
                if (mErrorLogUncheckin != null) {
                    mErrorLogUncheckin.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Same six states and view handling as switchErrorViewStateAll, applied to the
     * waiting-for-refund tab's panel.
     */
    private void switchErrorViewStateWaitingRefund(int state) {
        switch (state) {
            case AppConfig.ERROR_VIEW.STATE_LOADING://loading
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextWaitingRefund != null) {
                    mErrorMsgTextWaitingRefund.setText(R.string.loading);
                }
                if (mTryAgainWaitingRefund != null) {
                    mTryAgainWaitingRefund.setVisibility(View.GONE);
                }
                if (mErrorMsgIconWaitingRefund != null) {
                    mErrorMsgIconWaitingRefund.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_BUSY://ERROR
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextWaitingRefund != null) {
                    mErrorMsgTextWaitingRefund.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainWaitingRefund != null) {
                    mTryAgainWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconWaitingRefund != null) {
                    mErrorMsgIconWaitingRefund.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconWaitingRefund.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET://NETWORK_ERROR
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextWaitingRefund != null) {
                    mErrorMsgTextWaitingRefund.setText(R.string.network_error_tips);
                }
                if (mTryAgainWaitingRefund != null) {
                    mTryAgainWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconWaitingRefund != null) {
                    mErrorMsgIconWaitingRefund.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconWaitingRefund.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_DATA://NO DATA
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextWaitingRefund != null) {
                    mErrorMsgTextWaitingRefund.setText(R.string.cannot_find_order_data);
                }
                if (mTryAgainWaitingRefund != null) {
                    mTryAgainWaitingRefund.setVisibility(View.GONE);
                }
                if (mErrorMsgIconWaitingRefund != null) {
                    mErrorMsgIconWaitingRefund.setBackgroundResource(R.drawable.ico_order);
                    mErrorMsgIconWaitingRefund.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL://LOAD FAIL
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextWaitingRefund != null) {
                    mErrorMsgTextWaitingRefund.setText(R.string.load_fail);
                }
                if (mTryAgainWaitingRefund != null) {
                    mTryAgainWaitingRefund.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconWaitingRefund != null) {
                    mErrorMsgIconWaitingRefund.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconWaitingRefund.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_GONE://finished
                if (mErrorLogWaitingRefund != null) {
                    mErrorLogWaitingRefund.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Requests one page of the given tab. The page number is that tab's counter; the result
     * arrives later in the shared response callback.
     */
    private void loadData(int type) {

        // Shown before the request so isLoading is already true if the activity stops while the
        // request is in flight.
        showProgress();

        // Used as the page number if the type matches none of the three tabs.
        int tempPageId = FIRST_PAGE;
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                tempPageId = mPageIdAll;
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                tempPageId = mPageIdUncheckin;
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                tempPageId = mPageIdWaitingRefund;
                break;
        }
        // Query carries the tab type as "tag", the page number and the account values read in
        // onCreate. For example, the first visit to the "all" tab sends page=1, the next "more"
        // tap sends page=2, and so on.
        String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/order/list.fcg?";
        url += "tag=" + type;
        url += "&page=" + tempPageId;
        url += "&uin=" + mUin;
        url += "&skey=" + mSKey;

        // the session key stays out of the log
        L.D(TAG, "getOrderListData, tag=" + type + ", page=" + tempPageId);

        // The manager is reset with no argument before each request, while onStop calls the form
        // that takes true.
        mDataManager.reset();
        mDataManager.getOrderListData(url, response);
    }

    /**
     * Creates and shows a new loading dialog only when none is marked active, so repeated calls
     * while loading show one dialog.
     */
    private void showProgress() {
        if (!isLoading) {
            isLoading = true;
            mProgressDlg = new HotelProgressDialog(mContext);
            mProgressDlg.setMessage(getString(R.string.loading));
            mProgressDlg.show();
        }
    }

    /**
     * Clears the flag even when no dialog exists, so the next showProgress can always show one.
     */
    private void hideProgress() {
        isLoading = false;
        if (mProgressDlg != null) {
            if (mProgressDlg.isShowing()) {
                mProgressDlg.dismiss();
            }
        }
    }

    /**
     * Opens the detail screen for the tapped order of the current tab, passing its id under
     * "order_id".
     */
    private AdapterView.OnItemClickListener onMyOrderOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyOrdersAdapter adapter = null;
            // Only the current tab's container is visible, so its adapter is the one whose rows
            // the user sees. The adapter is null while that tab has no data, and then the tap is
            // ignored.
            switch (mCurrentType) {
                case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                    adapter = mOrdersAdapterAll;
                    break;
                case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                    adapter = mOrdersAdapterUncheckin;
                    break;
                case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                    adapter = mOrdersAdapterWaitingRefund;
                    break;
            }
            if (adapter != null) {

                // The footer row sits at a position equal to the adapter's count, so a position at
                // or past the count is a footer tap. It gets a "try again" toast instead of
                // opening a detail screen.
                if (position >= adapter.getCount()) {
                    Toast.makeText(mContext, R.string.data_updating_try_again,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(MyOrderListActivity.this,
                            MyOrderDetailActivity.class);

                    // The adapter item is cast to the order type because MyOrdersAdapter is built
                    // over a list of OrderBean.
                    i.putExtra(
                            "order_id",
                            ((OrderListBean.OrderBean) adapter.getItem(position))
                                    .getOrderIDForQQ());

                    startActivity(i);
                }
            }
        }
    };

    /**
     * Cancels the pending request while the activity is not visible. isLoading stays true, which
     * is how onRestart detects the cut-off request.
     */
    @Override
    protected void onStop() {
        if (mDataManager != null) {
            // A request it cancels delivers nothing, so onRestart sends it again.
            mDataManager.reset(true);
        }
        super.onStop();
    }

    /**
     * Clears the stale loading flag and dialog so loadData can show a fresh dialog, then requests
     * the current tab again. The page is unchanged because counters only advance on success.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isLoading) {
            hideProgress();
            loadData(mCurrentType);
        }
    }

    /**
     * One callback for requests of every tab. The request's own type is not passed back, so
     * results and errors are filed under mCurrentType at the time the callback runs.
     */
    private DataResponse<OrderListBean> response = new DataResponse<OrderListBean>() {

        // Resets the footer and reports the failure. While the current tab's counter is still 1,
        // no page has loaded and the full error panel is used; otherwise the existing list stays
        // and a toast appears.
        @Override
        public void onError(int errorCode, String errorInfo, Command<?> cmd,
                            BaseManager manager) {
            hideProgress();
            L.E(TAG, "getHotelCommentListData error, errorCode=" + errorCode
                    + ", errorInfo=" + errorInfo);

            // Unknown host, timeout and connection errors get the no-network message. A success
            // code is ignored, and every other code gets the busy message.
            switch (errorCode) {
                case BaseManager.ErrorCode.CODE_UNKNOWN_HOST:
                case BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT:
                case BaseManager.ErrorCode.CODE_CONNECT_ERROR:
                    // Puts the "more" text back in place of the spinner, so the user can tap it
                    // again to retry a later page.
                    switchFooterState(false, mCurrentType);
                    switch (mCurrentType) {
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                            // For example, if page 1 failed the counter is still 1 and the panel
                            // shows no-network. If page 3 failed the counter is 3, the two loaded
                            // pages stay on screen and only a toast appears.
                            if (mPageIdAll == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                            break;
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                            if (mPageIdUncheckin == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                            break;
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                            if (mPageIdWaitingRefund == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;
                // An error callback with the success code leaves the view as it is; only the
                // progress dialog, already hidden above, changes.
                case BaseManager.ErrorCode.CODE_SUCCESS:
                    break;

                // Any other code is treated like a server-side failure: busy panel on the first
                // page, toast on later pages.
                default:
                    switchFooterState(false, mCurrentType);
                    switch (mCurrentType) {
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                            if (mPageIdAll == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                            if (mPageIdUncheckin == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                            if (mPageIdWaitingRefund == FIRST_PAGE)
                                switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                            else
                                Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;
            }
        }

        // Merges a returned page into the current tab: it appends and re-sorts the orders,
        // rebuilds the adapter, advances the counter, and updates the footer and error panel.
        @Override
        public void onResponse(OrderListBean orderListBean, int errCode,
                               Object arg1, Object arg2) {
            hideProgress();
            // A null result is handled like a server error: busy panel if the tab has no page yet,
            // toast otherwise.
            if (orderListBean == null) {
                switchFooterState(false, mCurrentType);
                switch (mCurrentType) {
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                        if (mPageIdAll == FIRST_PAGE)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        else
                            Toast.makeText(mContext, R.string.cannot_find_hotel_comment, Toast.LENGTH_SHORT).show();
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                        if (mPageIdUncheckin == FIRST_PAGE)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        else
                            Toast.makeText(mContext, R.string.cannot_find_hotel_comment, Toast.LENGTH_SHORT).show();
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                        if (mPageIdWaitingRefund == FIRST_PAGE)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        else
                            Toast.makeText(mContext, R.string.cannot_find_hotel_comment, Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                // The three branches run the same steps, each on its own tab's fields.
                switch (mCurrentType) {
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_ALL:
                        // Captured before setAdapter, which resets the scroll position, so the
                        // rows the user was looking at can be restored afterwards.
                        int position = mOrderListAll.getFirstVisiblePosition();

                        ArrayList<OrderListBean.OrderBean> pageOrdersAll = orderListBean
                                .getOrderList();
                        // No footer means this is the tab's first page. The returned list becomes
                        // the tab's list and the footer is attached; later pages are appended to
                        // that same list.
                        if (mOrderListAll.getFooterViewsCount() == 0) {
                            mOrdersAll = pageOrdersAll;
                            mOrderListAll.addFooterView(mFootViewAll);
                        } else {
                            mOrdersAll.addAll(pageOrdersAll);
                        }
                        // 排序
                        if (mOrdersAll.size() > 0) {
                            // Sorting the whole list after every append means rows from a new page
                            // can land above rows already shown when their create times are newer.
                            Collections.sort(mOrdersAll, mOrderBeanComparator);
                        }
                        // A new adapter is built over the merged list each time, instead of
                        // notifying the old one, and set on the list.
                        mOrdersAdapterAll = new MyOrdersAdapter(mContext,
                                mOrdersAll);
                        mOrderListAll.setAdapter(mOrdersAdapterAll);
                        // The counter now names the page the next "more" tap or reload will
                        // request.
                        mPageIdAll++;
                        // getCount includes the footer row, and the bound check keeps setSelection
                        // within the list.
                        if (position >= 0 && position < mOrderListAll.getCount()) {
                            mOrderListAll.setSelection(position);
                        }
                        switchFooterState(false, mCurrentType);
                        // Once the rows shown reach the server's total row count, the footer is
                        // removed so no further page can be requested. For example, with a total
                        // of 25 and pages of 10, the footer stays after 10 and 20 rows and is
                        // removed at 25.
                        if (mOrdersAdapterAll.getCount() >= orderListBean
                                .getTotalRow()) {
                            mOrderListAll.removeFooterView(mFootViewAll);
                        }
                        // An empty first page shows the "no orders" panel; any rows hide the
                        // panel.
                        if (mOrdersAdapterAll.getCount() == 0)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                        else
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_UNCHECKIN:
                        // Same merge, sort, restore and footer steps as the "all" branch, for the
                        // not-yet-checked-in tab.
                        int position2 = mOrderListUncheckin.getFirstVisiblePosition();

                        ArrayList<OrderListBean.OrderBean> pageOrdersUncheckin = orderListBean
                                .getOrderList();
                        if (mOrderListUncheckin.getFooterViewsCount() == 0) {
                            mOrdersUncheckin = pageOrdersUncheckin;
                            mOrderListUncheckin.addFooterView(mFootViewUncheckin);
                        } else {
                            mOrdersUncheckin.addAll(pageOrdersUncheckin);
                        }
                        // 排序
                        if (mOrdersUncheckin.size() > 0) {
                            Collections.sort(mOrdersUncheckin, mOrderBeanComparator);
                        }
                        mOrdersAdapterUncheckin = new MyOrdersAdapter(mContext,
                                mOrdersUncheckin);
                        mOrderListUncheckin.setAdapter(mOrdersAdapterUncheckin);
                        mPageIdUncheckin++;
                        if (position2 >= 0 && position2 < mOrderListUncheckin.getCount()) {
                            mOrderListUncheckin.setSelection(position2);
                        }
                        switchFooterState(false, mCurrentType);
                        if (mOrdersAdapterUncheckin.getCount() >= orderListBean
                                .getTotalRow()) {
                            mOrderListUncheckin.removeFooterView(mFootViewUncheckin);
                        }
                        if (mOrdersAdapterUncheckin.getCount() == 0)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                        else
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);

                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_ORDER_TYPE_WAITING_REFUND:
                        // Same merge, sort, restore and footer steps as the "all" branch, for the
                        // waiting-for-refund tab.
                        int position3 = mOrderListWaitingRefund.getFirstVisiblePosition();

                        ArrayList<OrderListBean.OrderBean> pageOrdersWaitingRefund = orderListBean
                                .getOrderList();
                        if (mOrderListWaitingRefund.getFooterViewsCount() == 0) {
                            mOrdersWaitingRefund = pageOrdersWaitingRefund;
                            mOrderListWaitingRefund.addFooterView(mFootViewWaitingRefund);
                        } else {
                            mOrdersWaitingRefund.addAll(pageOrdersWaitingRefund);
                        }
                        // 排序
                        if (mOrdersWaitingRefund.size() > 0) {
                            Collections.sort(mOrdersWaitingRefund, mOrderBeanComparator);
                        }
                        mOrdersAdapterWaitingRefund = new MyOrdersAdapter(mContext,
                                mOrdersWaitingRefund);
                        mOrderListWaitingRefund.setAdapter(mOrdersAdapterWaitingRefund);
                        mPageIdWaitingRefund++;
                        if (position3 >= 0 && position3 < mOrderListWaitingRefund.getCount()) {
                            mOrderListWaitingRefund.setSelection(position3);
                        }
                        switchFooterState(false, mCurrentType);
                        if (mOrdersAdapterWaitingRefund.getCount() >= orderListBean
                                .getTotalRow()) {
                            mOrderListWaitingRefund.removeFooterView(mFootViewWaitingRefund);
                        }
                        if (mOrdersAdapterWaitingRefund.getCount() == 0)
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                        else
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);
                        break;
                }
            }
        }
    };

    /**
     * Orders orders by create time with the newest first. Both orders need a non-null create time,
     * because the first one's value is dereferenced.
     */
    public static class OrderBeanComparator implements
            Comparator<OrderListBean.OrderBean> {

        @Override
        public final int compare(OrderListBean.OrderBean c1, OrderListBean.OrderBean c2) {
            // Negating the natural comparison reverses it: a pair where c1 is later than c2
            // compares as negative, which places c1 first.
            return (c1.getCreateTime().compareTo(c2.getCreateTime()) * -1);
        }
    }
}
