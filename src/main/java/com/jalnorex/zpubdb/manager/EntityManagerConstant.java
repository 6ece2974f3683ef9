/*
 * Declares the lookups EntityManager provides over zcommon Entity configuration. They are keyed by
 * the major/minor pair, or by table name in queryEntityMajorMinor.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.struct.Entity;

import java.util.List;

public interface EntityManagerConstant {

    public List<Entity> queryAllEntity() throws Exception;

    public Entity queryEntity(int _Major, int _Minor) throws Exception;

    public List queryEntityMajorMinor(String ScrWinType) throws Exception;

    public String queryEntityTabName(Integer major, Integer minor) throws Exception;

    public String queryEntityNamec(Integer major, Integer minor) throws Exception;
}
