package com.tencent.refundhotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.refundhotel.R;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the main screen opens.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000; //延迟三秒  
    private Handler mHandler = new Handler();
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.ht_layout_splash);  
        // Created on the UI thread with the activity, so the runnable runs on that thread after
        // the delay, unless the splash is destroyed first (Back).
        mHandler.postDelayed(new Runnable() {
  
            @Override  
            public void run() {  
                Intent mainIntent = new Intent(SplashActivity.this,NormalBookingActivity.class);  
                SplashActivity.this.startActivity(mainIntent);  
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                SplashActivity.this.finish();  
            }          
        }, SPLASH_DISPLAY_LENGHT);  
    }  

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
