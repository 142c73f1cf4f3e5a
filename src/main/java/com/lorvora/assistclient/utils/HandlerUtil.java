package com.lorvora.assistclient.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handler helper: a main-looper Handler that holds its listener weakly, and ids that tell replies
 * apart in handleMessage.
 */
public class HandlerUtil {

    private static final AtomicInteger lastId = new AtomicInteger();

    /**
     * A fresh id on every call, starting at 1, so it never equals a tag's initial 0.
     */
    public static int generateId() {
        return lastId.incrementAndGet();
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    /**
     * Passes each message to the listener; drops it once the listener has been collected.
     */
    public static class StaticHandler extends Handler {
        private final WeakReference<MessageListener> listener;

        public StaticHandler(MessageListener listener) {
            super(Looper.getMainLooper());
            this.listener = new WeakReference<MessageListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageListener l = listener.get();
            if (l != null) {
                l.handleMessage(msg);
            }
        }
    }
}
