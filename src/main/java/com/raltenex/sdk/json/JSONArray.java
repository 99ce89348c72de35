/*
 * Wraps an org.json array behind an API that does not throw. Each constructor that parses or wraps
 * input falls back to an empty array on bad input, and the accessors swallow exceptions and return
 * false, 0, "", null, or true for isNull. Mutators write straight into the one held org.json
 * array, which getJson_arr also exposes, so changes made through either view are shared.
 * Conversion to Java objects goes to FQJsonToObj, and text output is built by toStr, which hands
 * nested objects to JSONObject.toStr.
 */
package com.raltenex.sdk.json;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONTokener;

public class JSONArray {
    /**
     * Set by every constructor; the reads still check it for null.
     */
    private org.json.JSONArray json_arr = null;

    public JSONArray() {
        json_arr = new org.json.JSONArray();
    }

    public JSONArray(JSONTokener x) {
        try{
            json_arr = new org.json.JSONArray(x);
        }catch (Exception e){
            json_arr = new org.json.JSONArray();
        }
    }

    public JSONArray(Object array) {
        try{
            json_arr = new org.json.JSONArray(array);
        }catch (Exception e){
            json_arr = new org.json.JSONArray();
        }
    }

    /**
     * A parse failure here is also printed before falling back to an empty array.
     */
    public JSONArray(String json) {
            try{
                json_arr = new org.json.JSONArray(json);
            }catch (Exception e){
                e.printStackTrace();;
                Utils.println(e.toString());
                json_arr = new org.json.JSONArray();
            }
    }

    /**
     * The given array is held by reference, not copied, so later changes to it show through this
     * wrapper.
     */
    public JSONArray(org.json.JSONArray json_arr){
        if (json_arr!=null) {
            this.json_arr = json_arr;
        }else{
            this.json_arr = new org.json.JSONArray();
        }
    }

    /**
     * Parses array text; malformed text gives an empty array.
     */
    public static JSONArray parseObject(String json) {
        return new JSONArray(json);
    }

    /**
     * Null gives an empty array. If JSONObject.toJSON returns anything other than a JSONArray or
     * null, the cast throws ClassCastException.
     */
    public static JSONArray parseObject(Object obj) {
        if (obj == null) return new JSONArray();
        return  (JSONArray)JSONObject.toJSON(obj);
    }

    public org.json.JSONArray getJson_arr() {
        return json_arr;
    }

    /**
     * length and size return the same count.
     */
    public int length() {
        return json_arr == null ? 0 : json_arr.length();
    }

    public int size() {
        return json_arr == null ? 0 : json_arr.length();
    }

    /**
     * The put overloads drop failures silently, so a value that org.json rejects is simply not
     * added.
     */
    public void put(boolean value) {
        try {
            if (json_arr != null) {
                json_arr.put(value);
            }
        } catch (Exception e){}
    }

    public void put(double value) {
        try {
            if (json_arr != null) {
                json_arr.put(value);
            }
        } catch (Exception e){}
    }

    public void put(int value) {
        try {
            if (json_arr != null) {
                json_arr.put(value);
            }
        } catch (Exception e){}
    }

    public void put(long value) {
        try {
            if (json_arr != null) {
                json_arr.put(value);
            }
        } catch (Exception e){}
    }

    public void put(Object value) {
        try {
            if (json_arr != null) {
                json_arr.put(value);
            }
        } catch (Exception e){}
    }

    /**
     * The indexed puts replace the element at index. org.json pads with nulls when the index is
     * past the end, and a negative index is ignored because the exception is swallowed.
     */
    public void put(int index, boolean value) {
        try {
            if (json_arr != null) {
                json_arr.put(index, value);
            }
        } catch (Exception e){}

    }

    public void put(int index, double value) {
        try {
            if (json_arr != null) {
                json_arr.put(index, value);
            }
        } catch (Exception e){}
    }

    public void put(int index, int value) {
        try {
            if (json_arr != null) {
                json_arr.put(index, value);
            }
        } catch (Exception e){}
    }

    public void put(int index, long value)  {
        try {
            if (json_arr != null) {
                json_arr.put(index, value);
            }
        } catch (Exception e){}
    }

    public void put(int index, Object value) {
        try {
            if (json_arr != null) {
                json_arr.put(index, value);
            }
        } catch (Exception e){}
    }

    /**
     * Inserts by rebuilding into a new org.json array, so a reference taken earlier from
     * getJson_arr no longer sees this wrapper's contents. For example, [a,b,c] with add(1,x)
     * becomes [a,x,b,c], and add(7,x) appends to give [a,b,c,x]. A negative index matches no
     * position and fails the append check, so the value is dropped.
     */
    public void add(int index,Object value){
        try{
            if (json_arr!=null){
                org.json.JSONArray old_jsonarr = json_arr;
                json_arr = new org.json.JSONArray();
                for (int i=0;i<old_jsonarr.length();i++){
                    if (i==index) {
                        json_arr.put(value);
                        json_arr.put(old_jsonarr.get(i));
                    }else{
                        json_arr.put(old_jsonarr.get(i));
                    }
                }
                if (index>=old_jsonarr.length()) json_arr.put(value);
            }
        }catch (Exception e){}
    }

    public boolean isNull(int index){
        try{
            if (json_arr!=null){
                return json_arr.isNull(index);
            }
        }catch (Exception e){}
        // Also returned when the lookup throws.
        return true;
    }

    /**
     * Returns the raw stored element, which may be an org.json object or a NULL marker, or null
     * when the index is out of range.
     */
    public Object get(int index) {
        try {
            if (json_arr != null) {
                return json_arr.get(index);
            }
        } catch (Exception e){}
        return null;
    }

    public Object remove(int index) {
        try {
            if (json_arr != null) {
                return json_arr.remove(index);
            }
        } catch (Exception e){}
        return null;
    }

    /**
     * The typed getters return their default (false, 0, 0L, "" or null) when the index is missing
     * or the element cannot be read as that type.
     */
    public boolean getBoolean(int index){
        try {
            if (json_arr != null) {
                return json_arr.getBoolean(index);
            }
        } catch (Exception e){}
        return false;
    }

    public double getDouble(int index){
        try {
            if (json_arr != null) {
                return json_arr.getDouble(index);
            }
        } catch (Exception e){}
        return 0;
    }

    public int getInt(int index){
        try {
            if (json_arr != null) {
                return json_arr.getInt(index);
            }
        } catch (Exception e){}
        return 0;
    }

    public long getLong(int index){
        try {
            if (json_arr != null) {
                return json_arr.getLong(index);
            }
        } catch (Exception e){}
        return 0L;
    }

    public String getString(int index) {
        try {
            if (json_arr != null) {
                return json_arr.getString(index);
            }
        } catch (Exception e){}
        return "";
    }

    /**
     * The nested org.json array is wrapped by reference, so changes made through the returned
     * wrapper appear inside this array.
     */
    public JSONArray getJSONArray(int index) {
        try {
            if (json_arr != null) {
                return new JSONArray(json_arr.getJSONArray(index));
            }
        } catch (Exception e){}
        return null;
    }

    public JSONObject getJSONObject(int index)  {
        try {
            if (json_arr != null) {
                return new JSONObject(json_arr.getJSONObject(index));
            }
        } catch (Exception e){}
        return null;
    }

    /**
     * No extra constructor argument is passed, so elements whose class has no no-argument
     * constructor cannot be built and are left out of the list.
     */
    public <T> List<T> toJavaList(Class objClazz) {
        return FQJsonToObj.JsonToObj(this, objClazz);
    }

    /**
     * Elements are copied out unconverted, so nested objects stay as org.json objects; the result
     * is an Object[] whatever T is.
     */
    public <T> T[] toJavaArray() {
        List<Object> result = new ArrayList<>();
        try{
            for (int i = 0; i < json_arr.length(); i++) {
                Object field_obj = json_arr.get(i);
                result.add(field_obj);
            }
            return (T[]) result.toArray();
        }catch(Exception e){}
        return (T[])new Object[]{};
    }

    /**
     * The elements go into type when it is large enough. If an element does not fit the component
     * type, the exception is swallowed and an empty Object[] is returned instead.
     */
    public <T> T[] toJavaArray(T[] type) {
        List<Object> result = new ArrayList<>();
        try{
            for (int i = 0; i < json_arr.length(); i++) {
                Object field_obj = json_arr.get(i);
                result.add(field_obj);
            }
            return result.toArray(type);
        }catch(Exception e){}
        return (T[])new Object[]{};
    }

    /**
     * toJSONString and toString produce the same text.
     */
    public String toJSONString(){
        String result = "";
        if (json_arr!=null) result = toStr(json_arr);
        return result;
    }

    @Override
    public String toString(){
        String result = "";
        if (json_arr!=null) result = toStr(json_arr);
        return result;
    }

    /**
     * Builds the text by hand: strings are quoted and escaped, numbers, booleans and null entries
     * are written as they are, and other element types are left out entirely.
     */
    public static String toStr(org.json.JSONArray json_arr){
        // Null gives an empty array's text.
        if (json_arr==null) return "[]";
        String result = "[";
        try{
            for (int i = 0; i < json_arr.length(); i++) {
                // opt is used so that reading an element never throws.
                Object field_obj = json_arr.opt(i);
                // Both wrapper and org.json forms can occur because put(Object) stores whatever it
                // is given; wrappers are unwrapped before formatting.
                if (field_obj instanceof org.json.JSONObject) {
                    result+=JSONObject.toStr((org.json.JSONObject)field_obj)+",";
                }else if (field_obj instanceof JSONObject){
                    result+=JSONObject.toStr(((JSONObject)field_obj).getJson())+",";;
                }else if (field_obj instanceof org.json.JSONArray) {
                    result+=toStr((org.json.JSONArray)field_obj)+",";;
                } else if (field_obj instanceof JSONArray){
                    result+=toStr(((JSONArray)field_obj).getJson_arr())+",";;
                }else if (field_obj instanceof String ){
                    result+=org.json.JSONObject.quote((String)field_obj)+",";
                }else if (field_obj instanceof Number || field_obj instanceof Boolean
                        || field_obj == null || field_obj == org.json.JSONObject.NULL || field_obj == JSONObject.NULL
                ){
                    // For example, true appends "true,", and a Java null appends "null," through
                    // string concatenation.
                    result+=field_obj+",";
                }
            }
            // Drops the last separator, so "[1,"a"," becomes "[1,"a". An array with nothing
            // written stays "[" and ends up as "[]".
            if (result.endsWith(",")) result = result.substring(0,result.length()-1);
        }catch (Exception e){}
        // The bracket is closed even after an exception, returning the elements written so far.
        result+="]";
        return result;
    }
}
