/*
 * Builds a bean from JSON by reflection. toBean creates the object through its no-arg constructor
 * and walks its own fields and those of every superclass, looking each one up by name. convert
 * chooses a conversion from the field's generic type, recursing into toBean for nested objects and
 * into itself for list items. A failure on one field is logged and leaves that field unchanged; a
 * failure to construct the top-level object becomes a ReflectException.
 */
package com.jalrarix.decoration.utils;

import com.jalrarix.decoration.jsonparse.JSONObject;

import org.json.JSONArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

/**
 * 按字段名把 JSON 复制进对象（含父类字段）。字符串字段接收数字、布尔值（转为文本）以及对象、数组（JSON 文本）；
 * List 字段按泛型元素类型逐项复制；对象字段递归复制。键不存在、值为 null 或形状不符时保留字段原值（List 字段为空列表）。
 */
public class ReflectUtil {
	private static final String TAG = "ReflectUtil";

	public static <T> T copy(Class<T> cls, JSONObject json) throws ReflectException {
		try {
			return cls.cast(toBean(cls, json));
		} catch (Exception e) {
			throw new ReflectException("copy " + cls.getName(), e);
		}
	}

	/** json 为 jsonparse.JSONObject 或 org.json.JSONObject */
	private static Object toBean(Class<?> cls, Object json) throws Exception {
		// getDeclaredConstructor needs a no-argument constructor of any visibility; a non-static
		// inner class has none, so building one fails here.
		Constructor<?> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object bean = constructor.newInstance();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				Object value = json instanceof JSONObject ? ((JSONObject) json).opt(field.getName())
						: ((org.json.JSONObject) json).opt(field.getName());
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic() || value == null
						|| value == org.json.JSONObject.NULL) {
					continue;
				}
				try {
					Object v = convert(field.getGenericType(), value);
					if (v != null) {
						field.setAccessible(true);
						field.set(bean, v);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, cls.getSimpleName() + "." + field.getName() + ": " + e);
				}
			}
		}
		return bean;
	}

	private static Object convert(Type type, Object value) throws Exception {
		Class<?> cls = rawClass(type);
		if (cls == String.class || cls == CharSequence.class) {
			return value.toString();
		}
		if (cls == Object.class) {
			return value;
		}
		if (cls.isPrimitive() || Number.class.isAssignableFrom(cls) || cls == Boolean.class) {
			return toPrimitive(cls, value);
		}
		if (List.class.isAssignableFrom(cls)) {
			List<Object> list = new ArrayList<Object>();
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				// A raw List, or an element type that rawClass resolves to Object, copies the
				// items as they are.
				Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0]
						: Object.class;
				for (int i = 0; i < array.length(); i++) {
					Object item = array.opt(i);
					list.add(item == null || item == org.json.JSONObject.NULL ? null : convert(itemType, item));
				}
			}
			return list;
		}
		// Nested beans are built only from org.json.JSONObject values. An interface or abstract
		// field type, or any other value shape, gives null, and the field keeps its value.
		if (value instanceof org.json.JSONObject && !cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())) {
			return toBean(cls, value);
		}
		return null;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getRawType());
		}
		if (type instanceof WildcardType) {
			// For List<? extends Item> the element class is Item, the first upper bound; type
			// variables and other types fall back to Object.
			return rawClass(((WildcardType) type).getUpperBounds()[0]);
		}
		return Object.class;
	}

	/** 不能解析时返回 null */
	private static Object toPrimitive(Class<?> cls, Object value) {
		// Each numeric type is taken from a double, so "12.7" into an int field gives 12 and
		// values past the int range clamp to Integer.MAX_VALUE or MIN_VALUE. byte and char fields
		// match no branch and stay unchanged.
		String s = value.toString().trim();
		if (cls == boolean.class || cls == Boolean.class) {
			// A boolean field is true only for JSON true, for "1", or for "true" in any case;
			// other numbers and all other text give false.
			return value instanceof Boolean ? value : "1".equals(s) || "true".equalsIgnoreCase(s);
		}
		double d;
		try {
			d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return null;
		}
		if (cls == int.class || cls == Integer.class) {
			return (int) d;
		} else if (cls == long.class || cls == Long.class) {
			// Long uses the Number's own long value when there is one, so large values avoid the
			// double's 53-bit precision limit.
			return value instanceof Number ? ((Number) value).longValue() : (long) d;
		} else if (cls == float.class || cls == Float.class) {
			return (float) d;
		} else if (cls == short.class || cls == Short.class) {
			return (short) d;
		} else if (cls == double.class || cls == Double.class) {
			return d;
		}
		return null;
	}
}
