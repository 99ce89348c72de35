// Stand-in for Tencent IM SDK's TIMMessage: a message of a conversation, stored in the stand-in
// server's IM store.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMMessageOfflinePushSettings offlinePushSettings;
    long seq;
    long rand = new Random().nextInt() & 0xffffffffL;
    long time = System.currentTimeMillis() / 1000;
    String msgId = "";
    String sender = "";
    String senderNickname = "";
    boolean self = true;

    /**
     * Always returns 0 here; the SDK returns a nonzero code when the element cannot be added.
     */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds. */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getRand() {
        return rand;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    /** Deletes the message from the local copy of its conversation. */
    public boolean remove() {
        return conversation != null && conversation.cached.remove(this);
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && conversation != null && conversation.getPeer().equals(locator.getConversationId())
                && seq == locator.getSeq() && rand == locator.getRand();
    }

    JSONArray elemsToWire() throws Exception {
        JSONArray a = new JSONArray();
        for (TIMElem e : elems) a.put(new JSONObject().put("msgType", e.wireType()).put("msgContent", e.toWire()));
        return a;
    }

    /** Fills the fields from a stored message; the elements of a sent message are updated in place. */
    void fromWire(JSONObject w, String me) throws JSONException {
        seq = w.getLong("seq");
        rand = w.getLong("rand");
        time = w.getLong("time");
        msgId = w.getString("msgId");
        sender = w.getString("sender");
        senderNickname = w.optString("senderNickname");
        self = sender.equals(me);
        status = w.optBoolean("revoked") ? TIMMessageStatus.HasRevoked : TIMMessageStatus.SendSucc;
        JSONArray a = w.getJSONArray("elems");
        if (elems.size() == a.length()) {
            for (int i = 0; i < a.length(); i++) elems.get(i).fromWire(a.getJSONObject(i).getJSONObject("msgContent"));
        } else {
            elems.clear();
            for (int i = 0; i < a.length(); i++) elems.add(TIMElem.of(a.getJSONObject(i)));
        }
    }
}
