// Stand-in for Tencent IM SDK's TIMMessageLocator: names one message of a conversation.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final String conversationId;
    private final long seq;
    private final long rand;

    public TIMMessageLocator(String conversationId, long seq, long rand) {
        this.conversationId = conversationId;
        this.seq = seq;
        this.rand = rand;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getSeq() {
        return seq;
    }

    public long getRand() {
        return rand;
    }
}
