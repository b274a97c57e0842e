/*
 * Shows a hotel's guest comments in three tabs (good, middle and bad), each with its own list,
 * "more" footer, status panel and page counter. onCreate wires the views, reads the hotel id and
 * comment counts from the launching Intent, sizes the window and opens the good tab. switchComment
 * shows a tab and starts its first load. loadData builds a paged request URL from that tab's
 * counter and hands it to the DataManager. One shared response callback fills the tab named by
 * mCurrentType, advances its counter and updates its footer and status panel. Errors show a full
 * status panel with retry when nothing has loaded yet for the tab, and a toast otherwise.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.HotelCommentsAdapter;
import com.tencent.refundhotel.bean.HotelCommentBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.util.ArrayList;

/**
 * Each of the three tabs keeps a parallel set of fields: list, footer, status panel views, adapter
 * and page counter. The three code paths are written out separately, so a change to one tab's
 * handling has to be repeated for the other two.
 */
public class HotelDetailCommentActivity extends Activity {

    /**
     * The three tab headers share onSwitchCommentClickListener, and switchComment tells them apart
     * by view id, so these ids must match the cases there.
     */
    private View mCommentGoodLayout;
    
    private View mCommentMiddleLayout;
    
    private View mCommentBadLayout;
    
    /**
     * Containers for the three lists. switchComment makes one visible and sets the other two to
     * GONE.
     */
    private View mListGoodLayout;
    
    private View mListMiddleLayout;
    
    private View mListBadLayout;
    
    /**
     * Good-tab list. Its footer count doubles as the flag for whether the adapter has been created
     * yet; see onResponse.
     */
    private ListView mHotelCommentListGood;
    
    private View mErrorLogGood;
    
    private View mTryAgainGood;
    
    private TextView mErrorMsgTextGood;
    
    private ImageView mErrorMsgIconGood;
    
    /**
     * Inflated from ht_list_footer. It holds the "more" text and a loading spinner that
     * switchFooterState toggles. It is attached with the first successful page and removed once
     * the adapter holds the server's total.
     */
    private View mFootViewGood;
    
    private TextView moreTextGood;
    
    private LinearLayout mLoadingLayoutGood;
    
    /**
     * Created on the good tab's first successful response and appended to on later ones. It is
     * null until then.
     */
    private HotelCommentsAdapter hotelCommentsAdapterGood;
    
    private ListView mHotelCommentListMiddle;
    
    private View mErrorLogMiddle;
    
    private View mTryAgainMiddle;
    
    private TextView mErrorMsgTextMiddle;
    
    private ImageView mErrorMsgIconMiddle;
    
    private View mFootViewMiddle;
    
    private TextView moreTextMiddle;
    
    private LinearLayout mLoadingLayoutMiddle;
    
    private HotelCommentsAdapter hotelCommentsAdapterMiddle;
    
    private ListView mHotelCommentListBad;
    
    private View mErrorLogBad;
    
    private View mTryAgainBad;
    
    private TextView mErrorMsgTextBad;
    
    private ImageView mErrorMsgIconBad;
    
    private View mFootViewBad;
    
    private TextView moreTextBad;
    
    private LinearLayout mLoadingLayoutBad;
    
    private HotelCommentsAdapter hotelCommentsAdapterBad;
    
    /**
     * Header views filled once in onCreate from Intent extras. Server responses never update them.
     */
    private TextView mTotalCommentCountView;
    
    private TextView mGoodCommentRateView;
    
    private TextView mCommentGoodCountView;
    
    private TextView mCommentMiddleCountView;
    
    private TextView mCommentBadCountView;
    
    /**
     * Next page to request for the good tab. 0 means it was never requested. switchComment sets it
     * to FIRST_PAGE before the first load, and onResponse increments it after each successful
     * page. Failures leave it unchanged, so a retry asks for the same page again.
     */
    private int mPageIdGood = 0;
    
    /**
     * Same paging rule as mPageIdGood, applied to the middle tab.
     */
    private int mPageIdMiddle = 0;
    
    /**
     * Same paging rule as mPageIdGood, applied to the bad tab.
     */
    private int mPageIdBad = 0;
    
    /**
     * Read by showProgress, which creates a dialog only while this is false. hideProgress sets it
     * back to false.
     */
    private boolean isLoading = false;
    
    private Context mContext;
    
    private String mHotelId;

    /**
     * The most recently created progress dialog. hideProgress dismisses only this one.
     */
    private HotelProgressDialog mProgressDlg;
    
    private View mCommentCloseView;
    
    public static final String TAG = "HotelDetailCommentActivity";
    
    /**
     * One instance serves all three tabs. It is reset before each request and reset(true) in
     * onStop.
     */
    private DataManager mDataManager;
    
    /**
     * Tab value meaning no tab is selected yet. It lets the first switchComment call get past its
     * already-selected check.
     */
    public static final int NONE_EXECUTE = 0;
    
    /**
     * The counts and rate come from the Intent and are used for display only. Paging and the
     * end-of-list check use the total returned by the server instead.
     */
    private int mGoodCommentCount = 0;
    
    private int mMiddleCommentCount = 0;
    
    private int mBadCommentCount = 0;
    
    private int mGoodCommentRate = 0;
    
    private int mTotalCommentCount = 0;
    
    /**
     * The tab currently shown. The shared response callback uses this, not the type that was
     * requested, to pick which list, counter and panel to update.
     */
    private int mCurrentType;
    
    /**
     * Page numbers sent to the server start at 1. The callbacks compare a tab's counter with this
     * value to tell a first load (status panel) from a "more" load (toast).
     */
    public static final int FIRST_PAGE = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and the response callback can pass the Activity as
        // Context to adapters, dialogs and toasts.
        mContext = this;
        setContentView(R.layout.ht_layout_hotel_detail_comment);
        
        // 评论分类切换View
        mCommentGoodLayout = findViewById(R.id.comment_good_layout);
        mCommentMiddleLayout = findViewById(R.id.comment_middle_layout);
        mCommentBadLayout = findViewById(R.id.comment_bad_layout);
        
        // All three headers share one listener, which forwards to switchComment.
        mCommentGoodLayout.setOnClickListener(onSwitchCommentClickListener);
        mCommentMiddleLayout.setOnClickListener(onSwitchCommentClickListener);
        mCommentBadLayout.setOnClickListener(onSwitchCommentClickListener);
        
        // 评论分类详情ListView
        mListGoodLayout = findViewById(R.id.list_good_layout);
        // These containers are what switchComment toggles. The ListViews themselves sit inside
        // them.
        mListMiddleLayout = findViewById(R.id.list_middle_layout);
        mListBadLayout = findViewById(R.id.list_bad_layout);
        
        
        // 好评
        mHotelCommentListGood = (ListView) findViewById(R.id.ht_hotel_comment_list_good);
        // Inflated without a parent so the response callback can add it later with addFooterView.
        // It is not attached to the list here.
        mFootViewGood = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextGood = (TextView) mFootViewGood.findViewById(R.id.tv_msg);
        mLoadingLayoutGood = (LinearLayout) mFootViewGood.findViewById(R.id.loading);
        // Pressing "more" swaps the footer to its spinner, then requests the page held in
        // mPageIdGood. That counter already points one past the last loaded page.
        moreTextGood.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
            }
        });
        
        // 中评
        mHotelCommentListMiddle = (ListView) findViewById(R.id.ht_hotel_comment_list_middle);
        // Middle-tab footer, wired the same way as the good one.
        mFootViewMiddle = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextMiddle = (TextView) mFootViewMiddle.findViewById(R.id.tv_msg);
        mLoadingLayoutMiddle = (LinearLayout) mFootViewMiddle.findViewById(R.id.loading);
        moreTextMiddle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE);
            }
        });
        
        // 差评
        mHotelCommentListBad = (ListView) findViewById(R.id.ht_hotel_comment_list_bad);
        // Bad-tab footer, wired the same way as the good one.
        mFootViewBad = LayoutInflater.from(this).inflate(R.layout.ht_list_footer, null);
        moreTextBad = (TextView) mFootViewBad.findViewById(R.id.tv_msg);
        mLoadingLayoutBad = (LinearLayout) mFootViewBad.findViewById(R.id.loading);
        moreTextBad.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switchFooterState(true, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD);
                loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD);
            }
        });
        
        
        // 错误View
        mErrorLogGood = findViewById(R.id.ht_error_msg_layout_good);
        mTryAgainGood = findViewById(R.id.ht_error_msg_try_again_good);
        // All three retry buttons share onTryAgainClickListener, which tells them apart by view
        // id.
        mTryAgainGood.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextGood = (TextView) findViewById(R.id.ht_error_msg_txt_good);
        mErrorMsgIconGood = (ImageView) findViewById(R.id.ht_my_error_msg_icon_good);
        // Only the good panel starts in the loading state, because onCreate opens the good tab
        // first. The middle and bad panels keep their layout state until a response or error
        // arrives for that tab.
        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
        
        mErrorLogMiddle = findViewById(R.id.ht_error_msg_layout_middle);
        mTryAgainMiddle = findViewById(R.id.ht_error_msg_try_again_middle);
        mTryAgainMiddle.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextMiddle = (TextView) findViewById(R.id.ht_error_msg_txt_middle);
        mErrorMsgIconMiddle = (ImageView) findViewById(R.id.ht_my_error_msg_icon_middle);
        
        mErrorLogBad = findViewById(R.id.ht_error_msg_layout_bad);
        mTryAgainBad = findViewById(R.id.ht_error_msg_try_again_bad);
        mTryAgainBad.setOnClickListener(onTryAgainClickListener);
        mErrorMsgTextBad = (TextView) findViewById(R.id.ht_error_msg_txt_bad);
        mErrorMsgIconBad = (ImageView) findViewById(R.id.ht_my_error_msg_icon_bad);
        
        // 好评率、评论数目
        mGoodCommentRateView = (TextView) findViewById(R.id.ht_good_comment_rate);
        mTotalCommentCountView = (TextView) findViewById(R.id.ht_total_comment_count);
        
        mCommentGoodCountView = (TextView) findViewById(R.id.comment_good_text);
        mCommentMiddleCountView = (TextView) findViewById(R.id.comment_middle_text);
        mCommentBadCountView = (TextView) findViewById(R.id.comment_bad_text);

        mCommentCloseView = findViewById(R.id.ht_comment_close);
        // Closing finishes the Activity, so onStop also runs and resets the DataManager.
        mCommentCloseView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 重置显示位置
        resetWindowPosition();
        
        // Must exist before switchComment further down, because the first tab switch calls
        // loadData, which uses it.
        mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
        
        Intent intent = getIntent();
        // With no Intent, no tab is selected and nothing is loaded, so the good panel stays in its
        // loading state.
        if (intent != null) {
            // 评论数目等数据读取
            mHotelId = intent.getStringExtra("hotel_id");
            // The keys must match the extras set by the launching code. Any missing count defaults
            // to 0 and is shown as 0.
            mGoodCommentCount = intent.getIntExtra("good_comment_count", 0);
            mMiddleCommentCount = intent.getIntExtra("middle_comment_count", 0);
            mBadCommentCount = intent.getIntExtra("bad_comment_count", 0);
            mTotalCommentCount = intent.getIntExtra("total_comment_count", 0);
            mGoodCommentRate = intent.getIntExtra("comment_good_rate", 0);
            
            // The rate is shown as the bare integer, so 95 is displayed as "95".
            mGoodCommentRateView.setText(mGoodCommentRate + "");
            
            // comment_number and comment_count are format strings that take the count as a String
            // argument, so each int is concatenated with "" first.
            mCommentGoodCountView.setText(getString(R.string.comment_number, mGoodCommentCount + ""));
            mCommentMiddleCountView.setText(getString(R.string.comment_number, mMiddleCommentCount + ""));
            mCommentBadCountView.setText(getString(R.string.comment_number, mBadCommentCount + ""));
            mTotalCommentCountView.setText(getString(R.string.comment_count, mTotalCommentCount + ""));
            
            // 默认切换好评列表
            mCurrentType = NONE_EXECUTE;
            // mCurrentType was just set to NONE_EXECUTE, so this call gets past switchComment's
            // check. It marks the good header as selected, shows the good list and starts the
            // first load with page FIRST_PAGE.
            switchComment(mCommentGoodLayout);
        }
    }
    
    /**
     * 切换评论分类事件
     */
    private View.OnClickListener onSwitchCommentClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Clicking the header that is already selected does nothing, because switchComment
            // checks mCurrentType first.
            switchComment(v);
            
        }

    };
    
    /**
     * 评论类型：1 好评，2 差评，3 中评
     */
    private void switchComment(View v) {
        // A view id that matches none of the cases leaves all state unchanged.
        switch (v.getId()) {
            case R.id.comment_good_layout:
                // Re-selecting the current tab is ignored, so repeated taps do not reload it.
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD) {
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD;
                    // A counter of 0 means this tab was never requested. Later switches back to it
                    // only show the existing list. mCurrentType is set before loadData because the
                    // response callback routes the result by that field.
                    if (mPageIdGood == 0) {
                        mPageIdGood = FIRST_PAGE;
                        loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
                    }
                    // After any real switch exactly one header is selected and exactly one list
                    // container is visible.
                    mCommentGoodLayout.setSelected(true);
                    mCommentMiddleLayout.setSelected(false);
                    mCommentBadLayout.setSelected(false);
                    
                    mListGoodLayout.setVisibility(View.VISIBLE);
                    mListMiddleLayout.setVisibility(View.GONE);
                    mListBadLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.comment_middle_layout:
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE) {
                    // Same steps as the good case, for the middle header and list.
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE;
                    if (mPageIdMiddle == 0) {
                        mPageIdMiddle = FIRST_PAGE;
                        loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE);
                    }
                    mCommentGoodLayout.setSelected(false);
                    mCommentMiddleLayout.setSelected(true);
                    mCommentBadLayout.setSelected(false);
                    
                    mListGoodLayout.setVisibility(View.GONE);
                    mListMiddleLayout.setVisibility(View.VISIBLE);
                    mListBadLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.comment_bad_layout:
                if (mCurrentType != AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD) {
                    // Same steps as the good case, for the bad header and list.
                    mCurrentType = AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD;
                    if (mPageIdBad == 0) {
                        mPageIdBad = FIRST_PAGE;
                        loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD);
                    }
                    mCommentGoodLayout.setSelected(false);
                    mCommentMiddleLayout.setSelected(false);
                    mCommentBadLayout.setSelected(true);
                    
                    mListGoodLayout.setVisibility(View.GONE);
                    mListMiddleLayout.setVisibility(View.GONE);
                    mListBadLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    
    /**
     * 列表底部正在加载和更多切换
     * 
     * @param isLoading
     * @param type
     */
    private void switchFooterState(boolean isLoading, int type) {
        // true hides the "more" text and shows the spinner; false does the reverse. An unknown
        // type changes nothing.
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                if (isLoading) {
                    moreTextGood.setVisibility(View.GONE);
                    mLoadingLayoutGood.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutGood.setVisibility(View.GONE);
                    moreTextGood.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                if (isLoading) {
                    moreTextBad.setVisibility(View.GONE);
                    mLoadingLayoutBad.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutBad.setVisibility(View.GONE);
                    moreTextBad.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                if (isLoading) {
                    moreTextMiddle.setVisibility(View.GONE);
                    mLoadingLayoutMiddle.setVisibility(View.VISIBLE);
                } else {
                    mLoadingLayoutMiddle.setVisibility(View.GONE);
                    moreTextMiddle.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * 重置显示位置
     */
    private void resetWindowPosition() {
        // Width is the full display width and height is 80% of the display height. For example, on
        // a 1080×1920 display the window is 1080×1536 and verticalMargin gets the remaining 384 as
        // a fraction of the display height, 0.2. Sizes are in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.width = display.getWidth();// 宽度为手机的宽度
        windowLayoutParams.height = (int) (display.getHeight() * 0.8);// 高度为手机高度的80%
        windowLayoutParams.alpha = 1.0f;// 背景不透明
        windowLayoutParams.verticalMargin = (float) (display.getHeight() - windowLayoutParams.height) / display.getHeight();
    }

    /**
     * 状态：0 加载中，1 系统繁忙，2 网络错误，3 暂无评论，4 加载失败，5 隐藏错误View
     */
    private void switchErrorViewState(int state, int type) {
        // Forwards to the per-tab method. A type other than the three constants is ignored.
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                switchErrorViewStateGood(state);
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                switchErrorViewStateBad(state);
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                switchErrorViewStateMiddle(state);
                break;
        }
    }
    
    /**
     * @param state
     */
    private void switchErrorViewStateGood(int state) {
        // Each state sets the panel's visibility, message text, retry button and icon. Loading
        // hides both the retry button and the icon. Busy, no-network and fail show the retry
        // button with the error icon. No-data shows the comments icon without a retry button. Each
        // view is skipped while its field is still null, so the method can run before all views
        // are assigned.
        switch (state) {
            // GONE hides only the outer panel and leaves the inner views as they were.
            case AppConfig.ERROR_VIEW.STATE_GONE:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_LOADING:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextGood != null) {
                    mErrorMsgTextGood.setText(R.string.loading);
                }
                if (mTryAgainGood != null) {
                    mTryAgainGood.setVisibility(View.GONE);
                }
                if (mErrorMsgIconGood != null) {
                    mErrorMsgIconGood.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_BUSY:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextGood != null) {
                    mErrorMsgTextGood.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainGood != null) {
                    mTryAgainGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconGood != null) {
                    mErrorMsgIconGood.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconGood.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextGood != null) {
                    mErrorMsgTextGood.setText(R.string.network_error_tips);
                }
                if (mTryAgainGood != null) {
                    mTryAgainGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconGood != null) {
                    mErrorMsgIconGood.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconGood.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_DATA:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextGood != null) {
                    mErrorMsgTextGood.setText(R.string.no_comment);
                }
                if (mTryAgainGood != null) {
                    mTryAgainGood.setVisibility(View.GONE);
                }
                if (mErrorMsgIconGood != null) {
                    mErrorMsgIconGood.setBackgroundResource(R.drawable.ico_comments);
                    mErrorMsgIconGood.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL:
                if (mErrorLogGood != null) {
                    mErrorLogGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextGood != null) {
                    mErrorMsgTextGood.setText(R.string.load_fail);
                }
                if (mTryAgainGood != null) {
                    mTryAgainGood.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconGood != null) {
                    mErrorMsgIconGood.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconGood.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * @param state
     */
    private void switchErrorViewStateMiddle(int state) {
        // Same state table as the good tab, applied to the middle panel's views.
        switch (state) {
            case AppConfig.ERROR_VIEW.STATE_GONE:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_LOADING:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextMiddle != null) {
                    mErrorMsgTextMiddle.setText(R.string.loading);
                }
                if (mTryAgainMiddle != null) {
                    mTryAgainMiddle.setVisibility(View.GONE);
                }
                if (mErrorMsgIconMiddle != null) {
                    mErrorMsgIconMiddle.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_BUSY:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextMiddle != null) {
                    mErrorMsgTextMiddle.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainMiddle != null) {
                    mTryAgainMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconMiddle != null) {
                    mErrorMsgIconMiddle.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconMiddle.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextMiddle != null) {
                    mErrorMsgTextMiddle.setText(R.string.network_error_tips);
                }
                if (mTryAgainMiddle != null) {
                    mTryAgainMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconMiddle != null) {
                    mErrorMsgIconMiddle.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconMiddle.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_DATA:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextMiddle != null) {
                    mErrorMsgTextMiddle.setText(R.string.no_comment);
                }
                if (mTryAgainMiddle != null) {
                    mTryAgainMiddle.setVisibility(View.GONE);
                }
                if (mErrorMsgIconMiddle != null) {
                    mErrorMsgIconMiddle.setBackgroundResource(R.drawable.ico_comments);
                    mErrorMsgIconMiddle.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL:
                if (mErrorLogMiddle != null) {
                    mErrorLogMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextMiddle != null) {
                    mErrorMsgTextMiddle.setText(R.string.load_fail);
                }
                if (mTryAgainMiddle != null) {
                    mTryAgainMiddle.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconMiddle != null) {
                    mErrorMsgIconMiddle.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconMiddle.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * @param state
     */
    private void switchErrorViewStateBad(int state) {
        // Same state table as the good tab, applied to the bad panel's views, except for GONE
        // below.
        switch (state) {
            // Here GONE also sets the icon to the error drawable and makes it visible inside the
            // hidden panel. Every visible state sets or hides the icon again, so the next state
            // shown overrides this.
            case AppConfig.ERROR_VIEW.STATE_GONE:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.GONE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconBad.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_LOADING:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextBad != null) {
                    mErrorMsgTextBad.setText(R.string.loading);
                }
                if (mTryAgainBad != null) {
                    mTryAgainBad.setVisibility(View.GONE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setVisibility(View.GONE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_BUSY:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextBad != null) {
                    mErrorMsgTextBad.setText(R.string.system_busy_try_again);
                }
                if (mTryAgainBad != null) {
                    mTryAgainBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconBad.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_NET:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextBad != null) {
                    mErrorMsgTextBad.setText(R.string.network_error_tips);
                }
                if (mTryAgainBad != null) {
                    mTryAgainBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconBad.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_NO_DATA:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextBad != null) {
                    mErrorMsgTextBad.setText(R.string.no_comment);
                }
                if (mTryAgainBad != null) {
                    mTryAgainBad.setVisibility(View.GONE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setBackgroundResource(R.drawable.ico_comments);
                    mErrorMsgIconBad.setVisibility(View.VISIBLE);
                }
                break;
            case AppConfig.ERROR_VIEW.STATE_FAIL:
                if (mErrorLogBad != null) {
                    mErrorLogBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgTextBad != null) {
                    mErrorMsgTextBad.setText(R.string.load_fail);
                }
                if (mTryAgainBad != null) {
                    mTryAgainBad.setVisibility(View.VISIBLE);
                }
                if (mErrorMsgIconBad != null) {
                    mErrorMsgIconBad.setBackgroundResource(R.drawable.ico_error);
                    mErrorMsgIconBad.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Retry puts the tab's panel back into the loading state and re-requests the page in its
     * counter. A failed request never advanced that counter.
     */
    private View.OnClickListener onTryAgainClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ht_error_msg_try_again_good:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD);
                    break;
                case R.id.ht_error_msg_try_again_middle:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE);
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE);
                    break;
                case R.id.ht_error_msg_try_again_bad:
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_LOADING, AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD);
                    loadData(AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD);
                    break;
            }
            
        }
    };
    
    /**
     * Requests one page of comments of the given type, taking the page number from that tab's
     * counter. An unknown type falls back to FIRST_PAGE. For example, after the bad tab has loaded
     * two pages, mPageIdBad is 3 and the query ends with "&page=3&type=" followed by the bad type
     * constant.
     */
    private void loadData(int type) {
        // Shows the progress dialog before sending. Both callbacks start with hideProgress, so
        // whichever one arrives closes it.
        showProgress();
        
        int tempPageId = FIRST_PAGE;
        switch (type) {
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                tempPageId = mPageIdGood;
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                tempPageId = mPageIdBad;
                break;
            case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                tempPageId = mPageIdMiddle;
                break;
        }
        
        // The query is built by plain concatenation without encoding, so mHotelId is inserted
        // exactly as it came in the Intent.
        String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/comment/list.fcg?";
        url = url + "hotelid=" + mHotelId;
        url = url + "&page=" + tempPageId;
        url = url + "&type=" + type;

        // reset() runs on the shared DataManager before every request, whichever tab it is for.
        mDataManager.reset();
        mDataManager.getHotelCommentListData(url, response);
    }
    
    /**
     * Shared by all three tabs. It ignores requestType, requestData and requestExtra and routes by
     * mCurrentType, so each result goes to whichever tab is current when it is delivered.
     */
    private DataResponse<HotelCommentBean> response = new DataResponse<HotelCommentBean>() {

        @Override
        public void onResponse(HotelCommentBean hotelCommentBean, int requestType, Object requestData,
                Object requestExtra) {

            // The dialog is dismissed before any branch, so it also closes when the result is
            // null.
            hideProgress();
            if (hotelCommentBean == null) {
                // Picks the current tab's counter, which still equals FIRST_PAGE while nothing has
                // loaded. A null first page shows the busy panel with retry. A null later page,
                // such as counter 3, only shows a toast and keeps the loaded list.
                if ((mCurrentType == AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD ? mPageIdGood : mCurrentType == AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD ? mPageIdBad : mPageIdMiddle) == FIRST_PAGE) {
                    switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                } else {
                    Toast.makeText(mContext, R.string.cannot_find_hotel_comment, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // The list may be empty. In that case the adapter count check below shows the
            // no-comments panel.
            ArrayList<HotelCommentBean.CommentItemBean> tempCommentItemBeans = hotelCommentBean.getComments();

            switch (mCurrentType) {
                case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                    // 好评
                    if (mHotelCommentListGood.getFooterViewsCount() == 0) {
                        // No footer means no adapter yet. The footer is added before setAdapter,
                        // as ListView requires on platform versions before 4.4, and this page
                        // becomes the adapter's initial data. Later pages go into the else branch
                        // and are appended.
                        mHotelCommentListGood.addFooterView(mFootViewGood);
                        hotelCommentsAdapterGood = new HotelCommentsAdapter(mContext, tempCommentItemBeans);
                        mHotelCommentListGood.setAdapter(hotelCommentsAdapterGood);
                    } else {
                        hotelCommentsAdapterGood.addCommentItemBeanList(tempCommentItemBeans);
                    }
                    // The counter advances only after a successful page, so it always names the
                    // next page to fetch.
                    mPageIdGood++;
                    // Switches the footer from the spinner back to the "more" text for the next
                    // load.
                    switchFooterState(false, mCurrentType);
                    
                    // Once the adapter holds at least the server's total, the footer is removed
                    // and no "more" button remains. For example, with a total of 25 and pages of
                    // ten, counts of 10 and 20 keep the footer and 25 removes it. A total of 0
                    // removes it right after the first page.
                    if (hotelCommentsAdapterGood.getCount() >= hotelCommentBean.getTotalComment()) {
                        mHotelCommentListGood.removeFooterView(mFootViewGood);
                    }
                    
                    // An empty first page leaves the count at 0, so the no-comments panel covers
                    // the list. Otherwise the panel is hidden.
                    if (hotelCommentsAdapterGood.getCount() == 0) {
                        // 暂无评价
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                    } else {
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);
                    }
                    break;
                case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                    // 中评
                    if (mHotelCommentListMiddle.getFooterViewsCount() == 0) {
                        // Middle-tab branch: the same steps as the good branch, using the middle
                        // list, footer, adapter and counter.
                        mHotelCommentListMiddle.addFooterView(mFootViewMiddle);
                        hotelCommentsAdapterMiddle = new HotelCommentsAdapter(mContext, tempCommentItemBeans);
                        mHotelCommentListMiddle.setAdapter(hotelCommentsAdapterMiddle);
                    } else {
                        hotelCommentsAdapterMiddle.addCommentItemBeanList(tempCommentItemBeans);
                    }
                    mPageIdMiddle++;
                    switchFooterState(false, mCurrentType);
                    
                    if (hotelCommentsAdapterMiddle.getCount() >= hotelCommentBean.getTotalComment()) {
                        mHotelCommentListMiddle.removeFooterView(mFootViewMiddle);
                    }
                    
                    if (hotelCommentsAdapterMiddle.getCount() == 0) {
                        // 暂无评价
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                    } else {
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);
                    }
                    break;
                case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                    // 差评
                    if (mHotelCommentListBad.getFooterViewsCount() == 0) {
                        // Bad-tab branch: the same steps as the good branch, using the bad list,
                        // footer, adapter and counter.
                        mHotelCommentListBad.addFooterView(mFootViewBad);
                        hotelCommentsAdapterBad = new HotelCommentsAdapter(mContext, tempCommentItemBeans);
                        mHotelCommentListBad.setAdapter(hotelCommentsAdapterBad);
                    } else {
                        hotelCommentsAdapterBad.addCommentItemBeanList(tempCommentItemBeans);
                    }
                    mPageIdBad++;
                    switchFooterState(false, mCurrentType);
                    
                    if (hotelCommentsAdapterBad.getCount() >= hotelCommentBean.getTotalComment()) {
                        mHotelCommentListBad.removeFooterView(mFootViewBad);
                    }
                    
                    if (hotelCommentsAdapterBad.getCount() == 0) {
                        // 暂无评价
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_DATA, mCurrentType);
                    } else {
                        switchErrorViewState(AppConfig.ERROR_VIEW.STATE_GONE, mCurrentType);
                    }
                    break;
            }

        }

        @Override
        public void onError(int errorCode, String errorInfo, Command<?> cmd, BaseManager manager) {
            hideProgress();
            // Every error is logged with its code and message before it is classified.
            L.E(TAG, "getHotelCommentListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);

            // Unknown-host, timeout and connection errors get the network message. Any other code
            // except CODE_SUCCESS gets the busy panel or a generic toast. CODE_SUCCESS arriving
            // here changes nothing beyond closing the dialog and logging.
            if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
                    || errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
                    || errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
                // 网络错误
                switchFooterState(false, mCurrentType);
                // On the first page the whole panel shows no-network with retry. On a later page
                // the loaded list stays, a toast appears, and the footer's "more" text is back, so
                // that same page can be requested again.
                switch (mCurrentType) {
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                        if (mPageIdGood == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                        if (mPageIdBad  == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                        if (mPageIdMiddle == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_NO_NET, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            } else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
                // Same first-page versus later-page split as the network case, using the busy
                // panel or the load_data_error toast.
                switchFooterState(false, mCurrentType);
                switch (mCurrentType) {
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_GOOD:
                        if (mPageIdGood == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_BAD:
                        if (mPageIdBad  == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AppConfig.HOTEL_DETAIL.VALUE_COMMENT_TYPE_MIDDLE:
                        if (mPageIdMiddle == FIRST_PAGE) {
                            switchErrorViewState(AppConfig.ERROR_VIEW.STATE_BUSY, mCurrentType);
                        } else {
                            Toast.makeText(mContext, R.string.load_data_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
            
        }
        
    };
    
    /**
     * Each run builds a new HotelProgressDialog and replaces the reference in mProgressDlg.
     */
    private void showProgress() {
        if (!isLoading) {
            mProgressDlg = new HotelProgressDialog(mContext) ;
            mProgressDlg.setMessage(getString(R.string.loading));
            mProgressDlg.show();
        }
    }
    
    /**
     * Can be called when no dialog exists or it is already closed; the null and isShowing checks
     * make it do nothing then.
     */
    private void hideProgress() {
        isLoading = false;
        
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    protected void onStop() {
        if (mDataManager != null) {
            // Runs before super.onStop() on every stop, including when the Activity moves to the
            // background without finishing.
            mDataManager.reset(true);
        }
        super.onStop();
    }
}
