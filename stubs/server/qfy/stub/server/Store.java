package qfy.stub.server;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server: the generic record store, keyed by family and collection, seeded from
 * stubs/server/seed.json and stubs/server/seed-*.json ({family: {collection: [records]}}).
 * Every record has a string "id". {@link #auto} answers an action by its verb (list/page,
 * detail, save, delete, page move, aggregates) from the stored records.
 */
public final class Store {
    private final Map<String, Map<String, List<Map<String, Object>>>> data = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    /** keys that page or sign a request, never a record filter */
    private static final Set<String> NOT_FILTERS = Set.of("page", "pageNum", "pageNo", "pageSize", "currentPage", "rows",
            "limit", "timestamp", "userId", "userid", "sortType", "sortCode", "orderBy", "locationIndex", "token", "tokenTime");

    void load(File dir) throws java.io.IOException {
        File[] files = dir.listFiles((d, n) -> n.equals("seed.json") || (n.startsWith("seed-") && n.endsWith(".json")));
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            Map<String, Object> doc = Json.obj(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            for (Map.Entry<String, Object> fam : doc.entrySet()) {
                for (Map.Entry<String, Object> coll : Wire.cast(fam.getValue()).entrySet()) {
                    for (Object rec : (List<?>) coll.getValue()) save(fam.getKey(), coll.getKey(), Wire.cast(rec));
                }
            }
        }
    }

    private List<Map<String, Object>> coll(String family, String collection) {
        return data.computeIfAbsent(family, k -> new LinkedHashMap<>()).computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A copy of the records, in insertion order. */
    public synchronized List<Map<String, Object>> all(String family, String collection) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : coll(family, collection)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    public synchronized List<Map<String, Object>> find(String family, String collection, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : coll(family, collection)) if (p.test(r)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** The first record whose field equals the value, or null. */
    public synchronized Map<String, Object> first(String family, String collection, String field, Object value) {
        for (Map<String, Object> r : coll(family, collection)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(r.get(field)))) return new LinkedHashMap<>(r);
        }
        return null;
    }

    public Map<String, Object> get(String family, String collection, String id) {
        return first(family, collection, "id", id);
    }

    /** Inserts, or updates the record with the same id (fields given replace stored ones). Returns the stored record. */
    public synchronized Map<String, Object> save(String family, String collection, Map<String, Object> rec) {
        List<Map<String, Object>> c = coll(family, collection);
        Object id = rec.get("id");
        if (id != null && !String.valueOf(id).isEmpty()) {
            for (Map<String, Object> r : c) {
                if (String.valueOf(id).equals(String.valueOf(r.get("id")))) {
                    r.putAll(rec);
                    return new LinkedHashMap<>(r);
                }
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id == null || String.valueOf(id).isEmpty() ? String.valueOf(ids.incrementAndGet()) : String.valueOf(id));
        for (Map.Entry<String, Object> e : rec.entrySet()) if (!e.getKey().equals("id")) r.put(e.getKey(), e.getValue());
        c.add(r);
        return new LinkedHashMap<>(r);
    }

    public synchronized boolean delete(String family, String collection, String id) {
        return coll(family, collection).removeIf(r -> String.valueOf(r.get("id")).equals(id));
    }

    /** One page of rows: {list, total, totalPage, pageNum, pageSize, pager{...}}; page numbers start at 1. */
    public static Map<String, Object> page(List<Map<String, Object>> rows, Map<String, Object> req) {
        int size = intOf(req, 20, "pageSize", "rows", "limit");
        int num = Math.max(1, intOf(req, 1, "pageNum", "currentPage", "page", "pageNo"));
        int total = rows.size();
        int pages = size <= 0 ? 1 : (total + size - 1) / size;
        int from = Math.min(total, (num - 1) * Math.max(size, 1));
        int to = size <= 0 ? total : Math.min(total, from + size);
        Map<String, Object> pager = Json.map("pageNum", (long) num, "pageSize", (long) size, "total", (long) total, "totalPage", (long) pages);
        Map<String, Object> out = new LinkedHashMap<>(pager);
        out.put("list", new ArrayList<>(rows.subList(from, to)));
        out.put("pager", pager);
        return out;
    }

    static int intOf(Map<String, Object> m, int def, String... keys) {
        for (String k : keys) {
            Object v = m.get(k);
            if (v instanceof Number) return ((Number) v).intValue();
            if (v != null && String.valueOf(v).matches("-?\\d+")) return Integer.parseInt(String.valueOf(v));
        }
        return def;
    }

    /** The request values that select records: scalars whose key the record has (strings match by containment). */
    static boolean matches(Map<String, Object> rec, Map<String, Object> req) {
        for (Map.Entry<String, Object> e : req.entrySet()) {
            Object v = e.getValue();
            if (NOT_FILTERS.contains(e.getKey()) || !rec.containsKey(e.getKey())) continue;
            if (v == null || v instanceof Map || v instanceof List || String.valueOf(v).isEmpty()) continue;
            Object r = rec.get(e.getKey());
            if (r instanceof String && v instanceof String) {
                if (!((String) r).contains((String) v)) return false;
            } else if (!String.valueOf(v).equals(String.valueOf(r))) {
                return false;
            }
        }
        return true;
    }

    private static final String NEXT = "(?:_|[A-Z]).*";
    private static final Pattern PAGE_MOVE = Pattern.compile("(.*)PageMove");
    private static final Pattern AGGREGATE = Pattern.compile(".*(Report|Rank|Data|Counts|Count|Statistic|Achievement)(Detail)?|hb[A-Z].*");
    private static final Pattern DELETE = Pattern.compile("(?:del|delete|remove|destroy|giveUp|giveup|void|lose)" + NEXT);
    private static final Pattern SAVE = Pattern.compile("(?:save|add|new|set|edit|update|upd|status|change)" + NEXT + "|.*Commit");
    private static final Pattern RELATION = Pattern.compile("custInfo(.+)");
    private static final Pattern LIST = Pattern.compile("(?:find|get|search|query)" + NEXT + "(?:List|Page|Listpage|ListPageJson|_list)|(?:list|search)" + NEXT);

    /** The collection an action works on: the action without its verb and suffix, first letter lower case. */
    public static String collectionOf(String action) {
        String s = action.replaceFirst("^(?:find|get|search|list|query|save|add|new|set|edit|update|upd|del|delete|remove|destroy"
                + "|giveUp|giveup|void|lose|info|the|status|change_to)_?(?=[A-Z_a-z])", "");
        for (int i = 0; i < 2; i++) {
            s = s.replaceAll("(ListPageJson|ListPage|Listpage|PageList|PageMove|List|Page|Info|Details|Detail|Json|Commit|_info|_list|_detail)$", "");
        }
        if (s.isEmpty()) s = action;
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Answers an action by its verb from the records of (family, collection of the action):
     * page move, aggregates, relations (custInfoX by custId), delete, save, list/page, detail.
     */
    public Object auto(String family, String action, Map<String, Object> req) {
        Matcher m;
        if ((m = PAGE_MOVE.matcher(action)).matches()) {
            List<Map<String, Object>> rows = find(family, collectionOf(m.group(1)), r -> matches(r, without(req, "id", "custId")));
            int at = intOf(req, 0, "locationIndex");
            int next = at + ("up".equals(req.get("direction")) || "0".equals(String.valueOf(req.get("type"))) ? -1 : 1);
            if (next < 0 || next >= rows.size()) throw new StubServer.Fail("0", "没有更多了");
            Map<String, Object> r = rows.get(next);
            r.put("locationIndex", (long) next);
            return r;
        }
        if ((m = RELATION.matcher(action)).matches() && !m.group(1).equals("Base")) {
            String coll = Character.toLowerCase(m.group(1).charAt(0)) + m.group(1).substring(1);
            Object custId = req.get("custId");
            return page(find(family, coll, r -> custId == null || String.valueOf(custId).equals(String.valueOf(r.get("custId")))), req);
        }
        if (AGGREGATE.matcher(action).matches()) {
            List<Map<String, Object>> rows = find(family, collectionOf(action), r -> matches(r, req));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total", (long) rows.size());
            out.put("count", (long) rows.size());
            for (Map<String, Object> r : rows) {
                for (Map.Entry<String, Object> e : r.entrySet()) {
                    if (e.getValue() instanceof Number && !e.getKey().equals("id")) {
                        Object old = out.get(e.getKey());
                        double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0) + ((Number) e.getValue()).doubleValue();
                        out.put(e.getKey(), sum);
                    }
                }
            }
            return out;
        }
        String coll = collectionOf(action);
        if (DELETE.matcher(action).matches()) {
            for (String id : idsOf(req, coll)) delete(family, coll, id);
            return new LinkedHashMap<>();
        }
        if (SAVE.matcher(action).matches()) {
            Map<String, Object> rec = new LinkedHashMap<>(req);
            List<String> ids = idsOf(req, coll);
            if (!ids.isEmpty()) rec.put("id", ids.get(0));
            Map<String, Object> saved = save(family, coll, rec);
            if (!saved.containsKey(coll + "Id")) save(family, coll, Json.map("id", saved.get("id"), coll + "Id", saved.get("id")));
            return Json.map("id", saved.get("id"));
        }
        if (LIST.matcher(action).matches()) {
            return page(find(family, coll, r -> matches(r, req)), req);
        }
        List<String> ids = idsOf(req, coll);
        Map<String, Object> r = ids.isEmpty() ? null : get(family, coll, ids.get(0));
        if (r == null) throw new StubServer.Fail("0", "记录不存在");
        return r;
    }

    private static Map<String, Object> without(Map<String, Object> m, String... keys) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        for (String k : keys) c.remove(k);
        return c;
    }

    /** The record ids a request names: id, ids (comma list), or collectionId. */
    private static List<String> idsOf(Map<String, Object> req, String coll) {
        List<String> out = new ArrayList<>();
        for (String k : new String[]{"id", coll + "Id", "ids", coll + "Ids"}) {
            Object v = req.get(k);
            if (v == null || String.valueOf(v).isEmpty()) continue;
            if (v instanceof List) {
                for (Object o : (List<?>) v) out.add(String.valueOf(o));
            } else {
                out.addAll(Arrays.asList(String.valueOf(v).split(",")));
            }
            break;
        }
        return out;
    }
}
