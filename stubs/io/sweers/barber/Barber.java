/*
 * Stand-in for the unserved Barber library: styles a view from its XML attributes through the
 * view class's generated ClassName$$Barbershop.
 */
package io.sweers.barber;

import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Barber {

    public interface IBarbershop<T> {
        void style(T target, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes);
    }

    private static final Map<Class<?>, IBarbershop<Object>> shops = new HashMap<>();

    public static void style(View target, AttributeSet attrs, int[] styleable, int defStyleAttr) {
        style(target, attrs, styleable, defStyleAttr, 0);
    }

    public static void style(View target, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        shopFor(target.getClass()).style(target, attrs, styleable, defStyleAttr, defStyleRes);
    }

    @SuppressWarnings("unchecked")
    private static synchronized IBarbershop<Object> shopFor(Class<?> viewClass) {
        IBarbershop<Object> shop = shops.get(viewClass);
        if (shop == null) {
            try {
                shop = (IBarbershop<Object>) Class.forName(viewClass.getName() + "$$Barbershop").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no Barbershop for " + viewClass.getName(), e);
            }
            shops.put(viewClass, shop);
        }
        return shop;
    }
}
