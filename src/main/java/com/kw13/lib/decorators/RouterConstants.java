/*
 * Dispatches route configuration to a class's static configFor method. Classes not in the id map
 * are handled through reflection, and the Method found is cached per class so getMethod runs once
 * for each class. Classes in the id map skip reflection and return false.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;

import com.eyeem.router.AbstractRouter;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class RouterConstants {

    private static final HashMap<Class, Integer> classIds = new HashMap<>();

    /**
     * Both maps are static, so cached methods last for the whole process and are shared by all
     * callers.
     */
    private static final HashMap<Class, Method> configMethods = new HashMap<>();

    /**
     * 调用clazz的静态configFor方法处理路由参数
     *
     * @param clazz   xxx.class
     * @param context RouteContext
     * @param args    发送的参数对象
     * @param params  被修改的routerParams
     * @return clazz.configFor的结果；反射调用失败时为true，已登记编号的类为false
     */
    public static boolean configFor(Class clazz, AbstractRouter<Bundle, Bundle>.RouteContext context, Object args,
            Bundle params) {
        if (!classIds.containsKey(clazz)) {
            return invokeConfigFor(clazz, context, args, params);
        } else {
            Integer classId = classIds.get(clazz);
            switch (classId) {
                // 已登记编号的类暂无对应配置
            }
        }
        return false;
    }

    private static boolean invokeConfigFor(Class clazz, AbstractRouter<Bundle, Bundle>.RouteContext context, Object args,
            Bundle params) {
        try {
            Method configMethod = configMethods.get(clazz);
            if (configMethod == null) {
                // The signature must match the static configFor(RouteContext, Object, Bundle)
                // declared by classes such as ContactCustomerServiceDecorator. A class without it
                // throws here, and the catch handles that.
                configMethod = clazz.getMethod("configFor", AbstractRouter.RouteContext.class, Object.class, Bundle.class);
                configMethods.put(clazz, configMethod);
            }
            // The receiver is null because the method is static; a result that is not a Boolean
            // fails the cast and also lands in the catch.
            return (Boolean) configMethod.invoke(null, context, args, params);
        } catch (Throwable throwable) {
            return true;
        }
    }
}
