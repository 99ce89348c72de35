// Stand-in for Tencent IM SDK's TIMConversation: a single or group chat of the signed-in user. The
// history lives in the stand-in server's IM store; this object keeps the messages seen so far
// (the "local" messages) and the unread count.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> cached = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    JSONObject request() throws Exception {
        return TIMManager.getInstance().request().put("convType", type.name()).put("peer", peer);
    }

    /** Up to count messages before lastMsg (null: the newest), newest first, from the IM store. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager m = TIMManager.getInstance();
        m.run(cb, () -> {
            JSONObject r = m.check(m.cloud.call("history", request().put("count", count)
                    .put("beforeSeq", lastMsg == null ? 0 : lastMsg.seq)));
            JSONArray a = r.getJSONArray("messages");
            List<TIMMessage> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(m.message(this, a.getJSONObject(i)));
            return list;
        });
    }

    /** Like getMessage, from the messages this session has seen; none when storage is disabled. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> list = new ArrayList<>();
        TIMUserConfig uc = TIMManager.getInstance().userConfig;
        if (uc == null || !uc.storageDisabled) {
            for (int i = cached.size() - 1; i >= 0 && list.size() < count; i--) {
                TIMMessage msg = cached.get(i);
                if (lastMsg == null || msg.seq < lastMsg.seq) list.add(msg);
            }
        }
        TIMManager.getInstance().cloud.value(cb, list);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager m = TIMManager.getInstance();
        msg.conversation = this;
        msg.status = TIMMessageStatus.Sending;
        m.run(new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                msg.status = TIMMessageStatus.SendFail;
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                cb.onSuccess(sent);
            }
        }, () -> {
            JSONObject body = request().put("rand", msg.rand).put("elems", msg.elemsToWire());
            if (msg.offlinePushSettings != null) {
                body.put("offlinePush", new JSONObject().put("enabled", msg.offlinePushSettings.enabled)
                        .put("descr", msg.offlinePushSettings.descr));
            }
            JSONObject r = m.check(m.cloud.call("send", body));
            msg.fromWire(r.getJSONObject("message"), m.identifier);
            cache(msg);
            return msg;
        });
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        m.run(cb, () -> {
            m.check(m.cloud.call("revoke", request().put("seq", msg.seq)));
            msg.status = TIMMessageStatus.HasRevoked;
            return null;
        });
    }

    /** Marks the conversation read (the message argument only names where the reading got to). */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        TIMManager m = TIMManager.getInstance();
        m.run(cb, () -> {
            m.check(m.cloud.call("read", request()));
            unread = 0;
            return null;
        });
    }

    public void deleteLocalMessage(TIMCallBack cb) {
        cached.clear();
        TIMManager.getInstance().cloud.main.post(cb::onSuccess);
    }

    void cache(TIMMessage msg) {
        synchronized (cached) {
            for (TIMMessage c : cached) if (c.seq == msg.seq) return;
            int i = cached.size();
            while (i > 0 && cached.get(i - 1).seq > msg.seq) i--;
            cached.add(i, msg);
        }
    }
}
