/*
 * Handles JPush broadcasts by switching on the intent action. Registration ids are ignored and
 * custom messages are only printed. A received notification is stored through MessageQushDAO,
 * keyed by the titleid in its extras JSON, so each titleid is saved once. An opened notification
 * is reported back to JPush and launches UserInformActivity, and any other action falls into an
 * empty branch.
 */
package com.elvolio.teacherexam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.elvolio.adapter.UserInfomBean;
import com.elvolio.util.MessageQushDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                System.out.println("收到了通知");
                // 保存通知，同一titleid只存一次
                try {
                    // EXTRA_EXTRA must parse as a JSON object with an integer titleid; otherwise
                    // the JSONException is caught and nothing is stored.
                    JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    int titleid = extra.getInt("titleid");
                    MessageQushDAO dao = new MessageQushDAO(context);
                    if (!dao.positionExist(titleid)) {
                        // The stored time is in whole seconds, as a string; for example
                        // 1700000000123 ms becomes "1700000000".
                        dao.insert(new UserInfomBean(titleid,
                                bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                                System.currentTimeMillis() / 1000 + "",
                                extra.getString("url"),
                                bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)));
                    }
                    dao.CloseDB();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                System.out.println("用户点击打开了通知");
                // 发送统计广播
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                Intent i =new Intent(context,UserInformActivity.class);
                // Needed because a receiver's context has no activity task to start the screen in.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
        }
    }

}
