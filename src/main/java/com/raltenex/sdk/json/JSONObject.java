/*
 * Wraps an org.json object so callers can read and write JSON without handling its checked
 * exceptions. Constructors fall back to an empty object on null or unparsable text, getters catch
 * failures and return a default such as 0, false, "" or null, and put converts Java values before
 * storing them. Values read back are rewrapped as JSONObject or JSONArray, with JSON null turned
 * into Java null. The static toJSON turns Lists, arrays, Maps and plain objects into these types,
 * toStr writes the text by hand, and repair walks a tree and re-parses string values that look
 * like objects.
 */
package com.raltenex.sdk.json;

import com.raltenex.sdk.common.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class JSONObject {
    /**
     * Sentinel for JSON null: it prints as null, equals itself and Java null, and hashes to 0;
     * toStr writes it as null like org.json's own NULL.
     */
    public static final Object NULL = new Object(){
        public String toString() {
            return "null";
        }

        public boolean equals(Object arg0) {
            if (arg0 == this) {
                return true;
            }
            return arg0 == null;
        }

        public int hashCode() {
            return 0;
        }
    };
    /**
     * Every constructor leaves this non-null; the methods still check it and return their default
     * when it is null.
     */
    private org.json.JSONObject json = null;

    public JSONObject() {
        this.json = new org.json.JSONObject();
    }

    /**
     * Null or empty text gives an empty object; text org.json cannot parse is printed with its
     * stack trace and also gives an empty object, so a caller cannot tell bad input from {}.
     */
    public JSONObject(String str) {
        try {
            if (str == null || str.isEmpty()) {
                this.json = new org.json.JSONObject();
            } else {
                this.json = new org.json.JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
            this.json = new org.json.JSONObject();
        }
    }

    /**
     * Keeps the given org.json object itself rather than a copy, so puts through either reference
     * are seen by both; null gives a fresh empty object.
     */
    public JSONObject(org.json.JSONObject str) {
        if (str != null) {
            this.json = str;
        } else {
            this.json = new org.json.JSONObject();
        }
    }

    /**
     * True when there are no top-level keys; isEmpty makes the same checks.
     */
    public boolean isNULL() {
        if (json == null) {
            return true;
        }
        if (json.keys().hasNext() == false || json.length() == 0 || json == org.json.JSONObject.NULL) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmpty() {
        if (json == null) {
            return true;
        }
        if (json.keys().hasNext() == false || json.length() == 0 || json == org.json.JSONObject.NULL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for a missing key as well as for one holding JSON null, as org.json's isNull reports
     * both.
     */
    public boolean isNull(String key) {
        if (json == null) {
            return true;
        }
        return json.isNull(key);
    }

    /**
     * Returns the live wrapped object, so changes made to it change this wrapper.
     */
    public org.json.JSONObject getJson() {
        return json;
    }

    public static JSONObject parseObject(String str) {
        return new JSONObject(str);
    }

    /**
     * Callers must pass a Map or a plain bean; toJSON returns a JSONArray for a List and returns
     * org.json objects unchanged, and the cast then throws ClassCastException.
     */
    public static JSONObject parseObject(Object str) {
        if (str == null) {
            return new JSONObject();
        } else {
            return (JSONObject) toJSON(str);
        }
    }

    public int size() {
        if (json == null) {
            return 0;
        }
        return json.length();
    }

    /**
     * Same as size; both count only the top-level keys.
     */
    public int length() {
        if (json == null) {
            return 0;
        }
        return json.length();
    }

    /**
     * A null value is stored as org.json NULL so the key still exists. Wrapper objects and arrays
     * are unwrapped and Lists converted through toJSON so org.json receives its own types. Errors,
     * such as a null key, are logged and the put is skipped.
     */
    public void put(String k, Object str) {
        try {
            if (json != null) {

                // org.json removes a key when put is given a Java null, so its NULL is stored
                // instead.
                if (str == null) {
                    json.put(k, org.json.JSONObject.NULL);
                } else if (str instanceof JSONObject) {
                    // Stores the inner object shared with the wrapper passed in, so later changes
                    // through that wrapper also appear under this key.
                    json.put(k, ((JSONObject) str).getJson());
                } else if (str instanceof JSONArray) {
                    json.put(k, ((JSONArray) str).getJson_arr());
                } else if (str instanceof java.util.List || str instanceof java.lang.reflect.Array || str instanceof Object[]) {
                    // toJSON returns a JSONArray for a List or Object[], and only its inner
                    // org.json array is stored.
                    json.put(k, ((JSONArray) JSONObject.toJSON(str)).getJson_arr());
                } else {
                    json.put(k, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    public Iterator<String> keys() {
        if (json == null) {
            return null;
        } else {
            return json.keys();
        }
    }

    public boolean containsKey(String str) {
        if (json == null) {
            return false;
        } else {
            return json.has(str);
        }
    }

    /**
     * Same answer as containsKey; a key holding JSON null still counts as present.
     */
    public boolean has(String str) {
        if (json == null) {
            return false;
        } else {
            return json.has(str);
        }
    }

    /**
     * Nested org.json objects and arrays come back in this package's wrappers; JSON null becomes
     * Java null. org.json throws for a missing key and the exception is swallowed, so a missing
     * key and a null value both return null.
     */
    public Object get(String str) {
        try {
            if (json != null) {
                Object obj = json.get(str);
                if (obj == org.json.JSONObject.NULL) {
                    return null;
                }
                if (obj instanceof org.json.JSONObject) {
                    return new JSONObject((org.json.JSONObject) obj);
                } else if (obj instanceof org.json.JSONArray) {
                    return new JSONArray((org.json.JSONArray) obj);
                } else {
                    return obj;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * org.json's getBoolean accepts booleans and the strings "true" or "false" in any case;
     * anything else, a missing key or JSON null throws and gives false.
     */
    public boolean getBooleanValue(String str) {
        try {
            if (json != null) {
                return json.getBoolean(str);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Goes through the value's text, so only a case-insensitive "true" gives true: "yes" or 1 give
     * false. A missing key also returns false, never null.
     */
    public Boolean getBoolean(String str) {
        try {
            if (json != null) {
                return Boolean.valueOf(json.get(str).toString());
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same as getBooleanValue.
     */
    public boolean getboolean(String str) {
        try {
            if (json != null) {
                return json.getBoolean(str);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * org.json converts numbers and numeric strings, e.g. "2.5" gives 2.5; a missing key, JSON
     * null or non-numeric text give 0. getdouble does the same.
     */
    public double getDoubleValue(String str) {
        try {
            if (json != null) {
                return json.getDouble(str);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public double getdouble(String str) {
        try {
            if (json != null) {
                return json.getDouble(str);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * A key holding JSON null gives 0.0, while a missing key makes getDouble throw, prints the
     * error and returns null, so the two cases are told apart here but not in getDoubleValue.
     */
    public Double getDouble(String str) {
        try {
            if (json != null) {
                // json.get throws for a missing key, so has is checked before the null test.
                if (this.json.has(str) && (this.json.get(str) == org.json.JSONObject.NULL || this.json.get(str) == null)) {
                    return 0.0;
                }
                return json.getDouble(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
        return null;
    }

    /**
     * org.json's getInt truncates a fractional number, e.g. 2.9 gives 2; any failure gives 0.
     */
    public int getIntValue(String str) {
        try {
            if (json != null) {
                return json.getInt(str);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns 0 for JSON null, a missing key or any failure, so the result never tells them apart.
     */
    public int getInt(String str) {
        try {
            if (json != null) {
                if (this.json.has(str) && (this.json.get(str) == org.json.JSONObject.NULL || this.json.get(str) == null)) {
                    return 0;
                }
                return json.getInt(str);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Parses the value's text, so 2.9 or "abc" fail Integer.parseInt and give null after the error
     * is printed; JSON null's text is "null" and fails the same way, and a missing key also gives
     * null.
     */
    public Integer getInteger(String str) {
        try {
            if (json != null) {
                return Integer.parseInt(String.valueOf(json.get(str)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
        return null;
    }

    public long getlong(String str) {
        try {
            if (json != null) {
                return json.getLong(str);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Unlike getInteger, any failure gives 0L rather than null; getlong and getLongValue give 0
     * too.
     */
    public Long getLong(String str) {
        try {
            if (json != null) {
                return Long.valueOf(json.getLong(str));
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    public long getLongValue(String str) {
        try {
            if (json != null) {
                return json.getLong(str);
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * Returns "" for JSON null, a missing key, or any value org.json's getString rejects, so ""
     * cannot be told apart from a stored empty string.
     */
    public String getString(String str) {
        try {
            if (json != null) {
                if (this.json.has(str) && (this.json.get(str) == org.json.JSONObject.NULL || this.json.get(str) == null)) {
                    return "";
                }
                return json.getString(str);
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void remove(String str) {
        try {
            if (json != null) {
                if (this.json.has(str)) {
                    json.remove(str);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the nested array found under the key; a missing key or a value that is not an array
     * makes org.json throw and gives null.
     */
    public JSONArray getJSONArray(String str) {
        try {
            if (json != null) {
                return new JSONArray(json.getJSONArray(str));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The wrapper shares the nested object, so puts on the result change this object too; a
     * missing or non-object value gives null.
     */
    public JSONObject getJSONObject(String str) {
        try {
            if (json != null) {
                return new JSONObject(json.getJSONObject(str));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Delegates to FQJsonToObj.JsonToObj; the result type is unchecked and takes whatever type the
     * caller assigns it to.
     */
    public <T> T toJavaObject(Class c) {
        JSONObject js = this;
        return FQJsonToObj.JsonToObj(js, c);
    }

    /**
     * Text goes through the lenient constructor first, so unparsable text is mapped as if it were
     * an empty object.
     */
    public static <T> T parseObject(String str, Class c) {
        return FQJsonToObj.JsonToObj(new JSONObject(str), c);
    }

    public static <T> T parseObject(JSONObject str, Class c) {
        return FQJsonToObj.JsonToObj(str, c);
    }


    /**
     * Walks a tree recursively, replacing each string value that starts with { and ends with } by
     * its parsed, repaired object: "{\"a\":1}" becomes the nested object {"a":1}, while "{x}"
     * fails to parse and becomes {}. Wrappers are edited in place; an org.json object is wrapped
     * first, and since the wrapper shares its data, the input itself changes. Any exception ends
     * the walk silently with the work so far kept. Arrays return the wrapper, objects return the
     * original input.
     */
    public static Object repair(Object js) {
        try {
            if (js == null) {
                return js;
            }
            if (js instanceof JSONArray || js instanceof org.json.JSONArray) {
                JSONArray jscc = null;
                if (js instanceof JSONArray) {
                    jscc = (JSONArray) js;
                } else {
                    jscc = new JSONArray((org.json.JSONArray) js);
                }

                for (int ii = 0; ii < jscc.length(); ii++) {
                    jscc.put(ii, repair(jscc.get(ii)));
                }
                return jscc;
            } else {
                JSONObject jscc = null;
                if (js instanceof JSONObject) {
                    jscc = (JSONObject) js;
                } else if (js instanceof org.json.JSONObject) {
                    jscc = new JSONObject((org.json.JSONObject) js);
                }
                if (jscc == null) {
                    return js;
                }

                // get rewraps nested org.json values, so v is normally a wrapper here and put
                // stores its repaired data back under the same key.
                Iterator<String> it = jscc.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    Object v = jscc.get(k);
                    if (v instanceof org.json.JSONObject || v instanceof JSONObject) {
                        jscc.put(k, repair(v));
                    } else if (v instanceof org.json.JSONArray || v instanceof JSONArray) {
                        jscc.put(k, repair(v));
                    } else if (v instanceof String) {
                        // string values that hold a serialized object are parsed back into objects
                        if (((String) v).startsWith("{") && ((String) v).endsWith("}")) {
                            jscc.put(k, repair(parseObject(((String) v))));
                        }
                    }

                }
            }
        } catch (Exception ss) {
        }
        return js;
    }

    public String toJSONString() {
        if (json != null) {
            return toStr(json);
        } else {
            return "";
        }
    }

    /**
     * Same output as toJSONString; both go through toStr rather than org.json's own serializer.
     */
    public String toString() {
        if (json != null) {
            return toStr(json);
        } else {
            return "";
        }
    }

    /**
     * Builds the text by hand instead of calling org.json toString. Each nested org.json object is
     * written in place as a nested object, and JSON null (org.json NULL or the NULL sentinel) as
     * null. Values of unlisted types, such as Byte, are dropped, and so is their key.
     */
    public static String toStr(org.json.JSONObject json) {
        // A null object is written as {}.
        if (json == null) {
            return "{}";
        }
        // Each entry is appended with a trailing comma that is trimmed at the end; e.g. entries
        // a=1 and b="x" give {"a":1,"b":"x"}, in the order keys() yields them.
        String str = "{";
        try {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = json.get(key);
                // quote adds the surrounding quotes and escapes quotes and control characters
                // inside the key.
                String quotedKey = org.json.JSONObject.quote(key);
                if (obj instanceof org.json.JSONObject) {
                    str += quotedKey + ":" + toStr((org.json.JSONObject) obj) + ",";
                } else if (obj instanceof JSONObject) {
                    str += quotedKey + ":" + toStr(((JSONObject) obj).getJson()) + ",";
                } else if (obj instanceof org.json.JSONArray) {
                    str += quotedKey + ":" + JSONArray.toStr((org.json.JSONArray) obj) + ",";
                } else if (obj instanceof JSONArray) {
                    str += JSONArray.toStr(((JSONArray) obj).getJson_arr()) + ",";
                } else if (obj instanceof String) {
                    str += quotedKey + ":" + org.json.JSONObject.quote((String) obj) + ",";
                } else if (obj instanceof Integer || obj instanceof Boolean || obj instanceof Double || obj instanceof Long || obj instanceof Float
                        || obj instanceof java.math.BigInteger || obj instanceof java.math.BigDecimal || obj == org.json.JSONObject.NULL || obj == NULL) {
                    // Numbers and booleans are written through their toString, and both null
                    // sentinels print as null.
                    str += quotedKey + ":" + obj + ",";
                } else if (obj instanceof Byte) {
                    str = "" + str;
                }
            }
            // Drops the comma after the last entry; an object with no entries has none and gives
            // {}.
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        } catch (Exception e) {
            // On an exception the text built so far is closed with } and returned.
            e.printStackTrace();
        }
        return str + "}";
    }


    /**
     * Converts a Java value to this package's JSON types. null maps to org.json NULL. A List
     * or an object array maps to a JSONArray with Byte elements skipped. An int array maps through
     * Arrays.toString text. JSON types pass through unchanged. A Map maps to a JSONObject of its
     * entries. Any other object maps to a JSONObject built by reflection from its non-final,
     * non-static fields.
     */
    public static Object toJSON(Object js) {
        if (js == null) {
            return org.json.JSONObject.NULL;
        } else if (js instanceof java.util.List) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < ((java.util.List) js).size(); i++) {
                // Nested Lists become nested arrays through recursion.
                if (((java.util.List) js).get(i) instanceof java.util.List || ((java.util.List) js).get(i) instanceof java.lang.reflect.Array) {
                    array.put(toJSON(((java.util.List) js).get(i)));
                } else if (((java.util.List) js).get(i) instanceof String) {
                    array.put(((List<String>) js).get(i));
                } else if (((java.util.List) js).get(i) instanceof Integer || ((java.util.List) js).get(i) instanceof Boolean || ((java.util.List) js).get(i) instanceof Double || ((java.util.List) js).get(i) instanceof Long || ((java.util.List) js).get(i) instanceof Float) {
                    // Boxed primitives, like strings, go in as they are.
                    array.put(((java.util.List) js).get(i));
                } else if (((java.util.List) js).get(i) instanceof Byte) {
                } else {
                    // Any other element, including maps, beans and null, goes through toJSON, so a
                    // null element becomes org.json NULL.
                    array.put(toJSON(((java.util.List) js).get(i)));
                }
            }
            return array;
        } else if (js instanceof java.lang.reflect.Array) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < ((java.util.List) js).size(); i++) {
                array.put(((java.util.List) js).get(i));
            }
            return array;
        } else if (js instanceof Object[]) {
            // Elements are converted one by one like a List's, so strings stay strings.
            return toJSON(Arrays.asList((Object[]) js));
        } else if (js instanceof int[]) {
            // Arrays.toString gives text such as "[1, 2, 3]", already in JSON array form, which is
            // passed to the JSONArray String constructor; an empty int[] gives "[]".
            return new JSONArray(Arrays.toString((int[]) js));
        } else if (js instanceof JSONObject || js instanceof org.json.JSONObject || js instanceof JSONArray || js instanceof org.json.JSONArray) {
            // Returned as is, so the result may be an org.json type rather than a wrapper.
            return js;
        } else if (js instanceof java.util.Map) {
            // Each entry becomes a key; strings, numbers and booleans go in as they are, other
            // values are converted recursively.
            JSONObject json_ = new JSONObject();
            for (Object key : ((java.util.Map) js).keySet()) {
                Object v = ((java.util.Map) js).get(key);
                // Keys are turned to text with String.valueOf, so key 1 becomes "1" and a null key
                // becomes "null"; a null value goes through toJSON and is stored as org.json NULL.
                json_.put(String.valueOf(key), v instanceof String || v instanceof Number || v instanceof Boolean ? v : toJSON(v));
            }
            return json_;
        } else {
            JSONObject json_ = new JSONObject();
            try {
                // getDeclaredFields gives the class's own fields of every access level but no
                // inherited ones, so the superclass's are added below.
                Field[] fields = js.getClass().getDeclaredFields();
                Class<?> mSuperClass = js.getClass().getSuperclass();
                if (mSuperClass != null) {
                    // Only the direct superclass is added; fields of classes further up the
                    // hierarchy are not read.
                    if (mSuperClass != Object.class) {
                        Field[] superFields = mSuperClass.getDeclaredFields();
                        if (superFields.length > 0) {
                            List listA = new ArrayList(Arrays.asList(fields));
                            List listB = new ArrayList(Arrays.asList(superFields));
                            listA.addAll(listB);
                            fields = (Field[]) listA.toArray(new Field[0]);
                        }
                    }
                }
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // Lets private fields be read. Final and static fields are skipped below, so
                    // only the instance's own state is written.
                    field.setAccessible(true);
                    String k = field.getName();
                    if (Modifier.isFinal(field.getModifiers()) == false && Modifier.isStatic(field.getModifiers()) == false && k.isEmpty() == false) {
                        // Primitive fields come back boxed, e.g. an int 5 as Integer 5, which the
                        // type checks below store as they are.
                        Object obj = field.get(js);
                        // List- and array-typed fields are converted even when null, and a null
                        // becomes org.json NULL.
                        if (field.getType() == java.util.List.class || field.getType().isArray() == true) {
                            json_.put(k, toJSON(obj));
                        } else {
                            if (obj == null) {
                                // Stored as org.json NULL, so isNull sees it and toStr writes null.
                                json_.put(k, org.json.JSONObject.NULL);
                            } else if (field.getType() == Object.class) {
                                // An Object-typed field is dispatched on the runtime class of its
                                // value rather than the declared type.
                                if (obj instanceof String) {
                                    json_.put(k, obj);
                                } else if (obj instanceof Integer || obj instanceof Boolean || obj instanceof Double || obj instanceof Long || obj instanceof Float) {
                                    json_.put(k, obj);
                                } else if (obj instanceof Byte) {
                                    // put stores a Byte as it is, but toStr later leaves that key
                                    // out.
                                    json_.put(k, obj);
                                } else if (obj instanceof JSONObject || obj instanceof org.json.JSONObject) {
                                    json_.put(k, obj);
                                } else if (obj instanceof JSONArray || obj instanceof org.json.JSONArray) {
                                    json_.put(k, obj);
                                } else {
                                    json_.put(k, toJSON(obj));
                                }
                            } else if (field.getType() == String.class) {
                                // String values go in as they are, so toStr quotes and escapes
                                // them.
                                json_.put(k, obj);
                            } else if (field.getType() == Integer.class || field.getType() == int.class || field.getType() == Boolean.class || field.getType() == boolean.class || field.getType() == Double.class || field.getType() == double.class || field.getType() == Long.class || field.getType() == long.class || field.getType() == Float.class || field.getType() == float.class) {
                                json_.put(k, obj);
                            } else if (field.getType() == Byte.class) {
                                json_.put(k, obj);
                            } else if (field.getType() == JSONObject.class || field.getType() == org.json.JSONObject.class) {
                                // put unwraps a JSONObject to its inner org.json object, so the
                                // nested data is shared, not copied.
                                json_.put(k, obj);
                            } else {
                                // Fields of any other declared type, including Map (written as
                                // its entries) and nested beans, are printed and then converted
                                // recursively. A reference cycle recurses until the stack overflows.
                                Utils.println(obj);
                                json_.put(k, toJSON(obj));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A reflection failure ends the loop; the fields copied before it are still
                // returned.
                e.printStackTrace();
                Utils.println(e.toString());
            }
            return json_;
        }
    }
}
