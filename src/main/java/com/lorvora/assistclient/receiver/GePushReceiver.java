/*
 * Turns a push broadcast into a status-bar notification for a new order. onReceive reads the byte
 * payload from the intent extras. Only when the action code is 10001 and a payload is present does
 * it parse the payload as JSON for an integer "Type" and a string "numOrder", which it passes to
 * initNotification. initNotification builds the notification with a tap intent into
 * OrderInfoActivity and posts it under a fixed id.
 */
package com.lorvora.assistclient.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.activity.OrderInfoActivity;

import org.json.JSONObject;

public class GePushReceiver extends BroadcastReceiver {

    /**
     * Both fields are filled by the first initNotification call on this instance and reused by
     * later calls.
     */
    private NotificationManager notM;
    private Notification notification;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        byte[] payload = bundle.getByteArray("payload");

        String data = null;
        if (payload != null) {
            // Decoded with the platform default charset.
            data = new String(payload);
        }
        switch (bundle.getInt("action")) {

            // 透传消息
            case 10001:


                if (data != null) {

                    Log.i("tuisong", "tuisong:" + data);
                    // 获取透传（payload）数据
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                       // A payload without an integer Type or a string numOrder throws here. The
                       // catch only prints the error, so no notification is shown.
                       int type =  jsonObject.getInt("Type");
                       String numOrder= jsonObject.getString("numOrder");
                       initNotification(context,type,numOrder);
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("接受错误");
                    }
                }

                break;

            default:
                break;
        }
    }

    private void receiverPassthrough(String data) {

    }
    public   void initNotification(Context context,int type,String orderid) {
        // The text and tap intent are built only while notification is null. A later call on the
        // same receiver instance skips this block and re-posts the existing notification with a
        // fresh timestamp.
        if (notification == null) {
            StringBuffer sb = new StringBuffer();
            // Types 1 to 6 get a category label and any other value adds none, so type 9 with
            // order A1 gives just "--订单号:A1".
            switch (type) {
                case 1:
                    sb.append("食堂");
                    break;
                case 2:
                    sb.append("辅导");
                    break;
                case 3:
                    sb.append("超市");
                    break;
                case 4:
                    sb.append("快递");
                    break;
                case 5:
                    sb.append("洗衣");
                    break;
                case 6:
                    sb.append("鲜果");
                    break;
            }
            sb.append("--订单号:"+orderid);
            notM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context , OrderInfoActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("order",orderid);
            // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP removes
            // activities stacked above an existing OrderInfoActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // type and order extras with the newest values.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText(sb.toString())
                    .setContentTitle("您有新的新的订单...").setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ding))
                    .setSmallIcon(R.mipmap.logo_andriod_2);
            builder.setContentIntent(contentIntent);
            notification = builder.build();
        }
        notification.when = System.currentTimeMillis();
        // Fixed id 100 makes each post replace the previous order notification instead of adding
        // another.
        notM.notify(100, notification);
    }
}
