/*
 * Lets the user pick a district, a business area (CBD) and an address text for a hotel search in
 * one city, then either returns the choice to the caller or opens a hotel list directly. onCreate
 * reads the current filters from the launching intent, loads both lists from the local database on
 * a worker thread and posts message 0 to mHandler, which fills two two-column grids on the UI
 * thread. Each grid first shows at most six cells, the sixth becoming a "more" cell when the list
 * is longer. Cell clicks update the selected id and name fields, and the syncSelected methods
 * recolour the matching cell.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityCbdBean;
import com.tencent.refundhotel.bean.CityCbdBean.CbdBean;
import com.tencent.refundhotel.bean.CityDistrictBean;
import com.tencent.refundhotel.bean.CityDistrictBean.DistrictBean;
import com.tencent.refundhotel.database.DatabaseHelper;
import com.tencent.refundhotel.database.Tables;
import com.tencent.refundhotel.utils.IMEUtils;

import java.util.List;

/**
 * The activity is its own click listener only for the two section headers; grid cells, the search
 * button and the ok icon use the separate listener fields below.
 */
public class SelectPositionActivity extends BaseActivity implements
        OnClickListener {

    public static final String TAG = "SelectPositionActivity";

    private EditText mSearchInput;

    private Button mSearchButton;

    private View mCbdLayout;

    private View mDistrictLayout;

    private View mCbdState;

    private View mDistrictState;

    private TableLayout mDistrictGrid;

    private TableLayout mCbdGrid;

    private TextView mDistrictTxt;

    private TextView mCbdTxt;

    /**
     * Filled on the worker thread in initCityDistrictListFromDb and read by mHandler and
     * districtItemClick; index 0 is always the "unlimited" entry with id "-1".
     */
    private CityDistrictBean mCityDistrictList = null;

    private CityCbdBean mCityCbdList = null;

    /**
     * Filter values passed through unchanged to ListHotelActivity; the price bounds are never
     * edited on this screen.
     */
    private String mSelCityCode = "";

    private String mPriceLow = "-1";

    private String mPriceUp = "-1";

    /**
     * "-1" is the id of the "unlimited" first entry, so the default matches that cell when the
     * grids are built.
     */
    private String mDistrictId = "-1";

    private String mCbdId = "-1";

    private String mDistrictName = "";

    private String mCbdName = "";

    private String mAddress = "";

    /**
     * Marks the synthetic "more" cell; it differs from "-1" so the click handlers can tell
     * expanding apart from selecting.
     */
    public static final String LOAD_MORE_ID = "-2";

    /**
     * Built alongside each list but never added to it, so it only appears as a cell and is never
     * counted in the list size.
     */
    private DistrictBean loadMoreDistrict;
    private CbdBean loadMoreCbd;

    /**
     * With two cells per row this gives three rows before collapsing; when the list is longer only
     * five real entries are shown and the sixth cell is the "more" cell.
     */
    public static final int DEFAULT_SHOW_COUNT = 6;
    public static final int DEFAULT_TEXT_SIZE = 16;

    private boolean mIsNearBy = false;

    /**
     * Width 0 with weight 0.5 splits each row evenly between its two cells; this one instance is
     * shared by every cell added to both grids.
     */
    private android.widget.LinearLayout.LayoutParams mLayoutParams =
            new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_position_select);
        superInit(R.string.position_select);
        setRightIcon(R.drawable.selector_btn_ok, okClickListener);
        initView();

        // Set before any row exists, since rows are only created later in mHandler, so every cell
        // gets these margins.
        mLayoutParams.setMargins(15, 0, 15, 12);
        Intent intent = getIntent();
        // Without an intent no load thread starts, so both grids stay empty and the fields keep
        // their defaults.
        if (intent == null) {
            L.E(TAG, "onCreate,intent == null");
        } else {
            // getStringExtra returns null for a missing key, which replaces the "-1" defaults; a
            // null id then matches no cell in the syncSelected methods.
            mSelCityCode = intent.getStringExtra("city_code");
            mPriceLow = intent.getStringExtra("price_low");
            mPriceUp = intent.getStringExtra("price_up");
            mDistrictId = intent.getStringExtra("section_id");
            mDistrictName = intent.getStringExtra("district_name");
            mCbdId = intent.getStringExtra("cbd_id");
            mCbdName = intent.getStringExtra("cbd_name");
            mAddress = intent.getStringExtra("address");
            mIsNearBy = intent.getBooleanExtra("from_nearby", false);
            mDistrictTxt.setText(mDistrictName);
            mCbdTxt.setText(mCbdName);
            mSearchInput.setText(mAddress);

            // The database reads run off the UI thread; the district list must be finished before
            // the CBD list starts, and both must be finished before the message, because the
            // handler reads both lists.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    initCityDistrictListFromDb(mSelCityCode);
                    initCityCBDListFromDb(mSelCityCode);
                    // mHandler was created with the activity on the main thread, so handleMessage
                    // runs there and may add views safely.
                    mHandler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    public void initView() {
        mSearchInput = (EditText) findViewById(R.id.ht_normal_search_name);
        mSearchInput.setOnFocusChangeListener(onSearchFocusListener);
        mSearchButton = (Button) findViewById(R.id.ht_normal_search_name_button);
        mSearchButton.setOnClickListener(onSearchClickListener);
        // Hidden until the input gains focus; onSearchFocusListener toggles it.
        mSearchButton.setVisibility(View.GONE);
        mCbdLayout = findViewById(R.id.commercial_locations_layout);
        mDistrictLayout = findViewById(R.id.district_layout);
        mCbdLayout.setOnClickListener(this);
        mDistrictLayout.setOnClickListener(this);
        mDistrictGrid = (TableLayout) findViewById(R.id.district_grid);
        mCbdGrid = (TableLayout) findViewById(R.id.commercial_locations_grid);
        mDistrictTxt = (TextView) findViewById(R.id.district_text);
        mCbdTxt = (TextView) findViewById(R.id.cbd_text);
        mCbdState = findViewById(R.id.cbd_state);
        mDistrictState = findViewById(R.id.district_state);
        // Both sections start expanded, so the state indicators start selected to match the first
        // toggle in onClick.
        mCbdState.setSelected(true);
        mDistrictState.setSelected(true);
        // Moving focus to this text view keeps the search input from taking initial focus, so the
        // search button stays hidden and no keyboard opens on entry.
        TextView focusText = (TextView) findViewById(R.id.focus_txt);
        focusText.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its grid; showing a grid resyncs the highlight because a selection
        // may have changed while it was hidden.
        if (v.getId() == R.id.district_layout) {
            if (mDistrictGrid.getVisibility() == View.GONE) {
                mDistrictGrid.setVisibility(View.VISIBLE);
                syncSelectedDistrict(mDistrictId);
                mDistrictState.setSelected(true);
            } else {
                mDistrictGrid.setVisibility(View.GONE);
                mDistrictState.setSelected(false);
            }
        } else if (v.getId() == R.id.commercial_locations_layout) {
            if (mCbdGrid.getVisibility() == View.GONE) {
                mCbdGrid.setVisibility(View.VISIBLE);
                syncSelectedCbd(mCbdId);
                mCbdState.setSelected(true);
            } else {
                mCbdGrid.setVisibility(View.GONE);
                mCbdState.setSelected(false);
            }
        }
    }

    /**
     * 输入框获得焦点时显示搜索按钮，失去焦点时隐藏按钮并收起输入法
     */
    private OnFocusChangeListener onSearchFocusListener =
            new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        mSearchButton.setVisibility(View.GONE);
                        IMEUtils.hideInput(mSearchInput);
                    }
                }
            };

    private OnClickListener onSearchClickListener =
            new OnClickListener() {
                // Opens the hotel list with every current filter, but does not finish this screen
                // or set a result.
                public void onClick(View v) {
                    IMEUtils.hideInput(mSearchInput);
                    Intent intent = new Intent(SelectPositionActivity.this,
                            ListHotelActivity.class);
                    intent.putExtra("city_code", mSelCityCode);
                    intent.putExtra("price_low", mPriceLow);
                    intent.putExtra("price_up", mPriceUp);
                    intent.putExtra("section_id", mDistrictId);
                    intent.putExtra("district_name", mDistrictName);
                    intent.putExtra("cbd_id", mCbdId);
                    intent.putExtra("cbd_name", mCbdName);

                    // The typed text is read only at submit time; mAddress is not updated while
                    // typing.
                    mAddress = mSearchInput.getText().toString();
                    intent.putExtra("address", mAddress);
                    intent.putExtra("from_nearby", mIsNearBy);
                    startActivity(intent);
                }
            };

    /**
     * Returns only the location choice (district, CBD, address) to the caller and closes; city
     * code and price bounds are not included in the result.
     */
    private OnClickListener okClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("section_id", mDistrictId);
            intent.putExtra("district_name", mDistrictName);
            intent.putExtra("cbd_id", mCbdId);
            intent.putExtra("cbd_name", mCbdName);
            mAddress = mSearchInput.getText().toString();
            intent.putExtra("address", mAddress);
            SelectPositionActivity.this.setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Every CBD cell's tag holds its CbdBean, set in appendCbdRow, so the clicked bean comes from
     * the view itself.
     */
    OnClickListener cbdItemClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            CbdBean cbd = (CbdBean) v.getTag();
            // Expanding: the "more" cell (sixth cell) becomes the real sixth entry and the rest
            // are appended in pairs from index 6. For 9 entries the cell shows entry 5, then rows
            // (6,7) and (8, empty) are added. Expansion happens once because the cell's tag is
            // replaced.
            if (LOAD_MORE_ID.equals(cbd.getCbdID())) {
                List<CbdBean> cbdList = mCityCbdList.getCbdList();
                TextView currentLabel = ((TextView) v);
                currentLabel.setText(cbdList.get(DEFAULT_SHOW_COUNT - 1)
                        .getCbdName());
                currentLabel.setTag(cbdList.get(DEFAULT_SHOW_COUNT - 1));

                int iSize = cbdList.size();
                for (int i = DEFAULT_SHOW_COUNT; i < iSize; i += 2) {
                    CbdBean itemLeft = cbdList.get(i);
                    CbdBean itemRight = null;
                    if (i + 1 < iSize) {
                        itemRight = cbdList.get(i + 1);
                    }
                    appendCbdRow(mCbdGrid, itemLeft, itemRight);
                }
            } else {
                // A normal pick replaces the selection; the id drives highlighting and the name
                // fills the header text.
                mCbdId = cbd.getCbdID();
                mCbdName = cbd.getCbdName();
                mCbdTxt.setText(mCbdName);
            }
            // Runs after both branches so the newly appended cells also get the right colour,
            // including the relabelled cell if it holds the current selection.
            syncSelectedCbd(mCbdId);
            IMEUtils.hideInput(mSearchInput);
        }
    };

    /**
     * Same flow as cbdItemClick, applied to the district list, grid and fields.
     */
    OnClickListener districtItemClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DistrictBean district = (DistrictBean) v.getTag();
            if (LOAD_MORE_ID.equals(district.getDistrictID())) {
                List<DistrictBean> districtList = mCityDistrictList
                        .getDistrictList();
                TextView currentLabel = ((TextView) v);
                currentLabel.setText(districtList.get(DEFAULT_SHOW_COUNT - 1)
                        .getDistrictName());
                currentLabel.setTag(districtList.get(DEFAULT_SHOW_COUNT - 1));

                int iSize = districtList.size();
                for (int i = DEFAULT_SHOW_COUNT; i < iSize; i += 2) {
                    DistrictBean itemLeft = districtList.get(i);
                    DistrictBean itemRight = null;
                    if (i + 1 < iSize) {
                        itemRight = districtList.get(i + 1);
                    }
                    appendDistrictRow(mDistrictGrid, itemLeft, itemRight);
                }
            } else {
                mDistrictId = district.getDistrictID();
                mDistrictName = district.getDistrictName();
                mDistrictTxt.setText(mDistrictName);
            }
            syncSelectedDistrict(mDistrictId);
            IMEUtils.hideInput(mSearchInput);
        }
    };

    /**
     * Builds the district list as the "unlimited" entry followed by the database rows for the
     * city, in cursor order. Any exception is printed and swallowed, leaving whatever was added
     * before it, at least the "unlimited" entry.
     */
    protected void initCityDistrictListFromDb(String selCityCode) {
        mCityDistrictList = new CityDistrictBean();
        mCityDistrictList.setCityCode(selCityCode);
        DistrictBean startBean = mCityDistrictList.new DistrictBean();
        startBean.setDistrictID("-1");
        startBean.setDistrictName(getString(R.string.unlimit));
        mCityDistrictList.getDistrictList().add(startBean);
        loadMoreDistrict = mCityDistrictList.new DistrictBean();
        loadMoreDistrict.setDistrictID(LOAD_MORE_ID);
        loadMoreDistrict.setDistrictName(getString(R.string.more_item));
        Cursor cursor = null;
        try {
            DatabaseHelper databaseHelper =
                    DatabaseHelper.getInstance(getApplicationContext());
            // sqlEscapeString quotes the city code as an SQL literal; String.valueOf turns a null
            // code into the text "null", which is then quoted like any other value.
            cursor = databaseHelper.query(
                    Tables.DistrictWithHot.CONTENT_URI,
                    new String[] {
                            "District.id",
                            "District.name"
                    },
                    "District.cityCode="
                            + DatabaseUtils.sqlEscapeString(String.valueOf(selCityCode)),
                    null,
                    null);
            // Columns are read by their bare names "id" and "name", so the cursor must expose the
            // projected columns under those names for getColumnIndex to find them.
            while (cursor.moveToNext()) {
                DistrictBean bean = mCityDistrictList.new DistrictBean();
                String districtID =
                        cursor.getString(cursor
                                .getColumnIndex("id"));
                bean.setDistrictID(districtID);
                String districtName =
                        cursor.getString(cursor
                                .getColumnIndex("name"));
                bean.setDistrictName(districtName);
                mCityDistrictList.getDistrictList().add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when the query or a read throws.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Same construction as the district list, using the business area table; this bean's city code
     * is not set.
     */
    protected void initCityCBDListFromDb(String selCityCode) {
        mCityCbdList = new CityCbdBean();
        CbdBean startBean = mCityCbdList.new CbdBean();
        startBean.setCbdID("-1");
        startBean.setCbdName(getString(R.string.unlimit));
        mCityCbdList.getCbdList().add(startBean);
        loadMoreCbd = mCityCbdList.new CbdBean();
        loadMoreCbd.setCbdID(LOAD_MORE_ID);
        loadMoreCbd.setCbdName(getString(R.string.more_item));
        Cursor cursor = null;
        try {
            DatabaseHelper databaseHelper =
                    DatabaseHelper.getInstance(getApplicationContext());
            cursor = databaseHelper.query(
                    Tables.CommercialLocationsWithHot.CONTENT_URI,
                    new String[] {
                            "CommercialLocations.id",
                            "CommercialLocations.name"
                    },
                    "CommercialLocations.cityCode="
                            + DatabaseUtils.sqlEscapeString(String.valueOf(selCityCode)),
                    null,
                    null);
            while (cursor.moveToNext()) {
                CbdBean bean = mCityCbdList.new CbdBean();
                String cbdID =
                        cursor.getString(cursor
                                .getColumnIndex("id"));
                bean.setCbdID(cbdID);
                String cbdName =
                        cursor.getString(cursor
                                .getColumnIndex("name"));
                bean.setCbdName(cbdName);
                mCityCbdList.getCbdList().add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
    }

    /**
     * Builds both grids once the worker thread has filled both lists, then highlights the current
     * selections.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                int i = 0;
                int iSize = 0;
                List<DistrictBean> districtList = mCityDistrictList
                        .getDistrictList();
                // Up to six entries fit without collapsing; they are paired into rows and an odd
                // last entry gets an empty right cell. For 5 entries: rows (0,1), (2,3), (4,
                // empty).
                if (districtList.size() <= DEFAULT_SHOW_COUNT) {
                    iSize = districtList.size();
                    for (i = 0; i < iSize; i += 2) {
                        DistrictBean itemLeft = districtList.get(i);
                        DistrictBean itemRight = null;
                        if (i + 1 < iSize) {
                            itemRight = districtList.get(i + 1);
                        }
                        appendDistrictRow(mDistrictGrid, itemLeft, itemRight);
                    }
                } else {
                    // With more than six entries only indices 0 to 4 are placed. At i = 4, i + 1
                    // equals 5, so the right cell becomes the "more" cell: rows (0,1), (2,3), (4,
                    // more).
                    iSize = DEFAULT_SHOW_COUNT - 1;
                    /** 超出默认显示数量，最后一格显示“更多” */
                    for (i = 0; i < iSize; i += 2) {
                        DistrictBean itemLeft = districtList.get(i);
                        DistrictBean itemRight = null;
                        if (i + 1 == iSize) {
                            itemRight = loadMoreDistrict;
                        } else if (i + 1 < iSize) {
                            itemRight = districtList.get(i + 1);
                        }
                        appendDistrictRow(mDistrictGrid, itemLeft, itemRight);
                    }
                }

                List<CbdBean> cbdList = mCityCbdList.getCbdList();
                if (cbdList.size() <= DEFAULT_SHOW_COUNT) {
                    iSize = cbdList.size();
                    for (i = 0; i < iSize; i += 2) {
                        CbdBean itemLeft = cbdList.get(i);
                        CbdBean itemRight = null;
                        if (i + 1 < iSize) {
                            itemRight = cbdList.get(i + 1);
                        }
                        appendCbdRow(mCbdGrid, itemLeft, itemRight);
                    }
                } else {
                    /** 超出默认显示数量，最后一格显示“更多” */
                    iSize = DEFAULT_SHOW_COUNT - 1;
                    for (i = 0; i < iSize; i += 2) {
                        CbdBean itemLeft = cbdList.get(i);
                        CbdBean itemRight = null;
                        if (i + 1 == iSize) {
                            itemRight = loadMoreCbd;
                        } else if (i + 1 < iSize) {
                            itemRight = cbdList.get(i + 1);
                        }
                        appendCbdRow(mCbdGrid, itemLeft, itemRight);
                    }
                }
                // Highlighting must follow row creation, since it walks the cells just added.
                syncSelectedDistrict(mDistrictId);
                syncSelectedCbd(mCbdId);
            }
        }

    };

    /**
     * Walks every row of the district grid and every tagged cell in it, marking the cell whose
     * bean id equals the given id as selected, with the try_again colour, and resetting the rest
     * to label_color. Only the cell views are changed; the id fields are not.
     */
    private void syncSelectedDistrict(String selectedBeanId) {
        int iSize = mDistrictGrid.getChildCount();

        for (int i = 0; i < iSize; i++) {
            if (mDistrictGrid.getChildAt(i) instanceof LinearLayout) {
                LinearLayout tableRow =
                        (LinearLayout) mDistrictGrid.getChildAt(i);
                int jSize = tableRow.getChildCount();
                for (int j = 0; j < jSize; j++) {
                    // Empty right cells have no tag and are skipped, so they are never highlighted
                    // or cast.
                    if (tableRow.getChildAt(j).getTag() != null) {
                        DistrictBean tempBean =
                                (DistrictBean) tableRow.getChildAt(j).getTag();
                        // equals is called on the bean id, so a null selectedBeanId simply matches
                        // nothing.
                        if (tempBean.getDistrictID().equals(selectedBeanId)) {
                            tableRow.getChildAt(j).setSelected(true);
                            ((TextView) tableRow.getChildAt(j))
                                    .setTextColor(getResources().getColor(
                                            R.color.try_again));
                        } else {
                            tableRow.getChildAt(j).setSelected(false);
                            ((TextView) tableRow.getChildAt(j))
                                    .setTextColor(getResources().getColor(
                                            R.color.label_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as syncSelectedDistrict, over the CBD grid and its CbdBean tags.
     */
    private void syncSelectedCbd(String selectedBeanId) {
        int iSize = mCbdGrid.getChildCount();

        for (int i = 0; i < iSize; i++) {
            if (mCbdGrid.getChildAt(i) instanceof LinearLayout) {
                LinearLayout tableRow = (LinearLayout) mCbdGrid.getChildAt(i);
                int jSize = tableRow.getChildCount();
                for (int j = 0; j < jSize; j++) {
                    if (tableRow.getChildAt(j).getTag() != null) {
                        CbdBean tempBean =
                                (CbdBean) tableRow.getChildAt(j).getTag();
                        if (tempBean.getCbdID().equals(selectedBeanId)) {
                            tableRow.getChildAt(j).setSelected(true);
                            ((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(
                                            R.color.try_again));
                        } else {
                            tableRow.getChildAt(j).setSelected(false);
                            ((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(
                                            R.color.label_color));
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends one row of two equal cells to the table. The left cell always holds itemLeft; the
     * right cell holds itemRight, or stays blank, untagged and unclickable when it is null. Each
     * bean is stored as its cell's tag for the click handler and the highlight sync.
     */
    private void appendDistrictRow(TableLayout table, DistrictBean itemLeft,
            DistrictBean itemRight) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setText(itemLeft.getDistrictName());
        label.setTextSize(DEFAULT_TEXT_SIZE);
        label.setTextColor(getResources().getColor(R.color.label_color));
        label.setGravity(Gravity.LEFT);
        label.setBackgroundResource(R.drawable.selector_hot_district);
        label.setPadding(15, 6, 15, 6);
        // The shared mLayoutParams gives this cell half the row width and the margins set in
        // onCreate.
        linearLayout.addView(label, mLayoutParams);
        label.setTag(itemLeft);
        label.setOnClickListener(districtItemClick);

        TextView shortcut = new TextView(this);
        shortcut.setSingleLine(true);
        shortcut.setEllipsize(TextUtils.TruncateAt.END);
        shortcut.setTextSize(DEFAULT_TEXT_SIZE);
        shortcut.setTextColor(getResources().getColor(R.color.label_color));
        shortcut.setGravity(Gravity.LEFT);
        shortcut.setBackgroundResource(R.drawable.selector_hot_district);
        shortcut.setPadding(15, 6, 15, 6);
        // A blank cell is still added so a lone left cell keeps half the width instead of filling
        // the row.
        if (itemRight != null) {
            shortcut.setText(itemRight.getDistrictName());
            shortcut.setTag(itemRight);
            shortcut.setOnClickListener(districtItemClick);
        } else {
            shortcut.setText("");
        }
        linearLayout.addView(shortcut, mLayoutParams);
        // Rows are always appended at the end, which is how "more" expansion adds entries below
        // the existing ones.
        table.addView(linearLayout, new TableLayout.LayoutParams());

    }

    /**
     * Same row construction as appendDistrictRow, but it shows CbdBean names and wires
     * cbdItemClick.
     */
    private void appendCbdRow(TableLayout table, CbdBean itemLeft,
            CbdBean itemRight) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setText(itemLeft.getCbdName());
        label.setTextSize(DEFAULT_TEXT_SIZE);
        label.setTextColor(getResources().getColor(R.color.label_color));
        label.setGravity(Gravity.LEFT);
        label.setBackgroundResource(R.drawable.selector_hot_district);
        label.setPadding(15, 6, 15, 6);
        linearLayout.addView(label, mLayoutParams);
        label.setTag(itemLeft);
        label.setOnClickListener(cbdItemClick);

        TextView shortcut = new TextView(this);
        shortcut.setSingleLine(true);
        shortcut.setEllipsize(TextUtils.TruncateAt.END);
        shortcut.setTextSize(DEFAULT_TEXT_SIZE);
        shortcut.setTextColor(getResources().getColor(R.color.label_color));
        shortcut.setGravity(Gravity.LEFT);
        shortcut.setBackgroundResource(R.drawable.selector_hot_district);
        shortcut.setPadding(15, 6, 15, 6);
        if (itemRight != null) {
            shortcut.setText(itemRight.getCbdName());
            shortcut.setTag(itemRight);
            shortcut.setOnClickListener(cbdItemClick);

        } else {
            shortcut.setText("");
        }
        linearLayout.addView(shortcut, mLayoutParams);
        table.addView(linearLayout, new TableLayout.LayoutParams());

    }
}
