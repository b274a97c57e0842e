/*
 * Base receiver that each host app subclasses to join the shared notification scheme. It handles
 * the ordered start request by consuming it, so later receivers never see it, and then calls the
 * subclass's startProcessNotifyService. It handles the new-message broadcast by passing the
 * payload on only when its app id equals the subclass's getAppid. mAction keeps the last action
 * this instance saw.
 */
package com.tencent.elife.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NotifyReceiver extends BroadcastReceiver {

    public static final String ACTION_START_ORDERED_SERVICE = "com.tencent.elife.notification.ORDERED_START_SERVICE";

    protected String mAction = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared first so a null intent or action leaves mAction null instead of the previous
        // action.
        mAction = null;

        if (intent == null) {
            return;
        }
        mAction = intent.getAction();
        if (mAction == null) {
            return;
        }

        if (mAction.equals(ACTION_START_ORDERED_SERVICE)) {
            // abortBroadcast only has effect on ordered broadcasts, such as the one
            // NotifyHelper.startNotifyService sends.
            abortBroadcast();
            startProcessNotifyService(context);

        } else if (mAction.equals(NotifyService.ACTION_NEW_MSG)) {

            // A missing app id becomes -1, so it matches only a subclass whose getAppid returns
            // -1; a missing message becomes "".
            int appId = intent.getIntExtra(NotifyService.EXTRA_APPID, -1);
            String appMsg = intent.getStringExtra(NotifyService.MSG.KEY_APPMSG);
            if (appMsg == null) {
                appMsg = "";
            }
            if (appId == getAppid(context)) {
                onRcvNewMessage(context, appId, appMsg);
            }
        }
    }

    /**
     * 处理新消息
     *
     * @param context  上下文
     * @param appId  该应用的appid
     * @param appMsg 新消息的内容
     */
    protected abstract void onRcvNewMessage(Context context, int appId, String appMsg);

    /**
     * 获取应用id
     *
     * @param context  上下文
     * @return  该应用的appid
     */
    protected abstract int getAppid(Context context);

    /**
     *  获取应用包名
     *
     * @param context  上下文
     * @return  该应用apk的包名
     */
    protected abstract String getPkgName(Context context);

    /**
     * 启动服务
     *
     * @param context  上下文
     */
    protected abstract void startProcessNotifyService(Context context);
}
