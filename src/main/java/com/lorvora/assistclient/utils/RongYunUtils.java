/*
 * Fetches a chat token for the current user from the app server and uses it to connect the RongIM
 * client. connectRongYun collects request parameters through static MyRequestUtils calls,
 * registers a completion callback on the http helper, and then posts the request. When the reply
 * is a success and carries a non-empty token, the callback caches the token and calls connect.
 * connect only acts in the app's main process, and it only logs the outcome of the connection.
 */
package com.lorvora.assistclient.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.constant.AddressConstant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RongYunUtils {
    /**
     * One helper per RongYunUtils object, and connectRongYun sets its completion callback before
     * sending the request.
     */
    private HttpGetFromXutils http = HttpGetFromXutils.getNewIntence();

    UserInfo[] userInfos = new UserInfo[] {
            new UserInfo("bangkeSystem", "邦客小秘书", Uri.parse("http://images.example" +
                    "/bangkexiaomishumishutouxiang.png")),
            new UserInfo("bangkerenwu", "任务达人", Uri.parse("http://images.example" +
                    "/bangkerenwudarenxiaoxi_fenxiangdaren.png")),
    };

    /**
     * 连接融云服务器
     * @param context 上下文
     */
    public void connectRongYun(final Context context) {
        String idUser = MyApplication.getIdUser(context);

        // setInit is called before the add calls, and getRequestParas reads the collected
        // parameters only after them.
        MyRequestUtils.setInit();
        MyRequestUtils.add("method", "rongtoken");
        MyRequestUtils.add("idUser", idUser);

        // 设置请求完成后的操作接口
        http.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String arg) {
                try {
                    // The expected reply looks like {"code":1000,"msg":"成功","data":{"toKen":"…"}}.
                    // A missing key or non-JSON text throws JSONException, which is caught below,
                    // so nothing is cached and no connection is made.
                    JSONObject jsonObject = new JSONObject(arg);
                    String msg = jsonObject.getString("msg");
                    // Both checks must pass. A reply with code 1000 but any other msg, or the
                    // other way round, goes to the else branch and is only logged.
                    if("成功".equals(msg) && jsonObject.getInt("code") == 1000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String token = data.getString("toKen");

                        // An empty token is dropped without any log, and the cached token is left
                        // unchanged.
                        if (!TextUtils.isEmpty(token)) {
                            // 缓存融云token
                            MyApplication.cacheRongToken(context, token);

                            // 链接到融云
                            connect(context, token);
                        }
                    } else {
                        Log.d("RongYunUtils", "请求非1000:"+arg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request is ignored: nothing is cached, nothing is logged and there is no
            // retry.
            @Override
            public void Failure(String arg) {
            }
        });

        // 发送请求
        http.HttpWithPost(
                MyRequestUtils.getRequestParas(context),
                AddressConstant.URL_RONG_TOKEN);
    }

    /**
     * 使用token连接融云服务器，只在应用主进程中连接。
     */
    private void connect(final Context context, String token) {
        // The connection is made only when the current process name equals the package name, which
        // is the main process. In any other process the token is still cached above but not used.
        if ((context.getApplicationInfo().packageName).equals(MyApplication.getCurProcessName(context
                .getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                    // This only logs. No new token is requested here, so the client stays
                    // disconnected until connectRongYun is called again.
                    Log.d("LoginActivity", "Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 " +
                            "Token");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "Token连接成功:" + userid);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Log.d("LoginActivity", "连接融云失败");
                }
            });
        }
    }

    private static void connectSystem(final Context context) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.SYSTEM, "9527",
                "标题");
    }

    /**
     * A linear scan over userInfos that returns null when no id matches.
     */
    private UserInfo findUserById(String userId) {
        for (UserInfo userInfo : userInfos) {
            if (userInfo.getUserId().equals(userId))
                return userInfo;
        }
        return null;
    }
}
