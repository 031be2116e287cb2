/*
 * Handles callbacks from the push SDK's base receiver and logs each one. Only two callbacks route
 * anywhere. onNotification hands its extras map to receivePush, which starts IndexActivity only
 * for one module name. onNotificationOpened parses the extras string into a target intent with
 * jumpActivity. It then picks a launch path from isAppAlive and isRunningForeground, falling back
 * to switchForeground when the app is in the background and no target matches. No state is kept
 * between calls.
 */
package com.melroria.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dordeno.base_library.utils.LogUtil;
import com.dordeno.city_order.ui.CityOrderActivity;
import com.google.gson.Gson;
import com.melroria.entity.PushEntity;
import com.melroria.ui.GuideWelcomeActivity;
import com.melroria.ui.IndexActivity;

import java.util.List;
import java.util.Map;

public class AliPushReceiver extends MessageReceiver {

    /**
     * Used by the callbacks and receivePush; isAppAlive logs under its own tag.
     */
    public static final String TAG = "MyMessageReceiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtil.log(TAG,  "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        // Here the extras arrive as a map, while onNotificationOpened gets them as a string that
        // is parsed as JSON.
        receivePush(context, extraMap);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        LogUtil.log(TAG,  "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }


    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.log(TAG,  "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // 操作推送通知的UI，必须保证应用进程存活

        if(isAppAlive(context, context.getPackageName())){
            LogUtil.log(TAG,  "the app process is alive");
            //如果app的进程已经启动,判断app是否处于较高级别的前台任务。
            if (isRunningForeground(context)) {
                //App在前台，直接跳转
                Intent intent = jumpActivity(extraMap, context);
                if (intent != null) {
                    // The receiver's context is not an activity, so NEW_TASK is needed to start
                    // one; setFlags replaces any flags already on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else {
                // app处于后台先返回首页再跳转
                Intent launcherIntent = new Intent(context, IndexActivity.class);
                // CLEAR_TOP drops any activities above an existing IndexActivity, so the target
                // ends up directly above the home screen.
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent t_intent = jumpActivity( extraMap,context);
                if (t_intent != null) {
                    t_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivities stacks the intents in array order with the last on top, so
                    // pressing back from the target returns to IndexActivity.
                    context.startActivities(new Intent[]{launcherIntent, t_intent});
                } else {
                    // With no matching target, the existing task is only brought forward.
                    switchForeground(context);
                }
            }
        } else {
            LogUtil.log(TAG,  "the app process is dead");
            Intent launcherIntent = context.getPackageManager().getLaunchIntentForPackage
                    (context.getPackageName());
            // RESET_TASK_IF_NEEDED lets the launcher intent bring back or rebuild the app's task
            // as a launcher tap would.
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                    .FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Intent t_intent = jumpActivity(extraMap,context);
            if (t_intent != null) {
                t_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //如果app进程已被杀死,先重新启动app,将目标activity的上一个activity设置为启动activity;
                //从目标activity退出会回到启动activity
                context.startActivities(new Intent[]{launcherIntent, t_intent});
            } else {
                // With no matching target, a cold start only opens the launcher activity.
                context.startActivity(launcherIntent);
            }
        }
    }
	
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // Clicks without an action are only logged.
        LogUtil.log(TAG,  "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtil.log(TAG,  "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtil.log(TAG,  "onNotificationRemoved");
    }

    /**判断app当前应用是否在前台
     */
    public boolean isRunningForeground (Context context) {
        // Returns true only when some running process has foreground importance and the same name
        // as this app's process; a background or cached state gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals( context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断进程是否存活
    public boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // Checks only whether the process name equals the given name, not its importance, so a
        // background process still counts as alive.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    // app切换到前台
    public void switchForeground(Context context) {
        // Does nothing when the app is already in the foreground.
        if (!isRunningForeground(context)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return;
            }
            // Looks at up to 100 tasks and moves the first one whose top activity belongs to this
            // package to the front, with no extra flags.
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo running: runningTasks) {
                if (running.topActivity.getPackageName().equals(context.getPackageName())) {
                    manager.moveTaskToFront(running.id, 0);
                    return;
                }
            }

            // If no task of this package is found, GuideWelcomeActivity is opened instead.
            // SINGLE_TOP reuses the instance when it is already on top.
            Intent intent = new Intent(context, GuideWelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //自定义的应用内Intent跳转
    private Intent jumpActivity(String extraMap,Context context){
        // The extras string is parsed as JSON into PushEntity; a missing entity or module_name
        // returns null. "index" and the six listed order_detail actions open CityOrderActivity
        // with the order id. Any other value returns null.
        Intent intent = null;
        // Gson gives null for a null extras string, which the next check turns into a null intent.
        PushEntity pushEntity = new Gson().fromJson(extraMap,PushEntity.class);
        if (pushEntity == null || pushEntity.getModule_name() == null) {
            return null;
        }
        switch (pushEntity.getModule_name()){
            case "order_detail":
                String action = pushEntity.getAction();

                // Every listed action builds the same intent, so the action only decides whether
                // one is made at all. For example, action "driverTravel" yields CityOrderActivity
                // with the order id, while an unlisted action keeps intent null. In the background
                // path that null then leads to switchForeground.
                if ("driverPickPassengers".equals(action)) {
                    //已接单
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                } else if ("driverBoardingPlace".equals(action)) {
                    //已上车
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                } else if ("driverReceivedPassengers".equals(action)) {
                    //已送达
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                } else if ("driverTravel".equals(action)) {
                    //行程中
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                } else if ("driverInitiatesCollectione".equals(action)) {
                    //司机开始收款
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                } else if ("passenger_order_cancel_success".equals(action)) {
                    //乘客取消订单成功
                    intent = new Intent(context, CityOrderActivity.class);
                    intent.putExtra("orderId", pushEntity.getOrder_id());
                }
                break;
            // "index" needs no action check and still opens the order screen with whatever order
            // id was sent.
            case "index" :
                intent = new Intent(context, CityOrderActivity.class);
                intent.putExtra("orderId", pushEntity.getOrder_id());
                break;
        }
      // Null when the module name matches no case, or when an order_detail action is not listed.
      return  intent;
    }


    //自定义的前台接收推送事件
    private void  receivePush(Context context, Map<String, String> extraMap){
        // Values are read straight from the map, so nothing is parsed as JSON here.
        String module_name = extraMap.get("module_name");
        Log.d(TAG, " module_name = " + module_name);
        // Only "index2" starts an activity. A missing module_name routes nothing.
        if (module_name == null) {
            return;
        }
        switch (module_name) {
            case "index":
                // "index" is matched but starts nothing.
                break;
            case "index2"://跳转首页
                final Intent launcherIntent_two = new Intent(context, IndexActivity.class);
                launcherIntent_two.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The flag set is NEW_TASK alone either way; it is needed to start an activity
                // from the receiver's context.
                launcherIntent_two.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcherIntent_two);
                break;
            case "order_detail":// 订单详情
                String action_new = extraMap.get("action");

                // Each listed action has an empty branch, so an order_detail notification never
                // starts anything here.
                if ("driverArriveAppointmentPlaceCity".equals(action_new)) {

                } else if ("driverArriveAppointmentPlace".equals(action_new)) {

                } else if ("arrive_destination".equals(action_new)) {

                } else if ("receiving_passengers".equals(action_new)) {

                } else if ("dispatch_cancel".equals(action_new)) {

                }

                break;
        }
    }

}
