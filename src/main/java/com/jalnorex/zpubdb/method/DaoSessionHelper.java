/*
 * Indexes a collection of greenDAO AbstractDao objects two ways, by entity class and by table
 * name, so a caller can find the DAO, or the entity class for a table name. addAll fills both
 * maps; the getters return the live maps and the setters replace them.
 */
package com.jalnorex.zpubdb.method;

import com.jalnorex.zpubbas.util.ReflectUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class DaoSessionHelper {

    //存储业务表对应DAO
    private Map<Class<?>, AbstractDao<?, ?>> m_entityToDao;
    //存储表名和DAO
    private Map<String, AbstractDao<?, ?>> m_entityTabNameToDao;

    public DaoSessionHelper(){
        m_entityToDao = new HashMap<>();
        m_entityTabNameToDao = new HashMap<>();
    }

    public void addAll(Collection collection){
        AbstractDao<?, ?> abstractDao;

        for(Iterator i = collection.iterator(); i.hasNext();){
            // Each element must be an AbstractDao or the cast throws; a later DAO with the same
            // table name or class replaces the earlier one.
            abstractDao = (AbstractDao) i.next();
            String tabName = abstractDao.getTablename();
            Class clazz = ReflectUtil.getClazz(abstractDao,0);

            m_entityTabNameToDao.put(tabName,abstractDao);

            m_entityToDao.put(clazz,abstractDao);
        }

    }

    /**
     * Scans the class map and returns the first class met whose DAO table name equals tabname
     * exactly or in upper case, so "user" matches "USER"; it returns null when none matches.
     */
    public Class queryClassDaoWithTabname(String tabname){

        for (Map.Entry<Class<?>, AbstractDao<?, ?>> entry: m_entityToDao.entrySet()) {
            String tabname2 = entry.getValue().getTablename();
            String tabname3 = tabname.toUpperCase();
            if(tabname2.equals(tabname) || tabname2.equals(tabname3)){
                return entry.getKey();
            }
        }
        return null;
    }

    public Map<Class<?>, AbstractDao<?, ?>> getEntityToDao() {
        return m_entityToDao;
    }

    public void setEntityToDao(Map<Class<?>, AbstractDao<?, ?>> m_entityToDao) {
        this.m_entityToDao = m_entityToDao;
    }

    public Map<String, AbstractDao<?, ?>> getEntityTabNameToDao() {
        return m_entityTabNameToDao;
    }

    public void setEntityTabNameToDao(Map<String, AbstractDao<?, ?>> m_entityTabNameToDao) {
        this.m_entityTabNameToDao = m_entityTabNameToDao;
    }
}
