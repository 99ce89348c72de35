// Stand-in for Tencent IM SDK's TIMManager. The SDK's core talks to Tencent's cloud; this stand-in
// talks to the stand-in server's IM store instead (see TIMCloud): sign-in with the userSig the
// company server issued, conversations with their unread counts, and a poll loop that hands new
// messages, revokes and sign-outs to the listeners on the main thread.
package com.tencent.imsdk;

import android.content.Context;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final long POLL_MS = 1000;
    private static TIMManager instance;

    final TIMCloud cloud = new TIMCloud();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    TIMUserConfig userConfig;
    private int sdkAppId;
    volatile String identifier;
    private volatile String token;
    private volatile long lastEvent;
    private volatile boolean polling;
    private volatile int pollGeneration;

    public static synchronized TIMManager getInstance() {
        if (instance == null) instance = new TIMManager();
        return instance;
    }

    /**
     * Context ignored and always true; the SDK returns false when initialising fails.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        sdkAppId = config.sdkAppId;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        run(cb, () -> {
            JSONObject r = check(cloud.call("login", new JSONObject().put("sdkAppId", sdkAppId)
                    .put("identifier", identifier).put("userSig", userSig)));
            synchronized (this) {
                if (!identifier.equals(this.identifier)) conversations.clear();
                this.identifier = identifier;
                token = r.getString("token");
                lastEvent = r.getLong("lastEvent");
                JSONArray a = r.getJSONArray("conversations");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject c = a.getJSONObject(i);
                    getConversation(TIMConversationType.valueOf(c.getString("convType")), c.getString("peer")).unread = c.getLong("unread");
                }
            }
            startPolling();
            List<TIMConversation> all = getConversationList();
            cloud.main.post(() -> {
                if (userConfig == null) return;
                if (userConfig.connListener != null) userConfig.connListener.onConnected();
                if (userConfig.refreshListener != null) {
                    userConfig.refreshListener.onRefresh();
                    userConfig.refreshListener.onRefreshConversation(all);
                }
            });
            return null;
        });
    }

    public void logout(TIMCallBack cb) {
        polling = false;
        String t = token;
        token = null;
        run(cb, () -> {
            cloud.call("logout", new JSONObject().put("token", t));
            synchronized (this) {
                conversations.clear();
                identifier = null;
            }
            return null;
        });
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = conversations.get(key);
        if (c == null) conversations.put(key, c = new TIMConversation(type, peer));
        return c;
    }

    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.remove(type + "/" + peer);
        if (c == null || token == null) return false;
        try {
            JSONObject body = c.request();
            cloud.net.execute(() -> {
                try {
                    cloud.call("deleteConversation", body);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    JSONObject request() throws Exception {
        if (token == null) throw new TIMError(ERR_NOT_LOGGED_IN, "not logged in");
        return new JSONObject().put("token", token);
    }

    JSONObject check(JSONObject r) throws TIMError {
        if (r.optInt("code") != 0) throw new TIMError(r.optInt("code"), r.optString("desc"));
        return r;
    }

    /** The message object for a stored message; a message seen before is updated, not duplicated. */
    TIMMessage message(TIMConversation conv, JSONObject wire) throws Exception {
        synchronized (conv.cached) {
            for (TIMMessage m : conv.cached) {
                if (m.seq == wire.getLong("seq")) {
                    m.fromWire(wire, identifier);
                    return m;
                }
            }
        }
        TIMMessage m = new TIMMessage();
        m.conversation = conv;
        m.fromWire(wire, identifier);
        conv.cache(m);
        return m;
    }

    private void startPolling() {
        if (polling) return;
        polling = true;
        int gen = ++pollGeneration;
        Thread t = new Thread(() -> {
            while (polling && gen == pollGeneration && instance == this) {
                String used = token;
                try {
                    JSONObject r = cloud.call("poll", request().put("since", lastEvent));
                    if (r.optInt("code") != 0) {
                        // a reply for a token this client has since replaced means nothing
                        if (used == null || !used.equals(token)) continue;
                        polling = false;
                        cloud.main.post(() -> {
                            if (userConfig != null && userConfig.userStatusListener != null) {
                                userConfig.userStatusListener.onForceOffline();
                            }
                        });
                        break;
                    }
                    lastEvent = r.getLong("last");
                    JSONArray events = r.getJSONArray("events");
                    if (events.length() > 0) cloud.main.post(() -> dispatch(events));
                    Thread.sleep(POLL_MS);
                } catch (Exception e) {
                    if (!polling || gen != pollGeneration || instance != this) break;
                    polling = false;
                    cloud.main.post(() -> {
                        if (userConfig != null && userConfig.connListener != null) {
                            userConfig.connListener.onDisconnected(TIMCloud.ERR_NETWORK, String.valueOf(e));
                        }
                    });
                }
            }
        }, "tim-poll");
        t.setDaemon(true);
        t.start();
    }

    /** Hands one batch of events to the listeners (main thread), its messages newest first. */
    private void dispatch(JSONArray events) {
        List<TIMMessage> msgs = new ArrayList<>();
        List<TIMConversation> changed = new ArrayList<>();
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject ev = events.getJSONObject(i);
                TIMConversation conv = getConversation(TIMConversationType.valueOf(ev.getString("convType")), ev.getString("peer"));
                if ("revoke".equals(ev.getString("kind"))) {
                    for (TIMMessage m : new ArrayList<>(conv.cached)) {
                        if (m.seq == ev.getLong("seq")) m.status = TIMMessageStatus.HasRevoked;
                    }
                    if (userConfig != null && userConfig.revokedListener != null) {
                        userConfig.revokedListener.onMessageRevoked(new TIMMessageLocator(conv.getPeer(), ev.getLong("seq"), ev.getLong("rand")));
                    }
                    continue;
                }
                msgs.add(0, message(conv, ev.getJSONObject("message")));
                conv.unread = ev.getLong("unread");
                if (!changed.contains(conv)) changed.add(conv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!msgs.isEmpty()) {
            for (TIMMessageListener l : messageListeners) {
                if (l.onNewMessages(msgs)) break;
            }
        }
        if (!changed.isEmpty() && userConfig != null && userConfig.refreshListener != null) {
            userConfig.refreshListener.onRefreshConversation(changed);
        }
    }

    interface Work<T> {
        T call() throws Exception;
    }

    <T> void run(TIMValueCallBack<T> cb, Work<T> work) {
        cloud.net.execute(() -> {
            try {
                T v = work.call();
                cloud.main.post(() -> cb.onSuccess(v));
            } catch (TIMError e) {
                cloud.main.post(() -> cb.onError(e.code, e.getMessage()));
            } catch (Exception e) {
                cloud.main.post(() -> cb.onError(TIMCloud.ERR_NETWORK, String.valueOf(e)));
            }
        });
    }

    void run(TIMCallBack cb, Work<Object> work) {
        run(new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                cb.onSuccess();
            }
        }, work);
    }

    static class TIMError extends Exception {
        final int code;

        TIMError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }
}
