/*
 * Shows a single-choice list of strings and returns the tapped item to the caller. The launching
 * intent supplies a title string resource, the position to pre-check, and either a string-array
 * resource id or a String[] of captions. A tap puts the position and its caption into a RESULT_OK
 * result and closes the screen.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;
import com.tencent.refundhotel.adapter.SelectStringListAdapter;

/**
 * 从字符串列表中选择一项的Activity
 */
public class SelectStringActivity extends BaseActivity {

	public static final String TAG = "SelectRoomNumberActivity";
	private String[] mRoomNumbers = null;
	private SelectStringListAdapter mAdapter = null;
	private ListView mListView = null;
	private TextView mEmptyView;

	public static final String KEY_ACTIVITY_TITLE = "activity_title";

	public static final String KEY_LIST_ARRAY_ID = "list_array_id";

	public static final String KEY_SELECTED_POSITION = "selected_position";

	public static final String KEY_LIST_ARRAY_CAPTIONS = "list_array_captions";

	public static final String KEY_SELECTED_CAPTION = "selected_caption";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_layout_select_string);

		int activityTitle = R.string.please_select_room_number;
		// These are the defaults when there is no intent: a room-number title and list, with
		// nothing pre-checked (-1).
		int selectedPosition = -1, listArrayId = R.array.room_number;
		Intent intent = getIntent();
		if (intent == null) {
			L.E(TAG, "onCreate,intent == null");
		} else {
			activityTitle = intent.getIntExtra(KEY_ACTIVITY_TITLE, R.string.please_select_room_number);
			// The fallback here is 0, not the room-number array, so a caller that omits this extra
			// gets its captions from KEY_LIST_ARRAY_CAPTIONS instead.
			listArrayId = intent.getIntExtra(KEY_LIST_ARRAY_ID, 0);
			selectedPosition = intent.getIntExtra(KEY_SELECTED_POSITION, -1);
		}
		superInit(getString(activityTitle));

		mListView = (ListView) findViewById(R.id.select_string_list_view);
		mEmptyView = (TextView) findViewById(R.id.select_string_emptyview);

		// A positive value is treated as a string-array resource id. Zero or less means the
		// captions arrive as a String[] extra.
		if (listArrayId > 0) {
			mRoomNumbers = getResources().getStringArray(listArrayId);
		} else {
			mRoomNumbers = intent.getStringArrayExtra(KEY_LIST_ARRAY_CAPTIONS);
		}

		mAdapter = new SelectStringListAdapter(this, mRoomNumbers, selectedPosition);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra(KEY_SELECTED_POSITION, position);
				if (position >= 0) {
					// The caption is looked up by the same index the adapter uses, so mRoomNumbers
					// and the adapter must keep the same order.
					data.putExtra(KEY_SELECTED_CAPTION, mRoomNumbers[position]);
				}
				setResult(RESULT_OK, data);
				// getView stored the row's ViewHolder under R.id.tag_object. Here its check box is
				// flipped before the activity finishes.
				SelectStringListAdapter.ViewHolder holder = (SelectStringListAdapter.ViewHolder) view.getTag(R.id.tag_object);
				holder.cb.toggle();
                SelectStringActivity.this.finish();
			}
		});

		// With an empty array, the list is hidden and the empty-view text is shown in its place.
		if (mRoomNumbers.length == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

}
