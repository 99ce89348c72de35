// Stand-in for Tencent IM SDK's TIMFriendshipManager: the signed-in user's blacklist, kept in the
// stand-in server's IM store (a blacklisted user's single-chat messages are refused there).
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        call("get", null, cb, TIMFriend::new);
    }

    public void addBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        // Every result gets code 0; the SDK gives each user their own result code.
        call("add", identifiers, cb, id -> new TIMFriendResult(id, 0));
    }

    public void deleteBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        call("delete", identifiers, cb, id -> new TIMFriendResult(id, 0));
    }

    private static <T> void call(String op, List<String> identifiers, TIMValueCallBack<List<T>> cb, Function<String, T> make) {
        TIMManager m = TIMManager.getInstance();
        m.run(cb, () -> {
            JSONArray ids = new JSONArray();
            if (identifiers != null) for (String id : identifiers) ids.put(id);
            JSONArray a = m.check(m.cloud.call("blacklist/" + op, m.request().put("identifiers", ids))).getJSONArray("identifiers");
            List<T> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) list.add(make.apply(a.getString(i)));
            return list;
        });
    }
}
