/*
 * Shows an advanced hotel filter screen where the user picks a sort order, a brand and a star
 * grade from two-column grids of tappable cells, and may type a hotel name. onCreate reads the
 * current filter from the launching Intent. A background thread then prepares the city's brand
 * list and the grade list and sends message 0 to mHandler, which builds all three grids on the UI
 * thread and highlights the current choices. Item click listeners store the tapped bean's ID and
 * name, update the header text and re-run the matching syncSelected method. The confirm icon hands
 * the choices back to the caller, while the search button opens ListHotelActivity directly with
 * the full filter.
 */
package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.tencent.refundhotel.AppPreference;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.bean.CityBrandBean;
import com.tencent.refundhotel.bean.GPSInfo;
import com.tencent.refundhotel.bean.CityBrandBean.BrandBean;
import com.tencent.refundhotel.bean.GradeBean;
import com.tencent.refundhotel.bean.SortBean;
import com.tencent.refundhotel.utils.BrandUtils;
import com.tencent.refundhotel.utils.GradeUtils;
import com.tencent.refundhotel.utils.IMEUtils;
import com.tencent.refundhotel.utils.LBSManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the three section headers; grid cells use the separate
 * listener fields declared below.
 */
public class NormalAdvancedQueryActivity extends BaseActivity implements OnClickListener {
	/**
	 * Brand ID given to the sentinel "more" cell; brandItemClick checks for it to expand the brand
	 * grid instead of selecting a brand.
	 */
	public static final String LOAD_MORE_ID = "-2";
	/**
	 * Size of the collapsed brand grid: when a city has more brands than this, five real brands
	 * plus the "more" cell are shown.
	 */
	public static final int DEFAULT_SHOW_COUNT = 6;
	public static final int DEFAULT_TEXT_SIZE = 16;
	public static final int TAG_SORT_ID = R.id.brand_layout;
	public static final int TAG_SORT_Name = R.id.brand_grid;
	
	private View mSortLayout, mBrandLayout, mGradeLayout, mBrandContainer;
	private TextView mSortTxt, mBrandTxt, mGradeTxt;
	private TableLayout mSortGrid, mBrandGrid, mGradeGrid;
	private View mSortState, mBrandState, mGradeState;
	private AppPreference mAppPreference = null;
	/**
	 * These defaults are replaced in onCreate by Intent extras; getStringExtra gives null for an
	 * absent key, and a null ID is matched by no cell in the syncSelected methods.
	 */
	private String mSortID = "-1";
	private String mBrandID = "-1";
	private String mGradeID = "-1";
	private String mSort = "";
	private String mBrand = "";
	private String mGrade = "";
	private String mHotelName = "";
	private String mSelCityCode = "";
	private String mPriceLow = "-1";
	private String mPriceUp = "-1";
	private CityBrandBean mCityBrand = null;
	private ArrayList<GradeBean> mGradeList = null;
	/**
	 * Sort labels from resources; each label's index in this array becomes its sort ID string.
	 */
	private String[] mSortArray;
	/**
	 * Width 0 with weight 0.5 splits each row into two equal cells; this one instance is shared by
	 * every grid cell, so the margins set in onCreate apply to all of them.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
	private LinearLayout.LayoutParams mOneLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Sentinel "more" brand, created in initCityBrandXML on the background thread before the grids
	 * are built.
	 */
	private CityBrandBean.BrandBean loadMoreBrand;
	private Button mSearchButton;
	private EditText mSearchInput;
	/**
	 * True when launched from the nearby flow: the brand section is hidden and the search Intent
	 * also carries GPS coordinates.
	 */
	private boolean mNearBy = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_normal_advanced_query);
        superInit(R.string.advance_query);
        setRightIcon(R.drawable.selector_btn_ok, okClickListener);
        // Margins are in pixels and must be set before any row is built, since every cell reuses
        // these params objects.
        mLayoutParams.setMargins(15, 0, 15, 12);
        mOneLayoutParams.setMargins(15, 0, 15, 12);
        mAppPreference = AppPreference.getInstance();
        mSelCityCode = mAppPreference.getCity().getCityCode();
        mBrandContainer = findViewById(R.id.brand_container);//酒店品牌
        
        mSortLayout = findViewById(R.id.sort_layout);
        mBrandLayout = findViewById(R.id.brand_layout);
        mGradeLayout = findViewById(R.id.grade_layout);
        mSortLayout.setOnClickListener(this);
        mBrandLayout.setOnClickListener(this);
        mGradeLayout.setOnClickListener(this);
        mSortTxt = (TextView) findViewById(R.id.sort_text);
        mBrandTxt = (TextView) findViewById(R.id.brand_text);
        mGradeTxt = (TextView) findViewById(R.id.grade_text);
        mSortGrid = (TableLayout) findViewById(R.id.sort_grid);
        mBrandGrid = (TableLayout) findViewById(R.id.brand_grid);
        mGradeGrid = (TableLayout) findViewById(R.id.grade_grid);
        mSortState = findViewById(R.id.sort_state);
        mBrandState = findViewById(R.id.brand_state);
        mGradeState = findViewById(R.id.grade_state);
        // onClick keeps each indicator's selected state equal to whether its grid is visible after
        // a toggle.
        mSortState.setSelected(false);
        mBrandState.setSelected(true);
        mGradeState.setSelected(true);
        
        mSearchButton = (Button)findViewById(R.id.ht_normal_search_name_button);
        mSearchInput = (EditText)findViewById(R.id.ht_normal_search_name);
        mSearchInput.setOnFocusChangeListener(onSearchFocusListener);
        mSearchButton.setOnClickListener(onNormalAdvancedQueryClickListener);
        // The search button is visible only while the name input has focus; onSearchFocusListener
        // switches it.
        mSearchButton.setVisibility(View.GONE);
        mSortArray = getResources().getStringArray(R.array.sort_type);
        //让占位控件获取焦点，避免输入框自动获取焦点
        TextView focusText = (TextView) findViewById(R.id.focus_txt);
        // With focus on the placeholder the input starts unfocused, so the search button stays
        // hidden until the user taps the input.
        focusText.requestFocus();
        Intent intent = getIntent();
        mSelCityCode = intent.getStringExtra("city_code");
        mPriceLow = intent.getStringExtra("price_low");
        mPriceUp = intent.getStringExtra("price_up");
        mSort = intent.getStringExtra("sort");
        mGrade = intent.getStringExtra("grade");
        mSortID = intent.getStringExtra("sort_id");
        mGradeID = intent.getStringExtra("grade_id");
        mNearBy = intent.getBooleanExtra("from_nearby", false);
        // Brand extras are read only outside nearby mode; in nearby mode mBrandID keeps "-1",
        // mBrand stays empty and the whole brand section is hidden.
        if (!mNearBy) {
        	mBrandID = intent.getStringExtra("brand_id");
        	mBrand = intent.getStringExtra("brand");
        } else {
        	mBrandContainer.setVisibility(View.GONE);
        }
        mSortTxt.setText(mSort);
        mBrandTxt.setText(mBrand);
        mGradeTxt.setText(mGrade);
        String strHotelName = intent.getStringExtra("hotel");
        // A null or empty hotel extra becomes "", so the input is never filled with null.
        if (TextUtils.isEmpty(strHotelName)) {
        	mHotelName = "";
        } else {
        	mHotelName = strHotelName;
        }
        mSearchInput.setText(mHotelName);//将mHotelName 填入input
        
        //在后台线程加载品牌和星级列表
        new Thread(new Runnable() {
        	
            @Override
            public void run() {
                // Both loads finish before the message is sent, so the handler can read
                // mCityBrand, loadMoreBrand and mGradeList without further checks.
                initCityBrandXML(mSelCityCode);
                initGradeList();
                // Hands control back to the UI thread, where mHandler builds the grids; this
                // background thread touches no views.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
	}
	
	@Override
	public void onClick(View v) {
		
		// Each header toggles its grid; on opening, the grid is re-synced with the current ID. If
		// tapped before message 0 is handled, the grid has no rows yet and the sync finds nothing.
		if (v.getId() == R.id.sort_layout) {
			if (mSortGrid.getVisibility() == View.GONE) {
				mSortGrid.setVisibility(View.VISIBLE);
				syncSelectedSort(mSortID);
				mSortState.setSelected(true);
				
			} else {
				mSortGrid.setVisibility(View.GONE);
				mSortState.setSelected(false);
			}
			
		} else if (v.getId() == R.id.brand_layout) {
			if (mBrandGrid.getVisibility() == View.GONE) {
				mBrandGrid.setVisibility(View.VISIBLE);
				syncSelectedBrand(mBrandID);
				mBrandState.setSelected(true);
			} else {
				mBrandGrid.setVisibility(View.GONE);
				mBrandState.setSelected(false);
			}
			
		} else if (v.getId() == R.id.grade_layout) {
			if (mGradeGrid.getVisibility() == View.GONE) {
				mGradeGrid.setVisibility(View.VISIBLE);
				syncSelectedGrade(mGradeID);
				mGradeState.setSelected(true);
			} else {
				mGradeGrid.setVisibility(View.GONE);
				mGradeState.setSelected(false);
			}
			
		}
	}
	
	/**
	 * 添加酒店排序
	 * @param table
	 * @param itemLeft
	 * @param itemRight
	 */
	private void appendSortRow(TableLayout table, SortBean itemLeft,
			SortBean itemRight) {
		// Each call adds one row of two equal-width cells; each cell's tag holds its bean, which
		// sortItemClick and syncSelectedSort read back.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(this);
		label.setSingleLine(true);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setText(itemLeft.getSortName());
		label.setTextSize(DEFAULT_TEXT_SIZE);
		label.setTextColor(getResources().getColor(R.color.label_color));
		label.setGravity(Gravity.LEFT);
		label.setBackgroundResource(R.drawable.selector_hot_district);
		label.setPadding(15, 6, 15, 6);
		linearLayout.addView(label, mLayoutParams);
		label.setTag(itemLeft);
		label.setOnClickListener(sortItemClick);
		
		TextView shortcut = new TextView(this);
		shortcut.setSingleLine(true);
		shortcut.setEllipsize(TextUtils.TruncateAt.END);
		shortcut.setTextSize(DEFAULT_TEXT_SIZE);
		shortcut.setTextColor(getResources().getColor(R.color.label_color));
		shortcut.setGravity(Gravity.LEFT);
		shortcut.setBackgroundResource(R.drawable.selector_hot_district);
		shortcut.setPadding(15, 6, 15, 6);
		// Without a right item the cell is still added, blank and with no tag or listener, so the
		// left cell keeps half the width and the sync pass skips it.
		if (itemRight != null) {
			shortcut.setText(itemRight.getSortName());
			shortcut.setTag(itemRight);
			shortcut.setOnClickListener(sortItemClick);
		} else {
			shortcut.setText("");
		}
		linearLayout.addView(shortcut, mLayoutParams);
		table.addView(linearLayout, new TableLayout.LayoutParams());
	}
	/**
	 * 添加酒店品牌列表
	 * @param table
	 * @param itemLeft
	 * @param itemRight
	 */
	private void appendBrandRow(TableLayout table,
			BrandBean itemLeft, BrandBean itemRight) {
		// Same two-cell row as appendSortRow, but with BrandBean tags handled by brandItemClick;
		// the right item may be the loadMoreBrand sentinel.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(this);
		label.setSingleLine(true);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setText(itemLeft.getBrandName());
		label.setTextSize(DEFAULT_TEXT_SIZE);
		label.setTextColor(getResources().getColor(R.color.label_color));
		label.setGravity(Gravity.LEFT);
		label.setBackgroundResource(R.drawable.selector_hot_district);
		label.setPadding(15, 6, 15, 6);
		linearLayout.addView(label, mLayoutParams);
		label.setTag(itemLeft);
		label.setOnClickListener(brandItemClick);
		
		TextView shortcut = new TextView(this);
		shortcut.setSingleLine(true);
		shortcut.setEllipsize(TextUtils.TruncateAt.END);
		shortcut.setTextColor(getResources().getColor(R.color.label_color));
		shortcut.setGravity(Gravity.LEFT);
		shortcut.setBackgroundResource(R.drawable.selector_hot_district);
		shortcut.setPadding(15, 6, 15, 6);
		shortcut.setTextSize(DEFAULT_TEXT_SIZE);
		if (itemRight != null) {
			shortcut.setText(itemRight.getBrandName());
			shortcut.setTag(itemRight);
			shortcut.setOnClickListener(brandItemClick);
		} else {
			shortcut.setText("");
		}
		linearLayout.addView(shortcut, mLayoutParams);
		table.addView(linearLayout, new TableLayout.LayoutParams());
	}
	
	/**
	 * 添加星级列表
	 * @param table
	 * @param itemLeft
	 * @param itemRight
	 */
	private void appendGradeRow(TableLayout table,
			GradeBean itemLeft, GradeBean itemRight) {
		// Same two-cell row as appendSortRow, with GradeBean tags handled by gradeItemClick.
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(this);
		label.setSingleLine(true);
		label.setEllipsize(TextUtils.TruncateAt.END);
		label.setText(itemLeft.getGradeName());
		label.setTextSize(DEFAULT_TEXT_SIZE);
		label.setTextColor(getResources().getColor(R.color.label_color));
		label.setGravity(Gravity.LEFT);
		label.setBackgroundResource(R.drawable.selector_hot_district);
		label.setPadding(15, 6, 15, 6);
		linearLayout.addView(label, mLayoutParams);
		label.setTag(itemLeft);
		label.setOnClickListener(gradeItemClick);
		
		TextView shortcut = new TextView(this);
		shortcut.setSingleLine(true);
		shortcut.setEllipsize(TextUtils.TruncateAt.END);
		shortcut.setTextColor(getResources().getColor(R.color.label_color));
		shortcut.setGravity(Gravity.LEFT);
		shortcut.setBackgroundResource(R.drawable.selector_hot_district);
		shortcut.setPadding(15, 6, 15, 6);
		shortcut.setTextSize(DEFAULT_TEXT_SIZE);
		if (itemRight != null) {
			shortcut.setText(itemRight.getGradeName());
			shortcut.setTag(itemRight);
			shortcut.setOnClickListener(gradeItemClick);
		} else {
			shortcut.setText("");
		}
		linearLayout.addView(shortcut, mLayoutParams);
		table.addView(linearLayout, new TableLayout.LayoutParams());
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there; only message 0 does any work.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// Sort IDs are array positions as strings; with five labels the rows are
					// (0,1), (2,3) and (4, blank).
					int i = 0, iSize = mSortArray.length;
					for (; i < iSize; i += 2) {
						SortBean itemLeft = new SortBean();
						itemLeft.setSortID(i + "");
						itemLeft.setSortName(mSortArray[i]);
						SortBean itemRight = null;
						if (i + 1 < iSize) {
							itemRight = new SortBean();
							itemRight.setSortID((i + 1) + "");
							itemRight.setSortName(mSortArray[i + 1]);
						}
						appendSortRow(mSortGrid, itemLeft, itemRight);
					}

					List<BrandBean> brandList = mCityBrand.getBrandList();
					// Up to six brands are all shown; for example, five brands give rows (0,1),
					// (2,3) and (4, blank).
					if (brandList.size() <= DEFAULT_SHOW_COUNT) {
						i = 0; iSize = brandList.size();
						for (; i < iSize; i += 2) {
							BrandBean itemLeft = brandList.get(i);
							BrandBean itemRight = null;
							if (i + 1 < iSize) {
								itemRight = brandList.get(i + 1);
							}
							appendBrandRow(mBrandGrid, itemLeft, itemRight);
						}
						
					} else {
						// More than six brands: iSize is five, so the loop runs for i = 0, 2 and
						// 4, showing brands 0 to 4. At i = 4, i + 1 equals iSize, so the sixth
						// cell holds loadMoreBrand instead of a brand.
						i = 0; iSize = DEFAULT_SHOW_COUNT - 1;
						for (; i < iSize; i += 2) {
							BrandBean itemLeft = brandList.get(i);
							BrandBean itemRight = null;
							if (i + 1 == iSize) {
								itemRight = loadMoreBrand;
							} else if (i + 1 < iSize) {
								itemRight = brandList.get(i + 1);
							}
							appendBrandRow(mBrandGrid, itemLeft, itemRight);
						}
					}

					// Grade rows are paired the same way; an odd count leaves the last row's right
					// cell blank.
					i = 0; iSize = mGradeList.size();
					for (; i < iSize; i += 2) {
						GradeBean itemLeft = mGradeList.get(i);
						GradeBean itemRight = null;
						if (i + 1 < iSize) {
							itemRight = mGradeList.get(i + 1);
						}
						appendGradeRow(mGradeGrid, itemLeft, itemRight);
					}
					// The grids were empty before this point, so this pass is the first to apply
					// the selections read from the Intent.
					syncSelectedSort(mSortID);
					syncSelectedBrand(mBrandID);
					syncSelectedGrade(mGradeID);
					break;
				}
				default:
					break;
			}
		}
	};
	
	View.OnClickListener districtItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BrandBean district = (BrandBean) v.getTag();
			if (LOAD_MORE_ID.equals(district.getBrandID())) {
				List<BrandBean> districtList = mCityBrand.getBrandList();
				TextView currentLabel = (TextView) v;
				currentLabel.setText(districtList.get(DEFAULT_SHOW_COUNT - 1).getBrandName());
				currentLabel.setTag(districtList.get(DEFAULT_SHOW_COUNT - 1));
				int i = DEFAULT_SHOW_COUNT, iSize = districtList.size();
				for (; i < iSize; i += 2) {
					BrandBean itemLeft = districtList.get(i);
					BrandBean itemRight = null;
					if (i + 1 < iSize) {
						itemRight = districtList.get(i + 1);
					}
					appendBrandRow(mBrandGrid, itemLeft, itemRight);
				}
			} else {
				mBrandID = district.getBrandID();
				mBrand = district.getBrandName();
				mBrandTxt.setText(mBrand);
			}
			
			syncSelectedBrand(mBrandID);
		}
	};

	/**
	 * Returns only sort, brand, grade and hotel name to the caller with RESULT_OK; the name is
	 * read from the input at tap time, so typed text is included even without pressing search.
	 */
	private OnClickListener okClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("sort", mSort);
			intent.putExtra("brand", mBrand);
			intent.putExtra("grade", mGrade);
			intent.putExtra("sort_id", mSortID);
			intent.putExtra("brand_id", mBrandID);
			intent.putExtra("grade_id", mGradeID);
			mHotelName = mSearchInput.getText().toString();
			intent.putExtra("hotel", mHotelName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	
	View.OnClickListener sortItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stores the tapped bean's ID and name, updates the header, re-highlights the grid and
			// closes the keyboard; gradeItemClick does the same for grades.
			SortBean sort = (SortBean) v.getTag();
			mSortID = sort.getSortID();
			mSort = sort.getSortName();
			mSortTxt.setText(mSort);
			syncSelectedSort(mSortID);
			IMEUtils.hideInput(mSearchInput);
		}
	};

	View.OnClickListener brandItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BrandBean brand = (BrandBean) v.getTag();
			// Tapping the "more" cell turns it into brand index 5 and appends the rest from index
			// 6 in pairs. With nine brands it adds rows (6,7) and (8, blank); the selected brand
			// is left unchanged.
			if (LOAD_MORE_ID.equals(brand.getBrandID())) {
				List<BrandBean> brandList = mCityBrand.getBrandList();
				TextView currentLabel = (TextView) v;
				currentLabel.setText(brandList.get(DEFAULT_SHOW_COUNT - 1).getBrandName());
				currentLabel.setTag(brandList.get(DEFAULT_SHOW_COUNT - 1));
				int i = DEFAULT_SHOW_COUNT, iSize = brandList.size();
				for (; i < iSize; i += 2) {
					BrandBean itemLeft = brandList.get(i);
					BrandBean itemRight = null;
					if (i + 1 < iSize) {
						itemRight = brandList.get(i + 1);
					}
					appendBrandRow(mBrandGrid, itemLeft, itemRight);
				}
			} else {
				mBrandID = brand.getBrandID();
				mBrand = brand.getBrandName();
				mBrandTxt.setText(mBrand);
			}
			
			// Runs in both branches so that newly appended rows also get the current highlight.
			syncSelectedBrand(mBrandID);
			IMEUtils.hideInput(mSearchInput);
		}
	};
	
	View.OnClickListener gradeItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GradeBean grade = (GradeBean) v.getTag();
			mGradeID = grade.getGradeID();
			mGrade = grade.getGradeName();
			mGradeTxt.setText(mGrade);
			syncSelectedGrade(mGradeID);
			IMEUtils.hideInput(mSearchInput);
		}
	};
	
	private OnFocusChangeListener onSearchFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The button appears while the input has focus; losing focus hides both the button and
			// the keyboard.
			if (hasFocus) {
				mSearchButton.setVisibility(View.VISIBLE);
            } else  {
            	mSearchButton.setVisibility(View.GONE);
            	IMEUtils.hideInput(mSearchInput);
            }
		}
	};
	
	private OnClickListener onNormalAdvancedQueryClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Starts the hotel list directly rather than returning a result, and does not call
			// finish, so this screen stays on the back stack.
			IMEUtils.hideInput(mSearchInput);
			Intent intent = new Intent(NormalAdvancedQueryActivity.this, ListHotelActivity.class);
            intent.putExtra("city_code", mSelCityCode);
            intent.putExtra("price_low", mPriceLow);
            intent.putExtra("price_up", mPriceUp);
            intent.putExtra("sort_id", mSortID);
            intent.putExtra("brand_id", mBrandID);
            intent.putExtra("grade_id", mGradeID);
            intent.putExtra("sort", mSort);
            intent.putExtra("brand", mBrand);
            intent.putExtra("grade", mGrade);
            mHotelName = mSearchInput.getText().toString();
            intent.putExtra("hotel", mHotelName);
            intent.putExtra("from_nearby", mNearBy);
            // Only the nearby flow adds the current GPS latitude and longitude from LBSManager,
            // plus a fixed distance value of 10000.
            if (mNearBy) {
                GPSInfo gps = LBSManager.getInstance().getGPSData();
                intent.putExtra("lat", gps.getLat());
                intent.putExtra("lon", gps.getLon());
                intent.putExtra("distance", 10000);
            }
            startActivity(intent);
		}
	};
	
	/**
	 * 同步排序列表的选中状态
	 * @param selectedBeanId
	 */
	private void syncSelectedSort(String selectedBeanId) {
		// Walks every row and every tagged cell. Each cell whose ID equals selectedBeanId is
		// marked selected with the try_again color, and every other cell is reset to label_color,
		// so at most the matching cells stay highlighted.
		int i = 0, iSize = mSortGrid.getChildCount();
		for (; i < iSize; i++) {
			if (mSortGrid.getChildAt(i) instanceof LinearLayout) {
				LinearLayout tableRow = (LinearLayout) mSortGrid.getChildAt(i);
				int j = 0, jSize = tableRow.getChildCount();
				for (; j < jSize; j++) {
					if (tableRow.getChildAt(j).getTag() != null) {
						SortBean tempBean = (SortBean) tableRow.getChildAt(j).getTag();
						if (tempBean.getSortID().equals(selectedBeanId)) {
							tableRow.getChildAt(j).setSelected(true);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.try_again));
						} else {
							tableRow.getChildAt(j).setSelected(false);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.label_color));
						}
					}
				}
			}
		}
	}

	/**
	 * 同步品牌列表的选中状态
	 * @param selectedBeanId
	 */
	private void syncSelectedBrand(String selectedBeanId) {
		// Same pass as syncSelectedSort over brand cells; blank right cells have no tag and are
		// skipped.
		int i = 0, iSize = mBrandGrid.getChildCount();
		for (; i < iSize; i++) {
			if (mBrandGrid.getChildAt(i) instanceof LinearLayout) {
				LinearLayout tableRow = (LinearLayout) mBrandGrid.getChildAt(i);
				int j = 0, jSize = tableRow.getChildCount();
				for (; j < jSize; j++) {
					if (tableRow.getChildAt(j).getTag() != null) {
						BrandBean tempBean = (BrandBean) tableRow.getChildAt(j).getTag();
						if (tempBean.getBrandID().equals(selectedBeanId)) {
							tableRow.getChildAt(j).setSelected(true);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.try_again));
						} else {
							tableRow.getChildAt(j).setSelected(false);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.label_color));
						}
					}
				}
			}
		}
	}
	
	/**
	 * 同步星级列表的选中状态
	 * @param selectedBeanId
	 */
	private void syncSelectedGrade(String selectedBeanId){
		// Same pass as syncSelectedSort over grade cells, comparing GradeBean IDs.
		int i = 0, iSize = mGradeGrid.getChildCount();
		for (; i < iSize; i++) {
			if (mGradeGrid.getChildAt(i) instanceof LinearLayout) {
				LinearLayout tableRow = (LinearLayout) mGradeGrid.getChildAt(i);
				int j = 0, jSize = tableRow.getChildCount();
				for (; j < jSize; j++) {
					if (tableRow.getChildAt(j).getTag() != null) {
						GradeBean tempBean = (GradeBean) tableRow.getChildAt(j).getTag();
						if (tempBean.getGradeID().equals(selectedBeanId)) {
							tableRow.getChildAt(j).setSelected(true);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.try_again));
						} else {
							tableRow.getChildAt(j).setSelected(false);
							((TextView) tableRow.getChildAt(j)).setTextColor(getResources().getColor(R.color.label_color));
						}
					}
				}
			}
		}
	}
	

	/**
	 * 初始化品牌列表
	 * @param selCityCode
	 */
	protected void initCityBrandXML(String selCityCode){
		// Runs on the background thread; it initialises BrandUtils for selCityCode and keeps the
		// CityBrandBean it then returns.
		BrandUtils brandUtils =new BrandUtils();
		brandUtils.initCityBrandXML(this, selCityCode);
		mCityBrand = brandUtils.getCityBrandBean();
		// BrandBean is an inner class of CityBrandBean, so the sentinel is created through
		// mCityBrand; its LOAD_MORE_ID marks it for brandItemClick.
		loadMoreBrand = mCityBrand.new BrandBean();
		loadMoreBrand.setBrandID(LOAD_MORE_ID);
		loadMoreBrand.setBrandName(getString(R.string.more_item));
	}
	
	/**
	 * 获取星级列表
	 */
	protected void initGradeList(){
		// Also runs on the background thread; mHandler reads the list only after message 0
		// arrives.
		mGradeList = GradeUtils.getInstance().getGradeList();
	}
	
	
}
