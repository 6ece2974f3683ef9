package com.jalnorex.zpubbas.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 取对象所属类（或其最近的泛型父类）的第 index 个泛型参数类型，
     * 如 EntityDao extends AbstractDao&lt;Entity, Long&gt; 取0得 Entity.class
     */
    public static Class getClazz(Object obj, int index) {
        Class<?> clazz = obj.getClass();
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < 0 || index >= args.length) {
                    return null;
                }
                Type arg = args[index];
                if (arg instanceof Class) {
                    return (Class) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) arg).getRawType();
                }
                return null;
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * 按字段名取对象的字段值（含父类中声明的字段），没有该字段时返回null
     */
    public static Object getValueByFieldName(Object obj, String fieldName) {
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
