// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not the real library: converts between
// app objects and stored values (maps, lists, Long, Double, String, Boolean, Timestamp, DocumentReference), and
// between stored values and JSON for the store file and the seed.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StandInValues {
    private StandInValues() {}

    // ---- app object -> stored value (FieldValue sentinels are kept for the store to resolve) ----

    static Map<String, Object> encodeDocument(Object data) {
        Object v = encode(data, 0);
        if (!(v instanceof Map)) throw new IllegalArgumentException("Invalid document data: " + data);
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
        return m;
    }

    static Object encode(Object o, int depth) {
        // Nesting deeper than 50 levels is refused here, a much lower limit than the 500 levels
        // Firestore's mapper allows before it reports a likely cycle.
        if (depth > 50) throw new IllegalArgumentException("Document data nests too deep (a cycle?)");
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof FieldValue
                || o instanceof Timestamp || o instanceof DocumentReference) return o;
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
        // Short and Byte above, and any other Number here such as BigDecimal, are accepted by this
        // stub, while Firestore's mapper takes only int, long, float and double and throws for
        // other number types.
        if (o instanceof Number) return ((Number) o).doubleValue();
        // A Character is stored as a one-letter String here, while Firestore's mapper rejects
        // characters and asks for Strings.
        if (o instanceof Character) return o.toString();
        if (o instanceof Date) return new Timestamp((Date) o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            // Keys of any type are turned into strings with String.valueOf, so key 1 is stored as
            // "1", while Firestore's mapper rejects maps whose keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), encode(e.getValue(), depth + 1));
            return m;
        }
        if (o instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<?>) o) l.add(encode(x, depth + 1));
            return l;
        }
        // Arrays of any element type are written as lists here, while Firestore's mapper refuses
        // to serialize arrays and asks for Lists.
        if (o.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) l.add(encode(Array.get(o, i), depth + 1));
            return l;
        }
        return encodeBean(o, depth);
    }

    /** An object is written through its public getters (getX / isX -> "x") and public fields. */
    private static Map<String, Object> encodeBean(Object o, int depth) {
        Map<String, Object> m = new LinkedHashMap<>();
        Class<?> c = o.getClass();
        for (Method g : c.getMethods()) {
            String name = getterProperty(g);
            if (name == null || excluded(c, g, name)) continue;
            try {
                Object v = g.invoke(o);
                if (v == null && serverTimestamp(c, g, name)) v = FieldValue.serverTimestamp();
                m.put(name, encode(v, depth + 1));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not read " + c.getName() + "." + g.getName(), e);
            }
        }
        for (Field f : c.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                    || f.isAnnotationPresent(Exclude.class) || m.containsKey(f.getName())) continue;
            try {
                m.put(f.getName(), encode(f.get(o), depth + 1));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return m;
    }

    private static String getterProperty(Method g) {
        if (Modifier.isStatic(g.getModifiers()) || g.getParameterCount() != 0 || g.isBridge() || g.isSynthetic()
                || g.getDeclaringClass() == Object.class || g.getReturnType() == void.class) return null;
        String n = g.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3) rest = n.substring(3);
        else if (n.startsWith("is") && n.length() > 2 && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class)) rest = n.substring(2);
        else return null;
        if (!Character.isUpperCase(rest.charAt(0)) && rest.charAt(0) != '_') return null;
        String name = decapitalize(rest);
        if (name.startsWith("io_realm_kotlin_") || name.equals("class")) return null;
        return name;
    }

    private static String decapitalize(String s) {
        if (s.length() > 1 && Character.isUpperCase(s.charAt(1)) && Character.isUpperCase(s.charAt(0))) return s;
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Field findField(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static boolean excluded(Class<?> c, Method g, String name) {
        if (g.isAnnotationPresent(Exclude.class)) return true;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                if (k.getDeclaredMethod(g.getName()).isAnnotationPresent(Exclude.class)) return true;
            } catch (NoSuchMethodException ignored) {
            }
        }
        Field f = findField(c, name);
        if (f == null) f = findField(c, g.getName());
        return f != null && (f.isAnnotationPresent(Exclude.class) || Modifier.isTransient(f.getModifiers()));
    }

    private static boolean serverTimestamp(Class<?> c, Method g, String name) {
        if (g.isAnnotationPresent(ServerTimestamp.class)) return true;
        Field f = findField(c, name);
        return f != null && f.isAnnotationPresent(ServerTimestamp.class);
    }

    // ---- stored value -> app object ----

    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        @SuppressWarnings("unchecked") T t = (T) decode(data, cls);
        return t;
    }

    static Object decode(Object v, Type type) {
        if (v == null) return null;
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof TypeVariable) type = Object.class;
        if (type instanceof GenericArrayType) type = Object.class;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return copy(v);
        // Any value that is not a string is turned into text, so 5L reads back as "5", while
        // Firestore throws when a stored value that is not a string is read into a String.
        if (raw == String.class) return v instanceof String ? v : String.valueOf(v);
        if (raw == Long.class || raw == long.class) return ((Number) v).longValue();
        // intValue() wraps values outside the int range without error, so 3000000000 becomes
        // -1294967296, while Firestore throws for a number out of the range of int.
        if (raw == Integer.class || raw == int.class) return ((Number) v).intValue();
        if (raw == Double.class || raw == double.class) return ((Number) v).doubleValue();
        if (raw == Float.class || raw == float.class) return ((Number) v).floatValue();
        if (raw == Short.class || raw == short.class) return ((Number) v).shortValue();
        if (raw == Byte.class || raw == byte.class) return ((Number) v).byteValue();
        if (raw == Boolean.class || raw == boolean.class) return v;
        if (raw == Number.class) return v;
        if (raw == Timestamp.class) return v instanceof Date ? new Timestamp((Date) v) : v;
        if (raw == Date.class) return v instanceof Timestamp ? ((Timestamp) v).toDate() : v;
        if (raw == DocumentReference.class) return v;
        if (raw.isEnum()) {
            for (Object c : raw.getEnumConstants()) if (((Enum<?>) c).name().equals(v)) return c;
            // A stored name that matches no constant gives null here, while Firestore throws and
            // names both the enum and the value.
            return null;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type el = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
            for (Object x : (List<?>) v) out.add(decode(x, el));
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Type vt = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), decode(e.getValue(), vt));
            return out;
        }
        if (!(v instanceof Map)) throw new RuntimeException("Could not convert " + v.getClass().getSimpleName() + " to " + raw.getName());
        return decodeBean((Map<?, ?>) v, raw);
    }

    /** A class is read through a no-argument constructor, then setters (setX) or fields named as the keys. */
    private static Object decodeBean(Map<?, ?> data, Class<?> cls) {
        Object o;
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            o = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + cls.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create " + cls.getName(), e);
        }
        for (Map.Entry<?, ?> e : data.entrySet()) {
            String key = (String) e.getKey();
            if (key.isEmpty()) continue;
            try {
                Method setter = findSetter(cls, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (setter == null && key.startsWith("is") && key.length() > 2 && Character.isUpperCase(key.charAt(2)))
                    setter = findSetter(cls, "set" + key.substring(2));
                if (setter != null) {
                    Object val = decode(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (val != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(o, val);
                    continue;
                }
                Field f = findField(cls, key);
                if (f == null) f = findField(cls, "is" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                if (f == null || Modifier.isStatic(f.getModifiers())) continue;
                Object val = decode(e.getValue(), f.getGenericType());
                if (val == null && f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                f.set(o, val);
            } catch (ReflectiveOperationException | RuntimeException ex) {
                throw new RuntimeException("Could not deserialize field '" + key + "' of " + cls.getName() + ": " + ex.getMessage(), ex);
            }
        }
        return o;
    }

    private static Method findSetter(Class<?> cls, String name) {
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers()) && !m.isBridge())
                return m;
        return null;
    }

    private static Class<?> rawClass(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class;
    }

    /** A deep copy, so callers never hold the store's own maps and lists. */
    @SuppressWarnings("unchecked")
    static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) v) l.add(copy(x));
            return l;
        }
        return v;
    }

    /** Equality as the store sees it: numbers by value, whatever their boxed type. */
    static boolean valueEquals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Long) && (b instanceof Long)) return a.equals(b);
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) return false;
            for (int i = 0; i < x.size(); i++) if (!valueEquals(x.get(i), y.get(i))) return false;
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            if (!x.keySet().equals(y.keySet())) return false;
            for (Object k : x.keySet()) if (!valueEquals(x.get(k), y.get(k))) return false;
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Order within one kind: null, booleans, numbers, timestamps, strings, references, then the rest. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        // Double.compare sorts NaN above every other number, while Firestore orders NaN before all
        // other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof DocumentReference) return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
        // Two lists, or two values of the last kind such as maps, always compare as equal here,
        // while Firestore orders arrays element by element and maps by their entries.
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof List) return 6;
        return 7;
    }

    // ---- JSON (store file and seed) ----
    // Plain JSON values map to themselves; {"__timestamp__": {"seconds": s, "nanoseconds": n}} is a Timestamp and
    // {"__ref__": "collection/doc"} a DocumentReference.

    static Object fromJson(Object j, FirebaseFirestore db) throws JSONException {
        if (j == null || j == JSONObject.NULL) return null;
        if (j instanceof JSONObject) {
            JSONObject o = (JSONObject) j;
            if (o.length() == 1 && o.has("__timestamp__")) {
                JSONObject t = o.getJSONObject("__timestamp__");
                return new Timestamp(t.getLong("seconds"), t.optInt("nanoseconds", 0));
            }
            if (o.length() == 1 && o.has("__ref__")) return db.document(o.getString("__ref__"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(o.get(k), db));
            }
            return m;
        }
        if (j instanceof JSONArray) {
            JSONArray a = (JSONArray) j;
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) l.add(fromJson(a.get(i), db));
            return l;
        }
        if (j instanceof Integer || j instanceof Long) return ((Number) j).longValue();
        if (j instanceof Number) return ((Number) j).doubleValue();
        return j;
    }

    static Object toJson(Object v) throws JSONException {
        if (v == null) return JSONObject.NULL;
        if (v instanceof Timestamp) {
            Timestamp t = (Timestamp) v;
            return new JSONObject().put("__timestamp__", new JSONObject().put("seconds", t.getSeconds()).put("nanoseconds", t.getNanoseconds()));
        }
        if (v instanceof DocumentReference) return new JSONObject().put("__ref__", ((DocumentReference) v).getPath());
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put((String) e.getKey(), toJson(e.getValue()));
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object x : (List<?>) v) a.put(toJson(x));
            return a;
        }
        return v;
    }
}
