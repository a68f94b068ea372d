package com.zenbefen.android.factory.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    /**
     * Builds className: through its static methodName when it has one, else through the
     * constructor (and then calls the instance method methodName, returning its result when not
     * null). Null on any failure.
     */
    public static Object invokeByConstructor(String className, Class[] ctorTypes, Object[] ctorArgs,
                                             String methodName, Class[] methodTypes, Object[] methodArgs) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = null;
            if (methodName != null) {
                try {
                    method = clazz.getMethod(methodName, methodTypes);
                } catch (NoSuchMethodException e) {
                    method = null;
                }
            }
            if (method != null && Modifier.isStatic(method.getModifiers())) {
                return method.invoke(null, methodArgs);
            }
            Constructor<?> constructor = clazz.getDeclaredConstructor(ctorTypes);
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(ctorArgs);
            if (method != null) {
                Object result = method.invoke(instance, methodArgs);
                return result != null ? result : instance;
            }
            return instance;
        } catch (Throwable e) {
            LogUtil.e("invokeByConstructor " + className + ": " + e);
            return null;
        }
    }
}
