package qfy.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server: the people side of the org data (store family "org": collections companies,
 * departments, accounts with their company memberships), the signed-in sessions the auth
 * headers are checked against, and the SMS codes sent.
 */
public final class Accounts {
    /** One sign-in: the tokens handed out at login. */
    public static final class Session {
        public final String account;
        public final String qfyAcctId;
        public final String tokenTime;
        public final String tokenKey;
        public final String tfKey;
        /** the member (qfyEntpAcctId) the last request acted for */
        public volatile String selected = "";
        public volatile boolean valid = true;
        private final Accounts owner;

        Session(Accounts owner, String account, String qfyAcctId, String tokenTime, String tokenKey, String tfKey) {
            this.owner = owner;
            this.account = account;
            this.qfyAcctId = qfyAcctId;
            this.tokenTime = tokenTime;
            this.tokenKey = tokenKey;
            this.tfKey = tfKey;
        }

        /** The account's membership in a company by its qfyEntpAcctId, or null. */
        public Map<String, Object> member(String qfyEntpAcctId) {
            for (Map<String, Object> m : owner.members(owner.account(account))) {
                if (String.valueOf(m.get("qfyEntpAcctId")).equals(qfyEntpAcctId)) return m;
            }
            return null;
        }
    }

    private final StubServer server;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private final Random random = new Random();
    /** added to the server clock; tests move it to make the client's timestamp expire */
    public volatile long clockOffsetMillis;

    Accounts(StubServer server) {
        this.server = server;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public String nowText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
    }

    /** True when the client's "yyyy-MM-dd HH:mm:ss" timestamp is within 5 minutes of the server clock. */
    public boolean fresh(String timestamp) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp).getTime();
            return Math.abs(now() - t) <= 5 * 60 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    public Map<String, Object> account(String phone) {
        return server.store.first("org", "accounts", "account", phone);
    }

    public Map<String, Object> accountById(String qfyAcctId) {
        return server.store.first("org", "accounts", "qfyAcctId", qfyAcctId);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> members(Map<String, Object> account) {
        return account == null ? List.of() : (List<Map<String, Object>>) account.getOrDefault("members", List.of());
    }

    public Map<String, Object> company(String entpId) {
        return server.store.first("org", "companies", "entpId", entpId);
    }

    /** The MD5 (upper case) the account's password is checked against. */
    public String passwordMd5(Map<String, Object> account) {
        Object md5 = account.get("passwordMd5");
        return md5 != null ? String.valueOf(md5) : Crypto.md5Upper(String.valueOf(account.get("password")));
    }

    public void setPasswordMd5(Map<String, Object> account, String md5) {
        server.store.save("org", "accounts", Json.map("id", account.get("id"), "passwordMd5", md5));
    }

    /** Opens a session for the account: new tokenTime, tokenKey (16 characters) and socket key. */
    public Session open(Map<String, Object> account) {
        String tokenTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + String.format("%03d", seq.incrementAndGet() % 1000);
        Session s = new Session(this, String.valueOf(account.get("account")), String.valueOf(account.get("qfyAcctId")),
                tokenTime, token(16), token(16));
        sessions.put(tokenTime, s);
        return s;
    }

    public Session session(String tokenTime) {
        Session s = tokenTime == null ? null : sessions.get(tokenTime);
        return s != null && s.valid ? s : null;
    }

    /** The newest valid session of an account (by phone), or null. */
    public Session sessionOf(String phone) {
        Session best = null;
        for (Session s : sessions.values()) {
            if (s.valid && s.account.equals(phone) && (best == null || s.tokenTime.compareTo(best.tokenTime) > 0)) best = s;
        }
        return best;
    }

    /** Ends every session of the account: its next authorized request gets HTTP 403. */
    public void expire(String phone) {
        for (Session s : sessions.values()) if (s.account.equals(phone)) s.valid = false;
    }

    /** Issues a 6-digit code for (phone, verifyType); null when one was sent less than 60 s ago. */
    public String issueSmsCode(String phone, String verifyType) {
        String[] old = smsCodes.get(phone + ":" + verifyType);
        if (old != null && now() - Long.parseLong(old[1]) < 60_000) return null;
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone + ":" + verifyType, new String[]{code, String.valueOf(now())});
        return code;
    }

    /** The last code sent to the phone for the verify type (what the user reads off the SMS), or null. */
    public String smsCode(String phone, String verifyType) {
        String[] c = smsCodes.get(phone + ":" + verifyType);
        return c == null ? null : c[0];
    }

    public boolean checkSmsCode(String phone, String verifyType, String code) {
        String[] c = smsCodes.get(phone + ":" + verifyType);
        return c != null && c[0].equals(code) && now() - Long.parseLong(c[1]) < 10 * 60_000;
    }

    private String token(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }
}
