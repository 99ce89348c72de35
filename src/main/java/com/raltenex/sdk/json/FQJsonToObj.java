/*
 * Fills plain Java objects from JSON by reflection. The object overload of JsonToObj creates an
 * instance of the class and walks its declared fields plus those of its direct superclass. For
 * each non-final field it looks up the field name, then any FQJsonField names, and passes the
 * matching key to makeObj. makeObj converts the value by the field's declared type and calls
 * JsonToObj again for nested objects and typed lists, passing the parent instance as a constructor
 * argument. The array overload converts each element through the object overload, so the two
 * overloads and makeObj form one recursive conversion.
 */
package com.raltenex.sdk.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FQJsonToObj {

    /**
     * Returns null for null input, a null-marked object, a class that cannot be built, or any
     * exception during conversion. A failure in one field therefore throws away the whole object
     * instead of leaving it partly filled. args is only used when building with no arguments
     * fails.
     */
    public static <T> T JsonToObj(JSONObject json, Class objClazz, Object... args) {
        if (json == null || json.isNULL() || objClazz == null) return null;
        try {
            Field[] obj_fields = objClazz.getDeclaredFields();
            // Only one level of superclass is merged, and its fields come after the subclass's own
            // fields; grandparent fields are never read.
            if (objClazz.getSuperclass() != null && objClazz.getSuperclass() != Object.class) {
                 Field[] super_fields = objClazz.getSuperclass().getDeclaredFields();
                 if (super_fields.length > 0) {
                     List<Field> list = new ArrayList<>(Arrays.asList(obj_fields));
                     list.addAll(new ArrayList<>(Arrays.asList(super_fields)));
                     obj_fields = list.toArray(new Field[]{});
                 }
            }
            Object obj = null;
            try{
                obj = objClazz.newInstance();
            }catch (InstantiationException e){
                // Class.newInstance throws InstantiationException when there is no no-argument
                // constructor, for example for a non-static inner class. The runtime class of the
                // first extra argument is then used to find a one-argument constructor, which is
                // how makeObj builds nested inner-class instances from their parent. If that
                // constructor is missing, NoSuchMethodException reaches the outer catch and null
                // is returned.
                if (args.length > 0) {
                    Constructor constructor = objClazz.getDeclaredConstructor(args[0].getClass());
                    constructor.setAccessible(true);
                    obj = constructor.newInstance(args[0]);
                }
            }

            // Reached with null when construction failed and no args were given.
            if (obj == null) return null;
            for (int i = 0; i < obj_fields.length; i++) {
                Field field = obj_fields[i];
                field.setAccessible(true);
                String fieldName = field.getName();
                if (!Modifier.isFinal(field.getModifiers())&&!fieldName.isEmpty()) {
                    // The field's own name wins; FQJsonField names are only tried when it is
                    // absent.
                    if (json.has(fieldName)) {
                       makeObj(obj,json,field,fieldName);
                    } else {
                        Annotation[] annotations = field.getAnnotations();
                        boolean flag = false;
                        for (int m = 0; m < annotations.length; m++) {
                            Annotation annotation = annotations[m];
                            if (annotation instanceof FQJsonField) {
                                FQJsonField test = (FQJsonField) annotation;
                                String[] valiableNames = test.variableNames();
                                boolean flag1 = false;
                                // The names are tried in the listed order and the first key
                                // present wins. For example, with variableNames {"uid","id"} and
                                // both keys present, "uid" is read.
                                for (int k = 0; k < valiableNames.length; k++) {
                                    String valiableName = valiableNames[k];
                                    if (json.has(valiableName)) {
                                        makeObj(obj,json,field,valiableName);
                                        flag1 = true;
                                        break;
                                    }
                                }
                                if (flag1){
                                    flag = true;
                                    break;
                                }
                            }
                        }
                        // When no key matched, only a field that is still null after construction
                        // gets an empty default, so values set by initializers or constructors are
                        // kept. For example, an unset String becomes "" and a List becomes a new
                        // ArrayList.
                        if (!flag){
                            if (field.get(obj)==null){
                                if (field.getType() == String.class) {
                                    field.set(obj, "");
                                } else if (field.getType() == int.class || field.getType() == double.class || field.getType() == long.class || field.getType() == float.class) {
                                    field.set(obj, 0);
                                } else if (field.getType() == boolean.class) {
                                    field.set(obj, false);
                                } else if (field.getType()== List.class) {
                                    field.set(obj, new ArrayList<>());
                                }  else if ( field.getType()==Array.class){
                                    field.set(obj,new Array[]{});
                                } else if (field.getType() == JSONObject.class) {
                                    field.set(obj, new JSONObject());
                                } else if (field.getType() == JSONArray.class) {
                                    field.set(obj, new JSONArray());
                                }  else {
                                    field.set(obj, null);
                                }
                            }
                        }
                    }
                }
            }
            // The cast is unchecked, so a caller that assigns the result to a type unrelated to
            // objClazz gets a ClassCastException at the call site.
            return (T)obj;
        } catch (Exception e) {
           // The error is only printed; callers see nothing but the null return.
           System.out.println("jsonToObj:"+e.toString());
           e.printStackTrace();
        }
        return null;
    }


    /**
     * Sets one field from json[key]. Each branch is chosen by the field's declared type, not by
     * the JSON value's type, except for nested objects and Object fields. Any exception thrown
     * here reaches JsonToObj and discards the whole object.
     */
    private static void makeObj(Object obj,JSONObject json,Field field,String key) throws Exception{
        Object value = json.get(key);
        // Empty-like values (JSON null or an empty string) become zero, "", false or empty
        // containers, and null for boxed and other types. For example, {"age": ""} read into an
        // int field gives 0.
        if (value ==JSONObject.NULL || value == null||value.equals("") ) {
            if (field.getType() == int.class || field.getType() == double.class || field.getType() == long.class || field.getType() == float.class ) {
                field.set(obj, 0);
            } else if (field.getType() == String.class) {
                field.set(obj, "");
            } else if (field.getType() == boolean.class) {
                field.set(obj, false);
            }  else if (field.getType() == JSONObject.class) {
                field.set(obj, new JSONObject());
            } else if (field.getType() == JSONArray.class) {
                field.set(obj, new JSONArray());
            }  else {
                field.set(obj, null);
            }
        } else if (value instanceof JSONObject) {
            // A nested object is kept as the wrapper when the field's type is the wrapper.
            // Otherwise it is converted recursively with the current object as the extra argument,
            // so an inner class declared inside obj's class can receive its enclosing instance.
            if (field.getType() == JSONObject.class) {
                field.set(obj, json.getJSONObject(key));
            } else {

                Object build_obj = JsonToObj(json.getJSONObject(key), field.getType(),obj);
                field.set(obj, build_obj);
            }
        } else {
            if (field.getType() == double.class) {
                field.set(obj, json.getdouble(key));
            } else if (field.getType() == Double.class) {
                field.set(obj, json.getDouble(key));
            } else if (field.getType() == int.class  ) {
                field.set(obj, json.getInt(key));
            } else if (field.getType() == Integer.class  ) {
                field.set(obj, json.getInteger(key));
            } else if (field.getType() == Long.class  ) {
                field.set(obj, json.getLong(key));
            } else if (field.getType() == long.class) {
                field.set(obj, json.getlong(key));
            }else if (field.getType() == Float.class || field.getType() == float.class) {
                // Float is read through the value's string form and then parsed; if that string is
                // not numeric, Float.valueOf throws NumberFormatException, which discards the
                // whole object.
                field.set(obj, Float.valueOf(json.getString(key)));
            } else if (field.getType() == Boolean.class) {
                field.set(obj, json.getBoolean(key));
            }  else if (field.getType() == boolean.class) {
                field.set(obj, json.getboolean(key));
            } else if (field.getType() == String.class) {
                Object field_obj = json.get(key);
                // The text "null" is treated like an absent value and stored as ""; other values
                // are turned into strings, so 42 becomes "42".
                field.set(obj, String.valueOf(field_obj != null&&!field_obj.equals("null")?field_obj:""));
            } else if (field.getType() == Object[].class || field.getType() == int[].class || field.getType() == String[].class) {
                JSONArray arr = null;
                // An org.json array is wrapped, and if wrapping fails the wrapper is empty. An
                // empty or unrecognised array leaves the field unchanged instead of clearing it.
                if (value instanceof org.json.JSONArray){
                    arr = new JSONArray(value);
                }else if (value instanceof JSONArray){
                    arr = (JSONArray)value;
                }
                if (arr!=null&&arr.length()>0) {
                    if (field.getType() == String[].class) {
                        field.set(obj, arr.toJavaArray(new String[arr.length()]));
                    } else if (field.getType() == int[].class) {
                        // The element array is Integer[], so it is unboxed into an int[].
                        Object boxed = arr.toJavaArray(new Integer[arr.length()]);
                        int[] ints = new int[Array.getLength(boxed)];
                        for (int j = 0; j < ints.length; j++) {
                            ints[j] = ((Number) Array.get(boxed, j)).intValue();
                        }
                        field.set(obj, ints);
                    } else {
                        // For Object[] the elements are stored as the raw values held by the
                        // array.
                        field.set(obj, arr.toJavaArray());
                    }
                }
            } else if (field.getType() == List.class) {
                Type type = field.getGenericType();  //得到了泛型类型
                // The element class comes from the first type argument, which must be a plain
                // class. A nested generic such as List<List<String>> fails the cast and discards
                // the object, while a raw List leaves the field unchanged.
                if (type instanceof ParameterizedType) {
                    Type typeArguments = ((ParameterizedType) type).getActualTypeArguments()[0];
                    Class<?> typeClass = (Class<?>) typeArguments;
                    Object type_clazz = typeClass;
                    try{
                        // An instance is attempted here; typeClass itself names the same class
                        // and is the one passed below.
                        type_clazz = typeClass.newInstance();
                    }catch (InstantiationException e){
                        try {
                            Constructor constructor = typeClass.getDeclaredConstructor(obj.getClass());
                            constructor.setAccessible(true);
                            type_clazz =constructor.newInstance(obj);
                        } catch (NoSuchMethodException ignored) {
                        }
                    }

                    // The array overload builds the list, with obj passed on so inner-class
                    // elements can be constructed. The result is never null, so an empty JSON
                    // array gives an empty list.
                    List list = JsonToObj(json.getJSONArray(key), typeClass,obj);
                    field.set(obj, list);
                }
            }  else if ( field.getType().isArray()){
                if (value instanceof org.json.JSONArray) {
                    field.set(obj, new JSONArray(value).toJavaArray());
                }
            } else if (field.getType() == JSONObject.class) {
                // A JSON string in a JSONObject or JSONArray field is parsed as JSON text; any
                // other value is stored as it is.
                if (value instanceof String){
                    field.set(obj, new JSONObject(String.valueOf(value)));
                }else {
                    field.set(obj, value);
                }
            } else if (field.getType() == JSONArray.class) {
                if (value instanceof String){
                    field.set(obj, new JSONArray(String.valueOf(value)));
                }else {
                    field.set(obj, value);
                }
            } else if ( field.getType()== Object.class) {
                if (value instanceof Double){
                    field.set(obj, json.getDouble(key));
                } else if (value instanceof Integer){
                    field.set(obj, json.getInteger(key));
                } else if (value instanceof Long){
                    field.set(obj, json.getLong(key));
                } else if (value instanceof Float){
                    field.set(obj, Float.valueOf(json.getString(key)));
                } else if (value instanceof Boolean){
                    field.set(obj, json.getBoolean(key));
                } else  if (value instanceof String){
                    Object field_obj = json.get(key);
                    field.set(obj, String.valueOf(field_obj != null&&!field_obj.equals("null")?field_obj:""));
                }else {
                    field.set(obj, value);
                }
            } else {
                field.set(obj, value);
            }
        }

    }

    /**
     * Returns a new list that is never null; null input gives an empty list. Object elements, in
     * wrapper or org.json form, are converted with objClazz and dropped if conversion returns
     * null. Any other element, such as a string or number, is added as it is without checking it
     * against objClazz.
     */
    public static <T> List<T> JsonToObj(JSONArray json_arr, Class objClazz, Object... args) {
        List<T> result = new ArrayList<>() ;
        if (json_arr == null) return result;
        for (int i = 0; i < json_arr.length(); i++) {
            Object field_obj = json_arr.get(i);
            if (field_obj instanceof JSONObject) {
                Object fieldObj = JsonToObj((JSONObject) field_obj, objClazz, args);
                if (fieldObj != null) result.add((T) fieldObj);
            }else if (field_obj instanceof org.json.JSONObject) {
                // An org.json object is converted through its text so it can take the wrapper
                // path.
                Object fieldObj = JsonToObj(JSONObject.parseObject(field_obj.toString()), objClazz, args);
                if (fieldObj != null) result.add((T) fieldObj);
            } else {
                result.add((T) field_obj);
            }
        }
        return result;
    }

}
