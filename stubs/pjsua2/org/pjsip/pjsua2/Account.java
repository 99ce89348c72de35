// Stand-in for org.pjsip.pjsua2.Account, a SIP account of the stand-in stack. Registration runs
// locally: a registrar URI of the form sip:host[:port] is accepted, the registrar answers
// 200 OK when digest credentials are set and 401 Unauthorized when none are, and onRegState
// follows on the main thread. Incoming calls never arrive (no remote party can reach it).
package org.pjsip.pjsua2;

public class Account {
    AccountConfig config;
    int regCode = 0;
    private boolean created = false;
    private boolean deleted = false;

    public void create(AccountConfig cfg) throws Exception {
        Endpoint ep = Endpoint.instance();
        if (ep == null || !ep.isStarted()) {
            throw new Exception("Account.create: library not started");
        }
        config = cfg;
        created = true;
        register(ep);
    }

    public void modify(AccountConfig cfg) throws Exception {
        Endpoint ep = Endpoint.instance();
        if (!created || deleted || ep == null) {
            throw new Exception("Account.modify: invalid account");
        }
        String registrar = cfg.getRegConfig().registrarUri;
        if (registrar != null && !registrar.isEmpty() && !registrar.matches("sips?:[^:;@/]+(:\\d+)?")) {
            throw new Exception("Account.modify: invalid registrar URI " + registrar);
        }
        config = cfg;
        register(ep);
    }

    public AccountInfo getInfo() throws Exception {
        if (!created || deleted) {
            throw new Exception("Account.getInfo: invalid account");
        }
        return new AccountInfo(config.idUri);
    }

    /**
     * Only marks the account and drops a queued onRegState; pjsua2 destroys the native account,
     * which unregisters it.
     */
    public void delete() {
        deleted = true;
        regCode = 0;
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    private void register(final Endpoint ep) {
        String registrar = config.getRegConfig().registrarUri;
        if (registrar == null || registrar.isEmpty()) {
            return;
        }
        final boolean authorised = !config.getSipConfig().getAuthCreds().isEmpty();
        final int code = authorised ? pjsip_status_code.PJSIP_SC_OK : pjsip_status_code.PJSIP_SC_UNAUTHORIZED;
        final String reason = authorised ? "OK" : "Unauthorized";
        final long expiration = authorised ? config.getRegConfig().timeoutSec : 0;
        ep.log(4, config.idUri + ": registration to " + registrar + " " + code + " " + reason);
        ep.handler.post(new Runnable() {
            @Override
            public void run() {
                if (deleted) {
                    return;
                }
                regCode = code;
                onRegState(new OnRegStateParam(code, reason, expiration));
            }
        });
    }
}
