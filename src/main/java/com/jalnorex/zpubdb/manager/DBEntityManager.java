/*
 * Looks up entity metadata rows of the module's own Entity type, read through the GreenDaoMethod
 * singleton. Every lookup calls queryAllEntity, which reloads all rows with queryForAll, and then
 * filters that list linearly, so nothing is cached between calls. queryAllEntityOld instead builds
 * Entity objects from the zcommon EntityCfg. Only the one-argument constructor sets that config;
 * after the no-argument constructor, queryAllEntityOld meets a null m_EntityCfg and throws
 * NullPointerException.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.cfg.EntityCfg;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubdb.method.GreenDaoMethodConstant;

import java.util.ArrayList;
import java.util.List;

public class DBEntityManager implements DBEntityManagerConstant {
    private EntityCfg m_EntityCfg;
    private GreenDaoMethodConstant m_greenDaoMethodConstant;

    public DBEntityManager(){
        m_greenDaoMethodConstant = GreenDaoMethod.getInstance();
    }

    public DBEntityManager(EntityCfg entityCfg){
        m_EntityCfg = entityCfg;
        m_greenDaoMethodConstant = GreenDaoMethod.getInstance();
    }
    public List<Entity> queryAllEntity() throws Exception{
        return m_greenDaoMethodConstant.queryForAll(Entity.class);
    }

    /**
     * Returns the first row whose major and minor both match, or null when none does. Later rows
     * with the same pair are never reached.
     */
    public Entity queryEntity(int _Major, int _Minor) throws Exception {
        List<Entity> _entityList = queryAllEntity();
        for (int i = 0, len = _entityList.size(); i < len; i++) {
            Entity _entityItem = _entityList.get(i);
            int _major = _entityItem.getMajor();
            int _minor = _entityItem.getMinor();

            if (_major == _Major && _minor == _Minor) {
                return _entityItem;
            }
        }

        return null;
    }

    /**
     * Returns a raw two-element list, major then minor, for the first entity whose tabatt equals
     * ScrWinType. If none matches, it returns an empty list. A null tabatt on any row reached
     * before the match throws NullPointerException.
     */
    public List queryEntityMajorMinor(String ScrWinType) throws Exception {
        List _majorMinor = new ArrayList();
        List<Entity> _entityList = queryAllEntity();
        for (Entity _entity : _entityList) {
            String _scrWinType = _entity.getTabatt();
            if (_scrWinType.equals(ScrWinType)) {
                _majorMinor.add(_entity.getMajor());
                _majorMinor.add(_entity.getMinor());
                break;
            }
        }

        return _majorMinor;
    }

    /**
     * Uses queryEntity's result without a null check, so an unknown major/minor pair throws
     * NullPointerException. So does a null major or minor, when it is unboxed to int; the same
     * holds for queryEntityNamec.
     */
    public String queryEntityTabName(Integer major, Integer minor) throws Exception {
        Entity _entityItem = queryEntity(major, minor);

        return _entityItem.getTabatt();
    }

    public String queryEntityNamec(Integer major, Integer minor) throws Exception {
        Entity _entityItem = queryEntity(major, minor);

        return _entityItem.getNamec();
    }

    /*
     * 将zcommon中的要素配置转换为本模块的Entity
     * */
    public List<Entity> queryAllEntityOld() throws Exception {
        // Copies id (cast to long), major, minor, the three names, tabatt and tabgrp. Every other
        // property keeps whatever new Entity() gives it, so glmaj and glmin are not filled here.
        List<Entity> m_entityList = new ArrayList<>();
        List<com.jalnorex.zcommon.struct.Entity> _entityList =  m_EntityCfg.getEntityList();
        for(int i = 0;i<_entityList.size();i++) {
            Entity _gnEntity = new Entity();
            com.jalnorex.zcommon.struct.Entity _pdaEntity = _entityList.get(i);
            _gnEntity.setId((long)_pdaEntity.getId());
            _gnEntity.setMajor(_pdaEntity.getMajor());
            _gnEntity.setMinor(_pdaEntity.getMinor());
            _gnEntity.setName(_pdaEntity.getName());
            _gnEntity.setNamec(_pdaEntity.getNamec());
            _gnEntity.setNamee(_pdaEntity.getNamee());
            _gnEntity.setTabatt(_pdaEntity.getTabAtt());
            _gnEntity.setTabgrp(_pdaEntity.getTabGrp());

            m_entityList.add(_gnEntity);
        }
        return m_entityList;
    }

    /**
     * Unlike queryEntity, collects every row whose glmaj and glmin both match, and returns an
     * empty list when none do.
     */
    public List<Entity> queryGlEntity(int _GLMaj, int _GLMin) throws Exception {
        List<Entity> _gList = new ArrayList<>();

        List<Entity> _entityList = queryAllEntity();
        for (int i = 0, len = _entityList.size(); i < len; i++) {
            Entity _entityItem = _entityList.get(i);
            int _major = _entityItem.getGlmaj();
            int _minor = _entityItem.getGlmin();

            if (_major == _GLMaj && _minor == _GLMin) {
                _gList.add(_entityItem);
            }
        }

        return _gList;
    }
}
