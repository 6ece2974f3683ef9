/*
 * Declares the lookups DBEntityManager provides over the module's own Entity type.
 * queryEntityMajorMinor returns a raw List, which in DBEntityManager holds major then minor.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zpubdb.bean.sys.Entity;

import java.util.List;

public interface DBEntityManagerConstant {
    public List<Entity> queryAllEntity() throws Exception;

    public List<Entity> queryGlEntity(int _GLMaj, int _GLMin) throws Exception;

    public Entity queryEntity(int _Major, int _Minor) throws Exception;

    public List queryEntityMajorMinor(String ScrWinType) throws Exception;

    public String queryEntityTabName(Integer major, Integer minor) throws Exception;

    public String queryEntityNamec(Integer major, Integer minor) throws Exception;

}
