/*
 * Wraps one Gson instance, configured with a shared number adapter and null-writing, behind
 * helpers that turn JSON text into objects, maps and lists and back. create() builds the
 * configured Gson, the private constructor keeps one, and get() hands out a GsonUtils through
 * SingletonUtils so the static getGson() and every instance method parse with that same
 * configuration. SafeNumberAdapter is registered for Number and for primitive int, float and
 * double: it reads an empty JSON string as 0 and turns unparsable text into a JsonSyntaxException.
 */
package com.zenlenix.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonUtils {

    /**
     * One adapter object serves both serialization and deserialization for all four registered
     * types, so every Gson made by create() shares it.
     */
    private static final SafeNumberAdapter numberAdapter = new SafeNumberAdapter();

    /**
     * Set once in the constructor from create(); all parse and write helpers go through it.
     */
    private Gson gson;

    private GsonUtils() {
        gson = create();
    }

    /**
     * Returns a new Gson on each call; with serializeNulls, fields holding null are written as
     * JSON null instead of being left out.
     */
    public static Gson create() {
        return new GsonBuilder()
                .registerTypeAdapter(Number.class, numberAdapter)
                .registerTypeAdapter(int.class, numberAdapter)
                .registerTypeAdapter(float.class, numberAdapter)
                .registerTypeAdapter(double.class, numberAdapter)
                .serializeNulls()
                .create();
    }

    public static Gson getGson() {
        return get().gson;
    }

    /**
     * 获取GsonUtils的单例对象
     *
     * @return GsonUtils的单例对象
     */
    public static GsonUtils get() {
        // Each call builds a new anonymous SingletonUtils whose newInstance constructs a GsonUtils
        // through buildInstance; the object returned is whatever getInstance yields.
        return new SingletonUtils<GsonUtils>() {
            @Override
            protected GsonUtils newInstance() {
                return buildInstance();
            }

            protected GsonUtils buildInstance() {
                return new GsonUtils();
            }
        }.getInstance();
    }

    /**
     * json串转为对象实体
     */
    public <T> T toObj(String json, String className) throws ClassNotFoundException {
        // className must be a binary class name that Class.forName can load, for example a fully
        // qualified name; otherwise ClassNotFoundException reaches the caller.
        Type t = Class.forName(className);
        return gson.fromJson(json, t);
    }

    /**
     * json串转为对象实体
     */
    public <T> T toObj(String json, Object object) {
        // The argument's class must directly extend a parameterized type, as an anonymous subclass
        // such as new Holder<User>(){} does; its first type argument, User here, becomes the
        // target type, and any other class throws ClassCastException at the cast.
        Type superclass = object.getClass().getGenericSuperclass();
        Type t = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return gson.fromJson(json, t);
    }

    /**
     * Copies only the top-level entries into a HashMap, so key order is lost and nested objects
     * stay as Gson produced them; for empty input or "null", fromJson gives null and
     * treeMap.size() throws NullPointerException.
     */
    public HashMap<String, Object> toHashMap(String json) {
        LinkedTreeMap<String, Object> treeMap = toTreeMap(json);
        HashMap<String, Object> hashMap = new HashMap<String, Object>(treeMap.size());
        Set<Map.Entry<String, Object>> entries = treeMap.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            hashMap.put(entry.getKey(), entry.getValue());
        }
        return hashMap;
    }

    public LinkedTreeMap<String, Object> toTreeMap(String json) {
        return toObj(json, new TypeToken<LinkedTreeMap<String, Object>>() {
        }.getType());
    }

    /**
     * json串转为对象实体
     */
    public <T> T toObj(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * json串转为List实体
     */
    public <T> List<T> toList(String json) {
        // T is a type variable inside the TypeToken, so Gson has no concrete element class and
        // elements come back in its default forms, such as LinkedTreeMap for objects.
        if (gson != null) {
            return gson.fromJson(json, new TypeToken<List<T>>() {
            }.getType());
        }
        return null;
    }

    public ArrayList copy(ArrayList data) {
        // Copies by JSON round trip; ArrayList.class resolves to the Class overload, and since the
        // list is raw, elements return in Gson's default forms rather than their original classes.
        return toObj(toJson(data), ArrayList.class);
    }

    /**
     * json串转为对象实体
     */
    @SuppressWarnings("unchecked")
    public <T> T toObj(String json, Class clazz) {
        // The cast is unchecked: a wrong T only fails later, with ClassCastException where the
        // result is used.
        return (T) gson.fromJson(json, clazz);
    }

    /**
     * 对象转为json串
     */
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 安全的数字解析Adapter（预防了各种问题）
     */
    static class SafeNumberAdapter implements JsonDeserializer, JsonSerializer {

        private SafeNumberAdapter() {
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Both directions delegate to the typed helpers below; typeOfT is the registered type
            // that Gson asked for.
            return deserializeNumber(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfT, JsonSerializationContext context) {
            return serializeNumber((Number) src, typeOfT, context);
        }

        /**
         * 数字的 反序列化
         */
        public Number deserializeNumber(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Number fixedValue;
            try {
                // A JSON string "" becomes Integer 0 for every registered type; elements with no
                // string form, such as objects or arrays, throw in getAsString, and the ignored
                // catch lets them go on to the type checks.
                if ((json.getAsString()).equals(""))
                    return 0;
            } catch (Exception ignored) {
            }
            try {
                // Primitive int, float and double are converted, and Number as the number given.
                // Boxed types reach the throw below.
                if (typeOfT == int.class) {
                    fixedValue = json.getAsInt();
                } else if (typeOfT == float.class) {
                    fixedValue = json.getAsFloat();
                } else if (typeOfT == double.class) {
                    fixedValue = json.getAsDouble();
                } else if (typeOfT == Number.class) {
                    fixedValue = json.getAsNumber();
                } else {
                    // The message names the unhandled type, making it plain which registration
                    // sent it here.
                    throw new JsonSyntaxException("SafeNumberAdapter： 类型【" + typeOfT.toString() + "】未进行安全处理！");
                }
                return fixedValue;
            } catch (NumberFormatException e) {
                // Text that is not a number, such as "abc" read for an int, raises
                // NumberFormatException, which is rethrown as Gson's JsonSyntaxException so
                // callers see one exception type.
                throw new JsonSyntaxException(e);
            }
        }

        /**
         * 数字的 序列化
         */
        public JsonElement serializeNumber(Number src, Type typeOfT, JsonSerializationContext context) {
            // The Number is wrapped as is, so the value is written without conversion.
            return new JsonPrimitive(src);
        }

    }

}
