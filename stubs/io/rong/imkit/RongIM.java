// Stand-in for RongCloud IMKit's RongIM. The IM cloud is not rebuilt: connect only checks the token's form
// (rim-<userId>-<8 hex>, as the backend stand-in's rongtoken issues it) and conversations open a plain screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Pattern TOKEN = Pattern.compile("^rim-(.+)-[0-9a-f]{8}$");
    static UserInfoProvider userInfoProvider;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /** No messages arrive without the IM cloud, so registered types and templates are not kept. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
    }

    public static void connect(String token, final RongIMClient.ConnectCallback callback) {
        final Matcher m = TOKEN.matcher(token == null ? "" : token);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m.matches()) callback.onSuccess(m.group(1));
            else callback.onTokenIncorrect();
        });
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(context, ConversationActivity.class)
                .putExtra("type", type.name()).putExtra("targetId", targetId).putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
