/*
 * Finds Entity rows through GreenDaoMethod queries and ChildTable menu nodes by walking an
 * in-memory list of ParentTable trees. When nothing matches, each lookup returns a newly
 * constructed empty object instead of null. The two Entity lookups also return an empty object
 * when more than one row matches. Exceptions from the queries, and from comparisons on null
 * fields, are not caught here and reach the caller.
 */
package com.jalnorex.zpubattributes.utils;

import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubdb.model.ChildTable;
import com.jalnorex.zpubdb.model.ParentTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityUtil {
    /**
     * Queries by equality on both major and minor. A row is returned only if exactly one matches,
     * so zero rows or duplicates both give a new Entity().
     */
    public static Entity getCurEntity(int major, int minor) throws Exception {
        Entity entity = new Entity();
        Map<String, Object> mapqury = new HashMap<>();
        mapqury.put("major", major);
        mapqury.put("minor", minor);
        List<Entity> listEntity = GreenDaoMethod.getInstance().queryForFieldValues(Entity.class, mapqury);
        if (listEntity.size() == 1) {
            entity = listEntity.get(0);
        }
        return entity;
    }
    /**
     * Uses the same exactly-one rule as the major and minor lookup, keyed on the namee column.
     */
    public static Entity getCurEntity(String namee) throws Exception {
        Entity entity = new Entity();
        Map<String, Object> mapqury = new HashMap<>();
        mapqury.put("namee", namee);
        List<Entity> listEntity = GreenDaoMethod.getInstance().queryForFieldValues(Entity.class, mapqury);
        if (listEntity.size() == 1) {
            entity = listEntity.get(0);
        }
        return entity;
    }
    /**
     * Searches two levels, the children of each ParentTable in list order. The first child whose
     * major and minor both equal the item's is returned, so on duplicates the earlier parent wins.
     */
    public static ChildTable getCurMenuInfo(AttributeItemInfo item, List<ParentTable> listinfo) throws Exception {
        ChildTable sonMenuItem = new ChildTable();
        for (int i = 0; i < listinfo.size(); i++) {
            ParentTable fnode = listinfo.get(i);
            List<ChildTable> sonList = fnode.getChildTableList();
            for (int j = 0; j < sonList.size(); j++) {
                ChildTable snode = sonList.get(j);
                if (snode.getMajor() == item.getMajor() && snode.getMinor() == item.getMinor()) {
                    return snode;

                }
            }
        }

        return sonMenuItem;


    }
    /**
     * Matches children by namec. A child whose namec is null throws a NullPointerException that
     * propagates to the caller.
     */
    public static ChildTable getCurMenuInfo(String namec, List<ParentTable> listinfo) throws Exception {
        ChildTable sonMenuItem = new ChildTable();
        for (int i = 0; i < listinfo.size(); i++) {
            ParentTable fnode = listinfo.get(i);
            List<ChildTable> sonList = fnode.getChildTableList();
            for (int j = 0; j < sonList.size(); j++) {
                ChildTable snode = sonList.get(j);
                if (snode.getNamec().equals(namec)) {
                    return snode;

                }
            }
        }

        return sonMenuItem;


    }

    /**
     * Searches three levels. A child that has children of its own is never compared itself; only
     * its children are. For example, a child with major 1 and minor 2 that has sub-items cannot be
     * returned for (1, 2), and only leaf children are matched directly.
     */
    public static ChildTable getCurMenuInfo(int major, int minor, List<ParentTable> listinfo) throws Exception {
        ChildTable sonMenuItem = new ChildTable();
        for (int i = 0; i < listinfo.size(); i++) {
            ParentTable fnode = listinfo.get(i);
            List<ChildTable> sonList = fnode.getChildTableList();
            for (int j = 0; j < sonList.size(); j++) {
                ChildTable snode = sonList.get(j);
                List<ChildTable> fsonList = snode.getChildTableList();
                if (fsonList.size() > 0) {
                    for (int k = 0; k < fsonList.size(); k++) {
                        ChildTable fsnode = fsonList.get(k);
                        if (fsnode.getMajor() == major && fsnode.getMinor() == minor) {
                            return fsnode;
                        }
                    }

                } else {
                    snode = sonList.get(j);
                    if (snode.getMajor() == major && snode.getMinor() == minor) {
                        return snode;

                    }
                }

            }
        }

        return sonMenuItem;


    }


}
