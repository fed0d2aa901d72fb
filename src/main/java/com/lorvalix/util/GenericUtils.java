/*
 * Finds at run time the class that a subclass fixes as its superclass's first type argument, such
 * as Org for a class extending Base<Org>.
 */
package com.lorvalix.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtils {

	/**
	 * 取得类的泛型父类的第一个类型参数,没有时返回 Object.class
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<T> getGenericClass(Class<?> clazz) {
		Type type = clazz.getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type[] params = ((ParameterizedType) type).getActualTypeArguments();
			// A type variable, or a generic argument like List<String>, is not a Class and falls
			// through to Object.
			if (params.length > 0 && params[0] instanceof Class) {
				return (Class<T>) params[0];
			}
		}
		return (Class<T>) Object.class;
	}
}
