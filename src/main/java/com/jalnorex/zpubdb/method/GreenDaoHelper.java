/*
 * Turns Android Cursor rows into Java objects and builds SQL WHERE text from column-to-value maps.
 * queryListForCursor(cursor, clazz) creates one clazz instance per row and fills the declared
 * fields that queryFieldForClazz pairs with the cursor's columns. The one-argument overload turns
 * each row into an IdentityHashMap keyed by column name. Both read from the cursor's current
 * position to its end and close it when done. The where builders join one term per map entry with
 * the given operator, wrap each value in a two-part format, and double its single quotes through
 * quoteValue.
 */
package com.jalnorex.zpubdb.method;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GreenDaoHelper
 */

public class GreenDaoHelper {

    /**
     * Method queryListForCursor
     *
     * @param cursor
     * @param clazz
     * @return List
     * @throws Exception
     */
    @SuppressWarnings("rawtypes")
    public static List queryListForCursor(Cursor cursor, Class<?> clazz) throws Exception {

        // Raw list; each element is a new clazz instance built with its no-argument constructor,
        // which must be reachable or newInstance throws.
        List listResult = new ArrayList();
        while (cursor.moveToNext()) {
            Object ovResult = clazz.newInstance();
            // The map depends only on the cursor's column names and clazz, so it comes out the
            // same for every row.
            Set<Map.Entry<String, Field>> entryFieldList = queryFieldForClazz(cursor, clazz)
                    .entrySet();
            for (Map.Entry<String, Field> fieldName : entryFieldList) {

                // Keys come from the cursor's own column names; getColumnIndex returns -1 only for
                // a name it cannot find, and the check below skips such a column.
                Integer index = cursor.getColumnIndex(fieldName.getKey());
                Field field = fieldName.getValue();
                Class<?> type = field.getType();
                // Only the listed field types are filled; any other type, such as Boolean, short
                // or Short, keeps whatever value the constructor gave it.
                if (index != -1) {
                    if (type == String.class) {
                        field.set(ovResult, cursor.getString(index));
                    } else if (type == Double.class || type == double.class) {
                        field.set(ovResult, cursor.getDouble(index));
                    } else if (type == Integer.class) {
                        field.set(ovResult, cursor.getInt(index));
                    } else if (type == int.class) {
                        field.set(ovResult, cursor.getInt(index));
                    } else if (type == Long.class || type == long.class) {
                        field.set(ovResult, cursor.getLong(index));
                    } else if (type == Float.class) {
                        field.set(ovResult, cursor.getFloat(index));
                    } else if (type == float.class) {
                        field.set(ovResult, cursor.getFloat(index));
                    } else if (type == byte[].class) {
                        field.set(ovResult, cursor.getBlob(index));
                    } else if (type == boolean.class) {
                        // Booleans are stored as integers: 0 gives false, and 1 or any other
                        // non-zero value gives true.
                        field.set(ovResult, cursor.getInt(index) != 0);
                    }
                }
            }
            listResult.add(ovResult);
        }
        // 关闭游标
        cursor.close();

        return listResult;
    }

    /**
     * Maps each cursor column to the declared field of the class with the same name
     * (or upper-case name; field "id" matches column "_id").
     *
     * @param cursor
     * @param clazz
     * @return
     */
    @SuppressWarnings("rawtypes")
    private static HashMap<String, Field> queryFieldForClazz(Cursor cursor, Class<?> clazz) {

        // Column name to field; a column that matches no declared field gets no entry, so the
        // caller leaves it unread.
        HashMap<String, Field> hashMap = new HashMap<String, Field>();

        String[] cursorColumnNames = cursor.getColumnNames();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // Lets field.set in queryListForCursor write private fields as well.
            field.setAccessible(true);
        }
        for (String name : cursorColumnNames) {
            Field tempField = null;
            for (Field field : fields) {
                String fieldName = field.getName();
                String fieldUpperName = fieldName.toUpperCase();
                // The upper-case form was taken before the prefix, so field "id" matches column
                // "_id" exactly and also column "ID". Field "name" matches "name" or "NAME" but
                // not "Name".
                if (fieldName.equals("id")) {
                    fieldName = "_" + fieldName;
                }
                // The first matching field in declared order wins, and the break stops the search
                // there.
                if (name.equals(fieldName) || name.equals(fieldUpperName)) {
                    tempField = field;
                    break;
                }
            }
            if (tempField != null) {
                hashMap.put(name, tempField);
            }
        }
        return hashMap;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List queryListForCursor(Cursor cursor) throws Exception {
        List listResult = new ArrayList();
        while (cursor.moveToNext()) {
            // IdentityHashMap compares keys with ==, not equals, so get with an equal but separate
            // String instance finds nothing; iterating the entries still works.
            IdentityHashMap<String, Object> object = new IdentityHashMap<String, Object>();

            String[] cursorColumnNames = cursor.getColumnNames();
            for (int i = 0; i < cursorColumnNames.length; i++) {
                Integer index = cursor.getColumnIndex(cursorColumnNames[i]);
                int type = cursor.getType(index);

                if (type == Cursor.FIELD_TYPE_STRING) {// STRING
                    object.put(cursorColumnNames[i], cursor.getString(index));
                } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                    object.put(cursorColumnNames[i], cursor.getDouble(index));
                } else if (type == Cursor.FIELD_TYPE_INTEGER) {
                    long lValue = cursor.getLong(index);
                    // Integers are narrowed when they fit: 5 is stored as Integer 5, while
                    // 3000000000 changes under the (int) cast and stays a Long.
                    object.put(cursorColumnNames[i], lValue == (int) lValue ? (Object) (int) lValue : (Object) lValue);
                } else if (type == Cursor.FIELD_TYPE_BLOB) {
                    object.put(cursorColumnNames[i], cursor.getBlob(index));
                } else if (type == Cursor.FIELD_TYPE_NULL) {
                    // SQL NULL becomes an empty string, so a map value for a NULL column is ""
                    // rather than null.
                    object.put(cursorColumnNames[i], "");
                }
            }
            listResult.add(object);
        }
        // 关闭游标
        cursor.close();
        return listResult;

    }

    /**
     * Method createSQLWhereExpressionOld
     *
     * @param mapFieldValues
     * @param operator
     * @param sqlFormat
     * @return String
     */
    public static String createSQLWhereExpressionOld(
            Map<String, Object> mapFieldValues, String operator, String[] sqlFormat) {
        // Builds each term straight from key and value, with no handling of the "column,type" key
        // form that createSQL supports.
        StringBuffer sbExpression = new StringBuffer();
        Iterator<Map.Entry<String, Object>> iEntry = mapFieldValues.entrySet().iterator();
        int n = 0;
        while (iEntry.hasNext()) {
            Map.Entry<String, Object> entry = iEntry.next();
            String sKey = entry.getKey();
            Object oValue = entry.getValue();

            String sTemp = sKey + sqlFormat[0] + quoteValue(oValue) + sqlFormat[1];
            // n counts terms so the operator goes only between them: {a=1, b=2} with AND and {"=
            // '", "'"} gives "a= '1' AND b= '2'", in map iteration order. An empty map gives "".
            if (n == 0) {
                sbExpression.append(sTemp);
            } else {
                sbExpression.append(" " + operator + " " + sTemp);
            }
            n++;
        }

        return sbExpression.toString();
    }

    public static String createSQLWhereExpression(
            Map<String, Object> mapFieldValues, String operator, String[] sqlFormat) {

        StringBuffer sbExpression = new StringBuffer();
        Iterator<Map.Entry<String, Object>> iEntry = mapFieldValues.entrySet().iterator();
        int n = 0;
        while (iEntry.hasNext()) {
            Map.Entry<String, Object> entry = iEntry.next();
            // createSQL builds the term so that keys of the form "column,type" are also handled.
            String sTemp = createSQL(entry, sqlFormat);
            if (n == 0) {
                sbExpression.append(sTemp);
            } else {
                sbExpression.append(" " + operator + " " + sTemp);
            }
            n++;
        }
        return sbExpression.toString();
    }

    private static String createSQL(Map.Entry<String, Object> entry, String[] sqlFormat) {
        String sKey = entry.getKey();
        Object oValue = entry.getValue();
        // key may be "column,type"; type 3 compares the value as a date
        String[] split = sKey.split(",");
        // "day,3" with value x gives "day=to_date('x', 'YYYY-MM-DD')". "day,1" drops the suffix
        // and uses sqlFormat. A key with two commas splits into three parts and is used whole. A
        // non-numeric type throws NumberFormatException.
        if (split.length == 2) {
            int nDateType = Integer.parseInt(split[1]);
            sKey = split[0];
            if (nDateType == 3) {
                return sKey + "=to_date('" + quoteValue(oValue) + "', 'YYYY-MM-DD')";
            } else {
                return sKey + sqlFormat[0] + quoteValue(oValue) + sqlFormat[1];
            }
        } else {
            return sKey + sqlFormat[0] + quoteValue(oValue) + sqlFormat[1];
        }
    }

    private static String quoteValue(Object oValue) {
        // String.valueOf turns null into the text "null", and each single quote is doubled, so
        // it's becomes it''s inside the quoted literal.
        return String.valueOf(oValue).replace("'", "''");
    }

    /**
     * Method createEqualSQLWhereExpression
     *
     * @param mapFieldValues
     * @param operator
     * @return String
     */
    public static String createEqualSQLWhereExpression(
            Map<String, Object> mapFieldValues, String operator) {

        // Gives terms of the form column= 'value'.
        String[] sqlFormat = new String[]{"= '", "'"};
        return createSQLWhereExpression(mapFieldValues, operator, sqlFormat);
    }

    /**
     * Method createLikeSQLWhereExpression
     *
     * @param mapFieldValues
     * @param operator
     * @return String
     */
    public static String createLikeSQLWhereExpression(
            Map<String, Object> mapFieldValues, String operator) {

        // Gives column like '%value%', which matches the value anywhere in the column; any % or _
        // inside the value still act as wildcards.
        String[] sqlFormat = new String[]{" like '%", "%'"};
        return createSQLWhereExpression(mapFieldValues, operator, sqlFormat);
    }
}
