/*
 * Serves the same lookups as DBEntityManager, but over the zcommon Entity objects held by the
 * EntityCfg passed to the constructor, not over database rows. queryAllEntity hands back whatever
 * getEntityList returns. The other methods scan that list linearly and stop at the first match.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.cfg.EntityCfg;
import com.jalnorex.zcommon.struct.Entity;

import java.util.ArrayList;
import java.util.List;

public class EntityManager implements EntityManagerConstant {
    private EntityCfg m_EntityCfg;

    public EntityManager(EntityCfg entityCfg){
        m_EntityCfg = entityCfg;
    }

    public List<Entity> queryAllEntity() throws Exception{

        return m_EntityCfg.getEntityList();
    }

    /**
     * Returns null when no entity matches, which makes queryEntityTabName and queryEntityNamec
     * throw NullPointerException for an unknown pair.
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

    public List queryEntityMajorMinor(String ScrWinType) throws Exception {
        List _majorMinor = new ArrayList();
        List<Entity> _entityList = queryAllEntity();
        for (Entity _entity : _entityList) {
            String _scrWinType = _entity.getTabAtt();
            if (_scrWinType.equals(ScrWinType)) {
                _majorMinor.add(_entity.getMajor());
                _majorMinor.add(_entity.getMinor());
                break;
            }
        }

        return _majorMinor;
    }

    /**
     * A null major or minor throws NullPointerException when unboxed for queryEntity(int, int).
     */
    public String queryEntityTabName(Integer major, Integer minor) throws Exception {
        Entity _entityItem = queryEntity(major, minor);

        return _entityItem.getTabAtt();
    }

    public String queryEntityNamec(Integer major, Integer minor) throws Exception {
        Entity _entityItem = queryEntity(major, minor);

        return _entityItem.getNamec();
    }
}
