/*
 * Confirms a placed order: it shows the fanli value passed by the booking screen and links to the
 * order's detail screen. onCreate reads the order id and the fanli string from the intent, parses
 * the string to a number, and formats it with at most two decimals and no grouping. The home icon
 * opens NormalBookingActivity and finishes this screen. The left icon is hidden and Back is
 * consumed, so this screen is left through the home icon.
 */
package com.tencent.refundhotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.text.NumberFormat;

public class OrderSuccessActivity extends BaseActivity {
    
    public static final String TAG = "BookingRoomActivity";
    
    /**
     * Extra key carrying the order id as a String; OrderGaranteeActivity sets it.
     */
    public static final String KEY_ORDER_BEAN = "order_bean";
    
    public static final String KEY_ORDER_FANLI = "fanli";
    
    private View mViewOrder;
    
    private String mOrderId = "";
    
    private String mFanli = "";
    
    private TextView mRefundTip1;
    
    private NumberFormat decimalFormat=NumberFormat.getNumberInstance();
    
    private View.OnClickListener onHomeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            startActivity(new Intent(OrderSuccessActivity.this, NormalBookingActivity.class));
            finish();
        }
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.ht_order_success_view) {
                Intent intent = new Intent(OrderSuccessActivity.this, MyOrderDetailActivity.class);
                // The detail screen is opened on top, so this screen stays beneath it.
                intent.putExtra("order_id", mOrderId);
                startActivity(intent);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_layout_order_success);
        
        superInit(getString(R.string.order_success));
        setRightIcon(R.drawable.btn_home, onHomeClickListener);
        
        mViewOrder= findViewById(R.id.ht_order_success_view);
        mViewOrder.setOnClickListener(onClickListener);
        
        double dRefund = 0.0;
        
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getStringExtra(KEY_ORDER_BEAN);
            mFanli = intent.getStringExtra(KEY_ORDER_FANLI);
            
            // If the extra is missing or not a number, dRefund stays 0.0 and 0 is shown.
            try {
                dRefund = Double.parseDouble(mFanli);
            } catch (Exception e) {
            }
        }
        
        // With at most two decimals and no grouping, 12.5 shows as "12.5" and 1234.567 as
        // "1234.57".
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingUsed(false);
        
        mRefundTip1 = (TextView)findViewById(R.id.refund_tip1);
        mRefundTip1.setText(Html.fromHtml(getString(R.string.refund_tip1, getString(R.string.dollar) + decimalFormat.format(dRefund))));

        hideLeftIcon();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the Back key, so it does nothing on this screen; other keys go
	    // to the default handling.
	    if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
}
