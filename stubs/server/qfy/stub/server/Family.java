package qfy.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: one mount (URL path) of a server family, its wire ({@link Wire}: crypto,
 * envelope, dispatch key) and its handlers by dispatch key. Keys with no handler go to the
 * store's verb rules ({@link Store#auto}) where the wire allows it.
 */
public final class Family {
    public final String name;
    public final String path;
    public final Wire wire;
    private final Map<String, StubServer.Handler> handlers = new ConcurrentHashMap<>();

    Family(String name, String path, Wire wire) {
        this.name = name;
        this.path = path;
        this.wire = wire;
    }

    /** Registers the handler of a dispatch key (top-level key, path, "action", "method", "type", "act"). */
    public Family on(String key, StubServer.Handler handler) {
        handlers.put(key, handler);
        return this;
    }

    StubServer.Handler handler(String key) {
        return handlers.get(key);
    }
}
