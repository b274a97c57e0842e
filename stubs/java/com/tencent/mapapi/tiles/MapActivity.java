package com.tencent.mapapi.tiles;

import android.app.Activity;

/**
 * Stand-in for the Tencent map SDK (com.tencent.mapapi): the app's map screens extend it and use
 * nothing beyond Activity.
 */
public class MapActivity extends Activity {
}
