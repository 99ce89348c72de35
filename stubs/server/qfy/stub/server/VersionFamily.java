package qfy.stub.server;

import java.util.Map;

/**
 * Stand-in server, version family (type 11, /version): version_check answers with the newest
 * release of store (version, release) when it is newer than the client's version.
 */
public class VersionFamily implements StubServer.Module {

    @Override
    public void install(StubServer server) {
        server.family("version").on("version_check", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> r : server.store.all("version", "release")) {
                if (newest == null || compare(String.valueOf(r.get("version")), String.valueOf(newest.get("version"))) > 0) newest = r;
            }
            if (newest == null || compare(String.valueOf(newest.get("version")), req.str("version")) <= 0) return null;
            String pkg = String.valueOf(newest.getOrDefault("pkgUrl", ""));
            return Json.map("newVersion", newest.get("version"), "isForce", newest.getOrDefault("isForce", 0L),
                    "pkgUrl", pkg.isEmpty() ? server.url() + "/qfy-pkg/qfy-" + newest.get("version") + ".apk" : pkg);
        });
    }

    /** Compares dotted version numbers part by part. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
