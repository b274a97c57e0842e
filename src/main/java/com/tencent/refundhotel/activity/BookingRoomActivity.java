/*
 * Collects and submits a booking for one room plan. It reads the room, hotel, dates and currency
 * from the launching intent and shows the unit price, total, rebate and room details. Room count,
 * arrive slot, guests and contact phone are picked on child screens, and their results come back
 * through onActivityResult. The number of guest-name inputs in mCustomerNameInput is the room
 * count that every later price, rebate and guarantee calculation reads, and mSelectedArriveTimeId
 * indexes the room's arrive-time list. The next-step button validates the input and builds an
 * order bean, then either hands it to the guarantee screen or posts it to the server, whose reply
 * opens the success screen or shows an error toast.
 */
package com.tencent.refundhotel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.asyn.BaseManager;
import com.tencent.elife.asyn.Command;
import com.tencent.elife.asyn.DataResponse;
import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.elife.utils.L;
import com.tencent.refundhotel.AppConfig;
import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.HotelRoomsBean;
import com.tencent.refundhotel.bean.HotelRoomsBean.RoomsBean.ArriveTimeBean;
import com.tencent.refundhotel.bean.OrderDetailBean;
import com.tencent.refundhotel.bean.OrderDetailBean.GuestBean;
import com.tencent.refundhotel.bean.OrderResultBean;
import com.tencent.refundhotel.data.DataManager;
import com.tencent.refundhotel.data.DataManagerHelper;
import com.tencent.refundhotel.utils.AppUtils;
import com.tencent.refundhotel.utils.DateUtils;
import com.tencent.refundhotel.widget.HotelProgressDialog;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 酒店预定
 * 
 */
public class BookingRoomActivity extends BaseActivity {

    public static final String TAG = "BookingRoomActivity";

    /**
     * Intent extra keys the launching screen fills in. KEY_ROOM_BEAN is read back as a serialized
     * room bean, and every display step in onCreate dereferences it.
     */
    public static final String KEY_ROOM_BEAN = "room_bean";
    public static final String KEY_HOTEL_ID = "hotel_id";
    public static final String KEY_HOTEL_NAME = "hotel_name";
    public static final String KEY_HOTEL_ADDRESS = "hotel_address";
    public static final String KEY_hOTEL_IMG = "hotel_img";
    public static final String KEY_CHECKIN_DATE = "checkin_date";
    public static final String KEY_CHECKOUT_DATE = "checkout_date";
    public static final String KEY_CURRENCY_CODE = "currency_code";
    /**
     * Ids passed to showDialog and built in onCreateDialog, one alert per validation failure found
     * by checkValid.
     */
    public static final int DIALOG_PLEASE_INPUT_CUSTOMER_NAME = 5001;
    public static final int DIALOG_PLEASE_INPUT_CUSTOMER_PHONE = 5002;
    public static final int DIALOG_INVALID_CUSTOMER_PHONE = 5003;
    public static final int DIALOG_INVALID_CUSTOMER_NAME = 5004;
    /**
     * Top margin, in pixels, given to each guest-name input added when the room count grows.
     */
    public static final int CUSTOMER_NAME_SPAN = 20;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide how to
     * read the returned intent.
     */
    public static final int REQ_LOGIN_RESULT = 4001;
    public static final int REQ_SELECT_ROOM_NUMBER_RESULT = 4002;
    public static final int REQ_SELECT_CUSTOMER_RESULT = 4003;
    public static final int REQ_SELECT_ARRIVE_TIME_RESULT = 4004;
    public static final int REQ_SELECT_CUSTOMER_PHONE_RESULT = 4005;

    /**
     * Text sizes for the arrive-time label: the smaller one is used while the guarantee row is
     * visible next to it.
     */
    private static final int ARRIVE_TIME_SMALL = 12;
    private static final int ARRIVE_TIME_LARGE = 16;
    /**
     * Both the start and end strings of an arrive slot are cut with substring from this index, so
     * each must be at least this long or substring throws.
     */
    private static final int TIME_START_POS = 11;

    /**
     * Static, so it is shared by every instance; it is set when the login request returns and is
     * never reset in this class.
     */
    public static boolean isBackFromLoginActivity = false;

    private TextView mHotelNameView; // 酒店名字
    private TextView mCheckInDate; // 入住时间
    private TextView mRoomType; // 房型名称
    private TextView mRoomUnitPrice; // 房间单价
    private TextView mRoomInfo; // 房间信息
    private TextView mRoomUnitPriceUnit1; // 房间单价货币单位
    private TextView mPayType; // 付款方式
    private TextView mRoomUnitPrice1; // 房间单价
    private TextView mCurrencyCodeView; // 房间货币单位
    private TextView mCurrencyCode1View; // 返利
    private TextView mCurrencyCode2View; // 房间总价
    private TextView mRoomTotalPrice; // 房间总价
    private TextView mRefundPrice; // 返利
    private TextView mRoomCount; // 预定房间数
    private TextView mTotalNights; // 预定晚数
    private View mSelectRoomNumber; // 选择房间数
    private View mSelectCustomer; // 选择顾客
    private View mSelectArriveTime; // 选择预计到达时间
    private Button mNextStep; // 下一步
    private ViewGroup mCustomerNameInput; // 顾客姓名输入控件
    private TextView mRoomNumber; // 房间数
    private TextView mArriveTime; // 预计到达时间
    private EditText mCustomerPhone; // 顾客手机号
    private View mNeedGarantee; // 需要担保
    private View mNeedTimeGarantee; // 有时间担保
    private View mSwitchNeedGarantee; // 是否需要担保
    private TextView mGaranteeDescription; // 担保说明
    private View mSwitchNeedGaranteeIndicator; // 展开收起标识

    private LayoutInflater inflater;

    /**
     * A position in the room-number picker list, not a room count; mRoomNumberValues maps it to
     * the count.
     */
    private int mSelectedRoomNumberId = 0; // 选择的房间数
    /**
     * Index into the room's arrive-time list; setArriveTime, isNeedTimeGarantee and the order
     * build all index the list with it, so it must stay within the list's bounds.
     */
    private int mSelectedArriveTimeId = 0; // 选择的到达时间

    private HotelRoomsBean.RoomsBean mRoomBean;
    private String mCheckinDate;
    private String mCheckoutDate;
    private String mHotelId = "";
    private String mHotelName = "";
    private String mHotelAddress = "";
    private String mHotelImgUrl = "";
    private String mCurrencyCode = "RMB"; // 货币类型

    private Context mContext = null;
    /**
     * Login ids read once in onCreate and appended to the order-create URL; both stay empty when
     * there is no login manager or account.
     */
    private String mUin = ""; // 账户id
    private String mSKey = ""; // 账户skey
    /**
     * Integer values parsed from room_number_values, indexed by the position the room-number
     * picker returns.
     */
    private ArrayList<Integer> mRoomNumberValues;
    /**
     * Parallel arrays: mErrorMsgs[i] is the message for the server return code mErrorCodes[i].
     */
    private String[] mErrorCodes;
    private String[] mErrorMsgs;

    private AppPreference mAppPreference;
    private DataManager mDataManager;
    private HotelProgressDialog mProgressDlg;

    private NumberFormat decimalFormat = NumberFormat.getNumberInstance();

    /**
     * Comma-joined saved contact phones and their split form, reloaded from preferences before
     * each use.
     */
    String mStrContactPhoneNos;
    String mContactPhoneNos[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.ht_layout_booking_room);

        superInit(getString(R.string.submit_order));
        // With at most two fraction digits and no grouping, 1234.567 is shown as "1234.57" and
        // 12000 as "12000".
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);
        mAppPreference = AppPreference.getInstance();
        // The data manager that submitOrder resets and posts the order through.
        mDataManager = DataManagerHelper.createDataManager(getApplicationContext());
        Resources res = getResources();
        mErrorCodes = res.getStringArray(R.array.submit_error_code);
        mErrorMsgs = res.getStringArray(R.array.submit_error_msg);
        this.inflater = LayoutInflater.from(this);

        // view init
        mHotelNameView = (TextView) findViewById(R.id.ht_hotel_name);
        mCheckInDate = (TextView) findViewById(R.id.ht_order_confirm_check_in_date_value);
        mRoomType = (TextView) findViewById(R.id.ht_order_confirm_room_type_value);
        mRoomUnitPrice = (TextView) findViewById(R.id.ht_order_confirm_room_unit_price);
        mRoomInfo = (TextView) findViewById(R.id.ht_order_confirm_room_info);
        mRoomUnitPriceUnit1 = (TextView) findViewById(R.id.ht_order_confirm_dollar_1);
        mPayType = (TextView) findViewById(R.id.ht_order_confirm_pay_type_value);
        mRoomUnitPrice1 = (TextView) findViewById(R.id.ht_order_confirm_room_price_unit_1);
        mCurrencyCodeView = (TextView) findViewById(R.id.ht_order_confirm_currency_code);
        mCurrencyCode1View = (TextView) findViewById(R.id.ht_order_confirm_currency_code_1);
        mCurrencyCode2View = (TextView) findViewById(R.id.ht_order_confirm_currency_code_2);
        mRoomTotalPrice = (TextView) findViewById(R.id.ht_order_confirm_room_total_price_value);
        mRefundPrice = (TextView) findViewById(R.id.ht_order_confirm_refund_price_value);
        mRoomCount = (TextView) findViewById(R.id.ht_order_confirm_room_count);
        mTotalNights = (TextView) findViewById(R.id.ht_order_confirm_total_nights);
        mSelectRoomNumber = findViewById(R.id.ht_booking_select_room_number);
        mSelectCustomer = findViewById(R.id.ht_booking_select_customer);
        mSelectArriveTime = findViewById(R.id.ht_booking_select_arrive_time);
        mNextStep = (Button) findViewById(R.id.ht_booking_next_step);

        mSelectRoomNumber.setOnClickListener(onClickListener);
        mSelectCustomer.setOnClickListener(onClickListener);
        mSelectArriveTime.setOnClickListener(onClickListener);
        mNextStep.setOnClickListener(onClickListener);
        findViewById(R.id.ht_booking_select_customer_phone).setOnClickListener(onClickListener);

        mCustomerNameInput = (ViewGroup) findViewById(R.id.ht_booking_customer_name_input);
        mRoomNumber = (TextView) findViewById(R.id.ht_booking_room_number);
        mArriveTime = (TextView) findViewById(R.id.ht_booking_arrive_time);
        mCustomerPhone = (EditText) findViewById(R.id.ht_booking_phone_number);
        mNeedGarantee = findViewById(R.id.ht_order_confirm_need_garantee);
        mNeedTimeGarantee = findViewById(R.id.ht_booking_need_garantee);
        mSwitchNeedGarantee = findViewById(R.id.ht_switch_need_garantee);
        mGaranteeDescription = (TextView) findViewById(R.id.order_garantee_description);

        mSwitchNeedGarantee.setOnClickListener(onClickListener);
        mSwitchNeedGaranteeIndicator = findViewById(R.id.switch_need_garantee_indicator);

        // Pre-fills the phone field with the last number used for an order.
        String strCustomPhoneNo = mAppPreference.getLatestContactPhoneNos();
        mCustomerPhone.setText(strCustomPhoneNo);

        // Each entry is parsed as an int, so a non-numeric entry throws NumberFormatException
        // here.
        String[] strRoomNumberValues = res.getStringArray(R.array.room_number_values);
        int size = strRoomNumberValues.length;
        mRoomNumberValues = new ArrayList<Integer>(size);
        for (int i = 0; i < size; ++i) {
            mRoomNumberValues.add(Integer.parseInt(strRoomNumberValues[i]));
        }

        // 获取账户信息
        LoginManager loginManager = LoginManager.getInstance();
        if (loginManager != null) {
            WtAccount account = loginManager.getAccount();
            if (account != null) {
                mUin = account.getUin();
                mSKey = account.getLsKey();
            }
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            // The room bean is used without a null check; every step below needs it.
            this.mRoomBean = (HotelRoomsBean.RoomsBean) intent.getSerializableExtra(KEY_ROOM_BEAN);
            this.mHotelId = intent.getStringExtra(KEY_HOTEL_ID);
            this.mHotelName = intent.getStringExtra(KEY_HOTEL_NAME);
            mHotelNameView.setText(mHotelName);
            this.mHotelAddress = intent.getStringExtra(KEY_HOTEL_ADDRESS);
            this.mHotelImgUrl = intent.getStringExtra(KEY_hOTEL_IMG);

            // Shows slot 0 first, so the room's arrive-time list must not be empty.
            setArriveTime();

            String strPayType = "";
            int iPayType = 0;
            // Pay type is fixed at 0 here, so the label always shows the check-in payment text.
            if (iPayType == 0) {
                strPayType = getString(R.string.comment_number, getString(R.string.pay_type_checkin));
            }
            mPayType.setText(strPayType);

            this.mCheckinDate = intent.getStringExtra(KEY_CHECKIN_DATE);
            this.mCheckoutDate = intent.getStringExtra(KEY_CHECKOUT_DATE);

            // The night count in the date line comes from the span between the two intent dates.
            String strDays = String.valueOf(DateUtils.calcDateSpan(mCheckinDate, mCheckoutDate));
            String strCheckInDate = getString(R.string.check_in_date_for_order_confirm, mCheckinDate,
                    mCheckoutDate, strDays);
            mCheckInDate.setText(strCheckInDate);

            mRoomType.setText(mRoomBean.getRoomName());
            // Unit price is the room's total price divided by its valid order days, for example
            // 600 over 3 days shows 200.
            int reserverNights = mRoomBean.getValidOrderDays();
            String strUnitPrice = decimalFormat.format((mRoomBean.getTotalPrice() / reserverNights));
            mRoomUnitPrice.setText(strUnitPrice);
            mRoomUnitPrice1.setText(strUnitPrice);

            mCurrencyCode = intent.getStringExtra(KEY_CURRENCY_CODE);
            String strCurrencyCode;
            // Only MOP and HKD get their own symbol; any other code, including a missing extra,
            // falls back to the default symbol.
            if ("MOP".equals(mCurrencyCode)) {
                strCurrencyCode = getString(R.string.dollar_mop);
            } else if ("HKD".equals(mCurrencyCode)) {
                strCurrencyCode = getString(R.string.dollar_hkd);
            } else {
                strCurrencyCode = getString(R.string.dollar);
            }
            mCurrencyCodeView.setText(strCurrencyCode);
            mCurrencyCode1View.setText(strCurrencyCode);
            mCurrencyCode2View.setText(strCurrencyCode);
            mRoomUnitPriceUnit1.setText(strCurrencyCode);

            String strRoomInfo = getRoomInfo(mRoomBean);
            mRoomInfo.setText(strRoomInfo);

            // The nights label uses the room's valid order days, not the date span shown above.
            mTotalNights.setText(getString(R.string.reserver_nights, reserverNights));
            // Count, total and rebate start at one room's worth until the room-number picker
            // returns.
            String strDefaultRoomCount = getString(R.string.room_number_default);
            mRoomCount.setText(strDefaultRoomCount);

            String strTotalPrice = decimalFormat.format(mRoomBean.getTotalPrice());
            mRoomTotalPrice.setText(strTotalPrice);

            String strRefundPrice = decimalFormat.format(mRoomBean.getFanli());
            mRefundPrice.setText(strRefundPrice);

            // Runs after the currency views are filled, because refreshGaranteeDescription reads
            // the symbol back from mCurrencyCodeView.
            refreshGaranteeDescription(1);
        }
        // Shows or hides the guarantee rows for the first slot and the current name-input count.
        refreshGaranteeState();
    }

    /**
     * Builds HTML from the room description plus an orange, bracketed currency symbol and
     * guarantee fee; for a fee of 300 and 2 rooms the bracket holds the symbol and 600.
     */
    private void refreshGaranteeDescription(int roomCount) {
        int firstNightFee = getDanbaoFee(roomCount);
        String desc = "";
        desc = mRoomBean.getDescription();
        desc += "<font color=#FF6600>(" + mCurrencyCodeView.getText() + firstNightFee + ")</font> ";

        mGaranteeDescription.setText(Html.fromHtml(desc));
    }

    /**
     * The per-room first-night fee times roomCount. The fee string is cut at its dot and parsed,
     * so "288.50" gives 288, and 2 rooms give 576. If parsing fails, or the string is null, the
     * catch falls back to total price over valid order days, cast to int.
     */
    private int getDanbaoFee(int roomCount) {
        int firstNightFee = 0;
        try {
            firstNightFee = Integer.parseInt(getFirstNightFee(mRoomBean.getFirstNightFee()));
        } catch (Exception e) {
            firstNightFee = (int) (mRoomBean.getTotalPrice() / mRoomBean.getValidOrderDays());
        }

        return firstNightFee * roomCount;
    }

    /**
     * Keeps only the part before the first dot. A dot at position 0, as in ".5", is left in place,
     * so the caller's parse fails and it falls back.
     */
    private String getFirstNightFee(String firstNightFee) {
        String ret = firstNightFee;
        int dotPos = firstNightFee.indexOf('.');
        if (dotPos > 0) {
            ret = firstNightFee.substring(0, dotPos);
        }

        return ret;
    }

    /**
     * Creates a new dialog on each call; hideProgress only dismisses the most recent one.
     */
    private void showProgress() {
        mProgressDlg = new HotelProgressDialog(mContext);
        mProgressDlg.setMessage(getString(R.string.order_submiting));
        mProgressDlg.show();
    }

    private void hideProgress() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }

    /**
     * Joins breakfast, broadband text and bed type with "/", skipping empty parts; for breakfast
     * "B", free broadband and bed "K" the result is "B/<free text>/K".
     */
    private String getRoomInfo(HotelRoomsBean.RoomsBean room) {
        String roomInfo = "";
        if (!TextUtils.isEmpty(room.getBreakfast())) {
            roomInfo = room.getBreakfast();
        }

        String broadbandInfo;
        // A flag of 1 picks free or paid text depending on whether the fee is 0; any other flag
        // value shows the no-broadband text.
        if (room.getHasBroadnet() == 1) {
            int broadnetFee = room.getBroadnetFee();
            broadbandInfo = broadnetFee == 0 ? this.getString(R.string.broad_net_fee_free)
                    : this.getString(R.string.have_broad_net_fee);
        } else {
            broadbandInfo = this.getString(R.string.broad_net_none);
        }

        if (!TextUtils.isEmpty(roomInfo)) {
            roomInfo += "/" + broadbandInfo;
        } else {
            roomInfo += broadbandInfo;
        }

        if (!TextUtils.isEmpty(room.getBedType())) {
            if (!TextUtils.isEmpty(roomInfo)) {
                roomInfo += "/" + room.getBedType();
            } else {
                roomInfo += room.getBedType();
            }
        }
        return roomInfo;
    }

    /**
     * Keeps both guarantee rows, the arrive-time text size and the button label in step with
     * isNeedGarantee; it must be re-run whenever the room count or slot changes.
     */
    private void refreshGaranteeState() {
        boolean blNeedGarantee = isNeedGarantee();
        if (blNeedGarantee) {
            mNeedTimeGarantee.setVisibility(View.VISIBLE);
            mArriveTime.setTextSize(ARRIVE_TIME_SMALL);
            mNeedGarantee.setVisibility(View.VISIBLE);
            mNextStep.setText(R.string.credit_card_garantee);
        } else {
            mNeedTimeGarantee.setVisibility(View.GONE);
            mArriveTime.setTextSize(ARRIVE_TIME_LARGE);
            mNeedGarantee.setVisibility(View.GONE);
            mNextStep.setText(R.string.submit_order);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.D(TAG, "onActivityResult");
        switch (requestCode) {
        // Only records the return from login; nothing on screen is refreshed.
        case REQ_LOGIN_RESULT:
            isBackFromLoginActivity = true;
            break;
        case REQ_SELECT_ROOM_NUMBER_RESULT:
            if (resultCode == RESULT_OK) {
                // A missing position reads as -1. An out-of-range position falls back to one room,
                // but the raw value is still stored and sent back to the picker next time.
                mSelectedRoomNumberId = data.getIntExtra("selected_position", -1);
                String strCaption = data.getStringExtra("selected_caption");
                mRoomNumber.setText(strCaption);
                int iRoomNumberValue = 1;
                // For example, values {1,2,3} with position 2 give 3 rooms.
                if (this.mSelectedRoomNumberId >= 0 && this.mSelectedRoomNumberId < mRoomNumberValues.size())
                    iRoomNumberValue = mRoomNumberValues.get(mSelectedRoomNumberId);
                int iRoomControlCount = this.mCustomerNameInput.getChildCount();
                // Grows or shrinks the name inputs to match the chosen count, because their count
                // is the room count read later. Growing from 1 to 3 inflates two inputs. Shrinking
                // removes from the end, so names typed in the earlier inputs are kept.
                if (iRoomControlCount < iRoomNumberValue) {
                    for (int i = iRoomControlCount; i < iRoomNumberValue; ++i) {
                        EditText nameInput = (EditText) inflater.inflate(R.layout.ht_customer_name_input, null);
                        this.mCustomerNameInput.addView(nameInput);
                        // Layout params are read after addView, because inflating with no parent
                        // leaves the input without params until the LinearLayout supplies its own.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameInput.getLayoutParams();
                        params.topMargin = CUSTOMER_NAME_SPAN;
                    }
                } else if (iRoomControlCount > iRoomNumberValue) {
                    for (int i = iRoomControlCount; i > iRoomNumberValue; --i) {
                        this.mCustomerNameInput.removeViewAt(i - 1);
                    }
                }
                // Runs after the inputs are adjusted, since isNeedRoomGarantee counts them.
                this.refreshGaranteeState();
                this.refreshGaranteeDescription(iRoomNumberValue);
                mRoomCount.setText(strCaption);
                // 刷新房间价格
                double dTotalRoomPrice = this.calcTotalRoomPrice();
                mRoomTotalPrice.setText(decimalFormat.format(dTotalRoomPrice));
                // 刷新返利金额
                double dFanLi = mRoomBean.getFanli() * iRoomNumberValue;
                mRefundPrice.setText(decimalFormat.format(dFanLi));
            }
            break;
        case REQ_SELECT_CUSTOMER_RESULT:
            if (resultCode == RESULT_OK) {
                // Fills only the empty name inputs, in order, with the returned guests, and stops
                // when guests run out; extra guests are dropped. Inputs ["A","",""] with guests
                // [X,Y,Z] become ["A","X","Y"].
                ArrayList<String> guests = data
                        .getStringArrayListExtra("selected_guest");
                int iRoomControlCount = this.mCustomerNameInput.getChildCount();
                for (int i = 0, iSelectedGuest = 0; i < iRoomControlCount; ++i) {
                    EditText nameInput = (EditText) this.mCustomerNameInput.getChildAt(i);
                    if (TextUtils.isEmpty(nameInput.getText())) {
                        if (iSelectedGuest >= guests.size())
                            break;
                        nameInput.setText(guests.get(iSelectedGuest));
                        ++iSelectedGuest;
                    }
                }
            }
            break;
        case REQ_SELECT_ARRIVE_TIME_RESULT:
            if (resultCode == RESULT_OK) {
                // The stored position indexes the arrive-time list at once in setArriveTime and
                // isNeedTimeGarantee, so it must be a valid index.
                this.mSelectedArriveTimeId = data.getIntExtra("selected_position", -1);
                this.setArriveTime();
                this.refreshGaranteeState();
            }
            break;
        case REQ_SELECT_CUSTOMER_PHONE_RESULT:
            if (resultCode == RESULT_OK) {
                L.D(TAG, "onActivityResult, data=" + data);
                // The phone picker returns the chosen number as its caption, which replaces the
                // field's text.
                String strCaption = data.getStringExtra("selected_caption");
                mCustomerPhone.setText(strCaption);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Shows the selected slot as "start - end", putting the next-day text before the end time when
     * isTomorrow is 1. The picker list uses the same format.
     */
    private void setArriveTime() {
        HotelRoomsBean.RoomsBean.ArriveTimeBean arriveTimeBean = mRoomBean.getArriveTimeList().get(
                mSelectedArriveTimeId);
        String displayStr;
        if (arriveTimeBean.getIsTomorrow() == 1) {
            displayStr = arriveTimeBean.getStartTime().substring(TIME_START_POS) + " "
                    + mContext.getString(R.string.dash) + " " + mContext.getString(R.string.next_day)
                    + arriveTimeBean.getEndTime().substring(TIME_START_POS);
        } else {
            displayStr = arriveTimeBean.getStartTime().substring(TIME_START_POS) + " "
                    + mContext.getString(R.string.dash) + " "
                    + arriveTimeBean.getEndTime().substring(TIME_START_POS);
        }
        mArriveTime.setText(displayStr);
    }

    /**
     * A single listener that dispatches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ht_booking_select_room_number) {
                Intent intent = new Intent(BookingRoomActivity.this, SelectStringActivity.class);
                // The picker gets a title, the array resource to list and the current position to
                // highlight.
                intent.putExtra("activity_title", R.string.please_select_room_number);
                intent.putExtra("list_array_id", R.array.room_number);
                intent.putExtra("selected_position", mSelectedRoomNumberId);
                BookingRoomActivity.this.startActivityForResult(intent, REQ_SELECT_ROOM_NUMBER_RESULT);
            } else if (view.getId() == R.id.ht_booking_select_customer) {
                Intent intent = new Intent(BookingRoomActivity.this, SelectGuestActivity.class);
                BookingRoomActivity.this.startActivityForResult(intent, REQ_SELECT_CUSTOMER_RESULT);
            } else if (view.getId() == R.id.ht_booking_select_arrive_time) {
                // Builds one caption per slot in list order, so the position the picker returns
                // indexes mRoomBean's arrive-time list directly.
                ArrayList<ArriveTimeBean> arriveTimes = mRoomBean.getArriveTimeList();
                String[] arrivalTimeList= new String[arriveTimes.size()];
                int size = arriveTimes.size();
                // 添加规整后的时间段到列表中
                for (int i = 0; i < size; ++i) {
                    ArriveTimeBean timeBean = arriveTimes.get(i);
                    String displayStr;
                    if (timeBean.getIsTomorrow() == 1) {
                        displayStr = timeBean.getStartTime().substring(TIME_START_POS) + " "
                                + mContext.getString(R.string.dash) + " " + mContext.getString(R.string.next_day)
                                + timeBean.getEndTime().substring(TIME_START_POS);
                    } else {
                        displayStr = timeBean.getStartTime().substring(TIME_START_POS) + " "
                                + mContext.getString(R.string.dash) + " "
                                + timeBean.getEndTime().substring(TIME_START_POS);
                    }
                    boolean needGarantee = false;
                    // A room-count guarantee applies to every slot, so each slot gets the label.
                    // Otherwise only slots flagged by their own needGarantee get it.
                    if (isNeedRoomGarantee()) {
                        needGarantee = true;
                    } else if (timeBean.getNeedGarantee() == 1) {
                        needGarantee = true;
                    }

                    if (needGarantee) {
                        displayStr += mContext.getString(R.string.need_time_garantee);
                    }
                    arrivalTimeList[i] = displayStr;
                }

                Intent intent = new Intent(BookingRoomActivity.this, SelectStringActivity.class);
                intent.putExtra("activity_title", R.string.arrive_time);
                intent.putExtra("list_array_captions", arrivalTimeList);
                intent.putExtra("selected_position", mSelectedArriveTimeId);
                BookingRoomActivity.this.startActivityForResult(intent, REQ_SELECT_ARRIVE_TIME_RESULT);
            } else if (view.getId() == R.id.ht_booking_select_customer_phone) {
                mStrContactPhoneNos = mAppPreference.getContactPhoneNos();
                if (mStrContactPhoneNos.length() == 0) {
                    // The empty case is checked because splitting an empty string yields one blank
                    // entry, which would show as an empty row.
                    mContactPhoneNos = new String[0];
                } else {
                    mContactPhoneNos = mStrContactPhoneNos.split(",");
                }
                Intent intent = new Intent(BookingRoomActivity.this, SelectStringActivity.class);
                intent.putExtra("activity_title", R.string.customer_phone);
                intent.putExtra("list_array_captions", mContactPhoneNos);
                BookingRoomActivity.this.startActivityForResult(intent, REQ_SELECT_CUSTOMER_PHONE_RESULT);
            } else if (view.getId() == R.id.ht_switch_need_garantee) {
                // Only expands: once the description is shown it stays shown and the indicator
                // stays hidden.
                if (mGaranteeDescription.getVisibility() == View.GONE) {
                    mGaranteeDescription.setVisibility(View.VISIBLE);
                    mSwitchNeedGaranteeIndicator.setVisibility(View.GONE);
                }
            } else if (view.getId() == R.id.ht_booking_next_step) {
                // checkValid shows its own dialog and focuses the bad field on failure, so nothing
                // else happens here.
                if (checkValid()) {
                    // Adds the number to the saved list if it is not there yet, for example "a,b"
                    // plus "c" becomes "a,b,c", then stores it as the latest number.
                    String strCustomPhoneNo = mCustomerPhone.getText().toString().trim();
                    boolean isExist = false;
                    mStrContactPhoneNos = mAppPreference.getContactPhoneNos();
                    if (mStrContactPhoneNos.length() == 0) {
                        mContactPhoneNos = new String[0];
                    } else {
                        mContactPhoneNos = mStrContactPhoneNos.split(",");
                    }
                    int len = mContactPhoneNos.length;
                    for (int i = 0; i < len; ++i) {
                        if (strCustomPhoneNo.equals(mContactPhoneNos[i])) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        if (mStrContactPhoneNos.length() == 0) {
                            mStrContactPhoneNos = strCustomPhoneNo;
                        } else {
                            mStrContactPhoneNos += ("," + strCustomPhoneNo);
                        }
                        mAppPreference.saveContactPhoneNos(mStrContactPhoneNos);
                    }
                    mAppPreference.saveLatestContactPhoneNos(strCustomPhoneNo);
                    
                    OrderDetailBean orderDetail = new OrderDetailBean();
                    
                    // Check-in and check-out come from preferences, not from the intent dates
                    // shown on screen.
                    orderDetail.setCheckin(mAppPreference.getCheckInDate());
                    orderDetail.setCheckout(mAppPreference.getCheckOutDate());
                    
                    ArriveTimeBean arriveTimeBean = mRoomBean.getArriveTimeList().get(mSelectedArriveTimeId);
                    // The full start and end strings are sent, not the trimmed display form.
                    orderDetail.setArrivalEarly(arriveTimeBean.getStartTime());
                    orderDetail.setArrivalLate(arriveTimeBean.getEndTime());
                    orderDetail.setHotelID(mHotelId);
                    orderDetail.setRoomTypeID(mRoomBean.getRoomTypeId());
                    orderDetail.setRatePlanID(mRoomBean.getRatePlanId());
                    orderDetail.setRatePlanName(mRoomBean.getRatePlanName());
                    
                    // One guest-name input per room, so their count is the room count.
                    int roomCount = mCustomerNameInput.getChildCount();
                    
                    // Order amount in hundredths of the currency unit, rounded to the nearest one:
                    // a total of 358.5 for 2 rooms gives 358.5 × 2 × 100 = 71700.
                    int amount = (int) Math.round(mRoomBean.getTotalPrice() * roomCount * 100);
                    
                    boolean needGarantee = isNeedGarantee();
                    if (needGarantee) {
                        // Vouch money type "1" guarantees the first night fee of every room, the
                        // same fee that is shown, in hundredths. Any other type guarantees the
                        // whole order amount.
                        if ("1".equals(mRoomBean.getVouchMoneyType())) {
                            orderDetail.setGuaranteeFee(getDanbaoFee(roomCount) * 100);
                        } else {
                            orderDetail.setGuaranteeFee(amount);

                        }
                    } else {
                        // Without a guarantee the fee is 0 and the DanBao field is empty.
                        orderDetail.setGuaranteeFee(0);
                        orderDetail.setDanBao("");
                    }
                    
                    orderDetail.setRoomTypeName(mRoomBean.getRoomName());
                    orderDetail.setRoomAmount(roomCount);
                    orderDetail.setGuestAmount(roomCount);
                    orderDetail.setTotalPrice(amount);
                    // Rebate per room times rooms, in hundredths and rounded like the amount.
                    int iFanli = (int) Math.round(mRoomBean.getFanli() * roomCount * 100);
                    orderDetail.setFanli(iFanli);
                    orderDetail.setFanliType(10);
                    
                    orderDetail.setHotelName(mHotelName);
                    orderDetail.setAddr(mHotelAddress);
                    orderDetail.setImg(mHotelImgUrl);
                    orderDetail.setCurrency(mCurrencyCode);
                    
                    // One guest per room, with each name taken as typed and not trimmed.
                    ArrayList<GuestBean> guestList = new ArrayList<GuestBean>();
                    for (int i = 0; i < roomCount; ++i) {
                        EditText nameInput = (EditText) mCustomerNameInput.getChildAt(i);
                        GuestBean guest = orderDetail.new GuestBean();
                        guest.setGuestName(nameInput.getText().toString());
                        guestList.add(guest);
                    }
                    orderDetail.setGuestList(guestList);
                    // The contact is the first guest; with no inputs it falls back to the account
                    // nickname, or an empty string when there is no account.
                    if (roomCount > 0) {
                        EditText nameInput = (EditText) mCustomerNameInput.getChildAt(0);
                        orderDetail.setContactName(nameInput.getText().toString());
                    } else {
                        String contactName = "";
                        LoginManager loginManager = LoginManager.getInstance();
                        if (loginManager != null) {
                            WtAccount account = loginManager.getAccount();
                            if (account != null)
                                contactName = account.getNickName();
                        }
                        orderDetail.setContactName(contactName);
                    }
                    orderDetail.setContactMobile(mCustomerPhone.getText().toString().trim());
                    orderDetail.setChannelId("qqlvyou_110_13_0");
                    
                    // The guarantee route passes the bean, the displayed arrive time, the currency
                    // and the all-rooms first-night fee in whole units to the guarantee screen and
                    // does not submit here. Otherwise the order is posted at once.
                    if (needGarantee) {
                        // 跳到担保页面
                        Intent intent = new Intent(BookingRoomActivity.this, OrderGaranteeActivity.class);
                        intent.putExtra("order_bean", orderDetail);
                        intent.putExtra("arrive_time", mArriveTime.getText());
                        intent.putExtra("need_garantee", needGarantee);
                        intent.putExtra("currency_code", mCurrencyCode);
                        intent.putExtra("first_night_fee", String.valueOf(getDanbaoFee(roomCount)));

                        BookingRoomActivity.this.startActivity(intent);
                    } else {
                        submitOrder(orderDetail);
                    }
                }
            }
        }
    };

    /**
     * Shows the progress dialog and appends uin and skey as query parameters. It resets the data
     * manager before posting; the result arrives in the response callbacks below.
     */
    private void submitOrder(OrderDetailBean order) {
        showProgress();
        String url = AppConfig.SERVERINFO.PREFIX_URL + "app-bin/hotel/order/create.fcg?";
        url += ("uin=" + mUin);
        url += ("&skey=" + mSKey);
        mDataManager.reset();
        mDataManager.postOrderDetailData(mContext, url, mUin, order, response);
    }

    /**
     * Each alert has only an OK button that does nothing beyond closing it and cannot be
     * cancelled. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_PLEASE_INPUT_CUSTOMER_NAME:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.please_input_customer_name)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setCancelable(false).create();
            break;
        case DIALOG_PLEASE_INPUT_CUSTOMER_PHONE:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.please_input_customer_phone)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setCancelable(false).create();
            break;
        case DIALOG_INVALID_CUSTOMER_PHONE:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.invalid_customer_phone)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setCancelable(false).create();
            break;
        case DIALOG_INVALID_CUSTOMER_NAME:
            dialog = new AlertDialog.Builder(this).setTitle(R.string.please_invalid_customer_name)
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).setCancelable(false).create();
            break;
        default:
            break;
        }
        return dialog;
    }

    /**
     * Handles the reply to submitOrder; both callbacks hide the progress dialog first.
     */
    private DataResponse<OrderResultBean> response = new DataResponse<OrderResultBean>() {

        @Override
        public void onError(int errorCode, String errorInfo, Command<?> cmd, BaseManager manager) {
            hideProgress();

            L.E(TAG, "getHotelCommentListData error, errorCode=" + errorCode + ", errorInfo=" + errorInfo);

            // 1001/1003/1004 提示网络错误，1000 不提示
            if (errorCode == BaseManager.ErrorCode.CODE_UNKNOWN_HOST
                    || errorCode == BaseManager.ErrorCode.CODE_REQUEST_TIME_OUT
                    || errorCode == BaseManager.ErrorCode.CODE_CONNECT_ERROR) {
                Toast.makeText(mContext, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
            } else if (errorCode != BaseManager.ErrorCode.CODE_SUCCESS) {
                Toast.makeText(mContext, R.string.sumbit_order_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(OrderResultBean order, int errCode, Object arg1, Object arg2) {
            hideProgress();
            // A missing result bean counts as a failed submit.
            if (order == null) {
                Toast.makeText(mContext, R.string.sumbit_order_error, Toast.LENGTH_SHORT).show();
            } else {
                // Return 0 means success. The success screen gets the order id and the rebate text
                // as displayed, and this screen finishes so going back does not return to the
                // filled form.
                if (order.getRet() == 0) {
                    Intent intent = new Intent(BookingRoomActivity.this, OrderSuccessActivity.class);
                    intent.putExtra("order_bean", order.getOrderIDForQQ());
                    intent.putExtra("fanli", mRefundPrice.getText().toString());
                    BookingRoomActivity.this.startActivity(intent);
                    BookingRoomActivity.this.finish();
                } else {
                    L.E(TAG, "order error, exception=" + order.getMsg());
                    // Looks up the return code in the error arrays and appends the matching table
                    // message, except for -650, which appends the server's own message. With no
                    // match only the generic text is shown. The loop does not break, so the last
                    // match wins.
                    String errorCode = String.valueOf(order.getRet());
                    String errorMsg = BookingRoomActivity.this.getString(R.string.sumbit_order_error);
                    int size = mErrorCodes.length;
                    for (int i = 0; i < size; ++i) {
                        if (errorCode.equals(mErrorCodes[i])) {
                            if (!mErrorCodes[i].equals("-650"))  {
                                errorMsg = BookingRoomActivity.this.getString(R.string.sumbit_order_error) + ","
                                        + mErrorMsgs[i];
                            }
                            else  {
                                errorMsg =  BookingRoomActivity.this.getString(R.string.sumbit_order_error) + ","
                                + order.getMsg();
                            }
                                
                        }
                    }
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Input count times the per-room total, for example 2 × 358.5 = 717.
     */
    private double calcTotalRoomPrice() {
        int iRoomControlCount = this.mCustomerNameInput.getChildCount();

        return iRoomControlCount * mRoomBean.getTotalPrice();
    }

    /**
     * Checks each name input for emptiness and special characters, focusing the first that fails,
     * then checks the phone. It returns true only for an 11-character number starting with 13, 14,
     * 15 or 18, so "13812345678" passes while "17812345678" and "1381234567" fail. On success it
     * also saves the phone to the contact list.
     */
    private boolean checkValid() {

        int iRoomControlCount = mCustomerNameInput.getChildCount();
        for (int i = 0; i < iRoomControlCount; ++i) {
            EditText nameInput = (EditText) mCustomerNameInput.getChildAt(i);
            if (TextUtils.isEmpty(nameInput.getText())) {
                nameInput.requestFocus();
                showDialog(DIALOG_PLEASE_INPUT_CUSTOMER_NAME);
                return false;
            } else if (AppUtils.containSpecialChar(nameInput.getText().toString())) {
                nameInput.requestFocus();
                showDialog(DIALOG_INVALID_CUSTOMER_NAME);
                return false;
            }
        }

        String strCustomPhoneNo = mCustomerPhone.getText().toString().trim();
        // An empty phone shows the input prompt and falls through to return false.
        if (TextUtils.isEmpty(strCustomPhoneNo)) {
            mCustomerPhone.requestFocus();
            showDialog(DIALOG_PLEASE_INPUT_CUSTOMER_PHONE);
        } else {
            String strPhoneNo = mCustomerPhone.getText().toString().trim();
            // Any number not 11 characters long, or not starting with 1, gets the invalid-phone
            // dialog and falls through to return false.
            if (TextUtils.isEmpty(strPhoneNo) || strPhoneNo.length() != 11 || !strPhoneNo.startsWith("1")) {
                mCustomerPhone.requestFocus();
                showDialog(DIALOG_INVALID_CUSTOMER_PHONE);
            } else {
                if (strPhoneNo.startsWith("13") || strPhoneNo.startsWith("14") ||
                        strPhoneNo.startsWith("15") || strPhoneNo.startsWith("18")) {
                    boolean isExist = false;
                    mStrContactPhoneNos = mAppPreference.getContactPhoneNos();
                    if (mStrContactPhoneNos.length() == 0) {
                        mContactPhoneNos = new String[0];
                    } else {
                        mContactPhoneNos = mStrContactPhoneNos.split(",");
                    }
                    int len = mContactPhoneNos.length;
                    for (int i = 0; i < len; ++i) {
                        if (strCustomPhoneNo.equals(mContactPhoneNos[i])) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        if (mStrContactPhoneNos.length() == 0) {
                            mStrContactPhoneNos = strCustomPhoneNo;
                        } else {
                            mStrContactPhoneNos += ("," + strCustomPhoneNo);
                        }
                        mAppPreference.saveContactPhoneNos(mStrContactPhoneNos);
                    }
                    return true;
                } else {
                    mCustomerPhone.requestFocus();
                    showDialog(DIALOG_INVALID_CUSTOMER_PHONE);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A guarantee is needed if the selected arrive slot or the room count requires one.
     */
    private boolean isNeedGarantee() {
        boolean needGarantee = false;
        if (isNeedTimeGarantee() || isNeedRoomGarantee()) {
            needGarantee = true;
        }

        return needGarantee;
    }

    /**
     * Reads the selected slot's own flag; an index outside the list throws.
     */
    private boolean isNeedTimeGarantee() {
        boolean needGarantee = false;
        ArrayList<ArriveTimeBean> arriveTimeList = mRoomBean.getArriveTimeList();
        if (arriveTimeList.get(mSelectedArriveTimeId).getNeedGarantee() == 1) {
            needGarantee = true;
        }

        return needGarantee;
    }

    /**
     * Needs a guarantee when the room is flagged "1" for room-count vouching and the chosen room
     * count reaches the vouch count. With a vouch count of 3, three rooms need it and two do not.
     */
    private boolean isNeedRoomGarantee() {
        boolean needGarantee = false;
        if ("1".equals(mRoomBean.getIsRoomCountVouch())) {

            // 选择的房间数
            int iRoomControlCount = this.mCustomerNameInput.getChildCount();

            // 需要担保的房间数
            if (mRoomBean.getRoomVouchCount() <= iRoomControlCount) {
                needGarantee = true;
            }
        }

        return needGarantee;
    }
}
