package qfy.stub.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the wire of each server type of the client (crypto of request and reply, the
 * key the request is dispatched on, the auth headers and the success/error envelope).
 */
public enum Wire {
    /** type 1: AES(AES_KEY) raw bytes; top-level key; {code:"_SUCCESS", desc, ...} */
    ACCOUNT,
    /** type 2: AES(login tokenKey) raw bytes; URL path; Authorization "qfyEntpAcctId;tokenTime"; {code:"00000", desc, data} */
    BOSS,
    /** type 3: Base64 text of AES(tokenKey); "method"; qfyAcctId/tokenTime headers; {code:200, message, data} */
    SIGNIN,
    /** type 4: Base64 text of DES(DES_KEY), reply raw DES bytes; "action"; qfyAcctId/tokenTime headers; {result:1, msg, data} */
    CRM,
    /** type 5: like CRM with DES_KEY_2 and the Authorization header */
    WAGE,
    /** types 6/8 (and 7): plain {type, data: Base64(JSON)}; {returnStatus, returnCode, returnDesc, data: Base64(JSON)};
     *  a body without "type" is the type-7 message detail request, key "msgDetail" */
    IM,
    /** type 9 (and the call-log upload on tfPcUrl): AES raw bytes with AES_KEY or UPLOAD_CALL_RECORD_KEY; top-level key */
    TEL,
    /** type 10: empty POST or GET with a query string; key "act"; the reply is plain JSON as returned */
    QUERY,
    /** type 11: Base64 text of DES(DES_KEY_3), reply raw DES bytes; top-level key; {code:"_SUCCESS", ...} */
    VERSION,
    /** type 12: plain JSON; "action"; {result:1, msg, data} */
    PLAIN;

    static final class Result {
        final int status;
        final byte[] body;

        Result(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    Result exchange(StubServer server, Family fam, StubServer.Req req, byte[] in) throws Exception {
        String text = decode(req, in);
        if (text == null) return new Result(400, Crypto.bytes("undecodable request"));
        Object parsed = text.trim().isEmpty() ? new LinkedHashMap<>() : Json.parse(text);
        if (parsed instanceof Map) req.body = cast(parsed);
        dispatch(req);
        if (!authorize(server, req)) {
            server.received.add(req);
            return new Result(403, new byte[0]);
        }
        server.received.add(req);
        Object reply;
        try {
            StubServer.Handler h = fam.handler(req.key);
            Object data;
            if (h != null) {
                data = h.handle(req);
            } else if (this == ACCOUNT || this == TEL || this == VERSION || this == QUERY) {
                throw new StubServer.Fail("UNKNOWN", "不支持的请求：" + req.key);
            } else {
                data = server.store.auto(fam.name, req.key, req.data);
            }
            reply = data instanceof StubServer.Raw ? ((StubServer.Raw) data).body : success(data);
        } catch (StubServer.Fail f) {
            reply = failure(f);
        }
        return new Result(200, encode(req, Json.write(reply)));
    }

    private String decode(StubServer.Req req, byte[] in) {
        try {
            switch (this) {
                case ACCOUNT:
                case TEL: {
                    String[] keys = this == TEL ? new String[]{Keys.AES_KEY, Keys.UPLOAD_CALL_RECORD_KEY} : new String[]{Keys.AES_KEY};
                    for (String k : keys) {
                        try {
                            String s = Crypto.utf8(Crypto.aes(in, k, false));
                            req.cryptKey = k;
                            return s;
                        } catch (Exception ignored) {
                            // next key
                        }
                    }
                    return null;
                }
                case BOSS:
                case SIGNIN: {
                    // the key is the session's tokenKey: find the session from the headers first
                    Accounts.Session s = sessionOf(req);
                    if (s == null) return "";
                    req.cryptKey = s.tokenKey;
                    byte[] cipher = this == SIGNIN ? Crypto.unb64(Crypto.utf8(in)) : in;
                    return Crypto.utf8(Crypto.aes(cipher, s.tokenKey, false));
                }
                case CRM:
                    return Crypto.utf8(Crypto.des(Crypto.unb64(Crypto.utf8(in)), Keys.DES_KEY, false));
                case WAGE:
                    return Crypto.utf8(Crypto.des(Crypto.unb64(Crypto.utf8(in)), Keys.DES_KEY_2, false));
                case VERSION:
                    return Crypto.utf8(Crypto.des(Crypto.unb64(Crypto.utf8(in)), Keys.DES_KEY_3, false));
                default:
                    return Crypto.utf8(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] encode(StubServer.Req req, String json) throws Exception {
        switch (this) {
            case ACCOUNT:
            case TEL:
                return Crypto.aes(Crypto.bytes(json), req.cryptKey, true);
            case BOSS:
                return req.cryptKey == null ? Crypto.bytes(json) : Crypto.aes(Crypto.bytes(json), req.cryptKey, true);
            case SIGNIN:
                return req.cryptKey == null ? Crypto.bytes(json) : Crypto.bytes(Crypto.b64(Crypto.aes(Crypto.bytes(json), req.cryptKey, true)));
            case CRM:
                return Crypto.des(Crypto.bytes(json), Keys.DES_KEY, true);
            case WAGE:
                return Crypto.des(Crypto.bytes(json), Keys.DES_KEY_2, true);
            case VERSION:
                return Crypto.des(Crypto.bytes(json), Keys.DES_KEY_3, true);
            default:
                return Crypto.bytes(json);
        }
    }

    private void dispatch(StubServer.Req req) {
        switch (this) {
            case ACCOUNT:
            case TEL:
            case VERSION:
                // one top-level key holds the request
                for (Map.Entry<String, Object> e : req.body.entrySet()) {
                    req.key = e.getKey();
                    if (e.getValue() instanceof Map) req.data = cast(e.getValue());
                    break;
                }
                break;
            case BOSS:
                req.key = req.path;
                req.data = req.body;
                break;
            case SIGNIN:
                req.key = String.valueOf(req.body.getOrDefault("method", ""));
                req.data = inner(req.body);
                break;
            case CRM:
            case WAGE:
            case PLAIN:
                req.key = String.valueOf(req.body.getOrDefault("action", ""));
                req.data = inner(req.body);
                break;
            case IM:
                if (req.body.containsKey("type")) {
                    req.key = String.valueOf(req.body.get("type"));
                    Object d = req.body.get("data");
                    if (d instanceof String && !((String) d).isEmpty()) {
                        Object p = Json.parse(Crypto.utf8(Crypto.unb64((String) d)));
                        if (p instanceof Map) req.data = cast(p);
                    } else if (d instanceof Map) {
                        req.data = cast(d);
                    }
                } else {
                    req.key = "msgDetail";
                    req.data = req.body;
                }
                break;
            case QUERY:
                req.key = req.query.getOrDefault("act", "");
                req.data = new LinkedHashMap<>(req.query);
                break;
        }
    }

    private static Map<String, Object> inner(Map<String, Object> body) {
        Object d = body.get("data");
        return d instanceof Map ? cast(d) : body;
    }

    /** Families whose requests carry auth headers are checked against the signed-in sessions. */
    private boolean authorize(StubServer server, StubServer.Req req) {
        switch (this) {
            case BOSS:
            case WAGE:
            case SIGNIN:
            case CRM:
            case IM: {
                // type 7 (the message detail) is sent without auth headers
                if ("msgDetail".equals(req.key)) return true;
                Accounts.Session s = sessionOf(req);
                if (s == null) return false;
                req.session = s;
                return true;
            }
            default:
                return true;
        }
    }

    /** The session named by the request headers, with the member (company account) checked. */
    private Accounts.Session sessionOf(StubServer.Req req) {
        String member;
        String tokenTime;
        String auth = req.headers.get("authorization");
        if (auth != null && auth.contains(";")) {
            member = auth.substring(0, auth.indexOf(';'));
            tokenTime = auth.substring(auth.indexOf(';') + 1);
        } else {
            member = req.headers.getOrDefault("qfyacctid", "");
            tokenTime = req.headers.getOrDefault("tokentime", "");
        }
        Accounts.Session s = req.server.accounts.session(tokenTime);
        if (s == null || s.member(member) == null) return null;
        req.session = s;
        s.selected = member;
        return s;
    }

    private Object success(Object data) {
        switch (this) {
            case ACCOUNT:
            case TEL:
            case VERSION: {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", "_SUCCESS");
                m.put("desc", "成功");
                if (data instanceof Map) m.putAll(cast(data));
                return m;
            }
            case BOSS:
                return Json.map("code", "00000", "desc", "成功", "data", data);
            case SIGNIN:
                return Json.map("code", 200L, "message", "成功", "data", data);
            case CRM:
            case WAGE:
            case PLAIN:
                return Json.map("result", 1L, "msg", "成功", "data", data);
            case IM:
                return Json.map("returnStatus", true, "returnCode", "200", "returnDesc", "成功",
                        "data", Crypto.b64(Crypto.bytes(Json.write(data == null ? new LinkedHashMap<>() : data))));
            default:
                return data;
        }
    }

    private Object failure(StubServer.Fail f) {
        switch (this) {
            case ACCOUNT:
            case TEL:
            case VERSION:
                return Json.map("code", f.code, "desc", f.getMessage(), "descr", f.getMessage());
            case BOSS:
                return Json.map("code", f.code, "desc", f.getMessage());
            case SIGNIN:
                return Json.map("code", number(f.code, 500), "message", f.getMessage());
            case IM:
                return Json.map("returnStatus", false, "returnCode", f.code, "returnDesc", f.getMessage());
            case QUERY:
                return List.of();
            default:
                return Json.map("result", number(f.code, 0), "msg", f.getMessage());
        }
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
