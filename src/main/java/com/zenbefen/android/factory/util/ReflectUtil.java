/*
 * Creates an object by reflection from a class name, preferring a public static factory method
 * over the declared constructor, and returns null instead of throwing.
 */
package com.zenbefen.android.factory.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    /**
     * Builds className through its static methodName when it has one, else through the
     * constructor. Null on any failure.
     */
    public static Object invokeByConstructor(String className, Class[] ctorTypes, Object[] ctorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> clazz = Class.forName(className);
            try {
                // getMethod finds public methods, including inherited ones; a non-static match is
                // ignored and falls through to the constructor.
                Method method = clazz.getMethod(methodName, methodTypes);
                if (Modifier.isStatic(method.getModifiers())) {
                    return method.invoke(null, methodArgs);
                }
            } catch (NoSuchMethodException e) {
                LogUtil.d(className + " has no " + methodName);
            }
            // setAccessible lets even a private constructor be used; any Throwable from either
            // path, including one thrown by the invoked code, ends in null.
            Constructor<?> constructor = clazz.getDeclaredConstructor(ctorTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(ctorArgs);
        } catch (Throwable e) {
            LogUtil.e("invokeByConstructor " + className + ": " + e);
            return null;
        }
    }
}
