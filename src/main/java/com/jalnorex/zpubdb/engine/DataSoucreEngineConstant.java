/*
 * Declares what an engine exposes: its database and network method objects, the entity, field and
 * field-value managers, the shared data source and a network-or-database flag. Apart from the
 * flag, only the two method objects have setters; the managers and data source can only be read
 * through this interface.
 */
package com.jalnorex.zpubdb.engine;

import com.jalnorex.zpubdb.http.AreaSvrNetMethodConstant;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubdb.method.AreaSvrDBMethodConstant;

public interface DataSoucreEngineConstant {

    AreaSvrDBMethodConstant getAreaSvrDBMethodConstant();

    void setAreaSvrDBMethodConstant(AreaSvrDBMethodConstant areaSvrDBMethodConstant);

    AreaSvrNetMethodConstant getAreaSvrNetMethodConstant();

    void setAreaSvrNetMethodConstant(AreaSvrNetMethodConstant areaSvrNetMethodConstant);

    EntityManagerConstant getEntityManagerConstant();

    FldManagerConstant getFldManagerConstant();

    FldValuesManagerConstant getFldValuesManagerConstant();

    DBOrNetDataSourcePubConstant getDbOrNetDataSourcePubConstant();

    /**
     * In DataSourceEngine this writes only the engine's field and does not forward the value to
     * the data source.
     */
    void setbNetOrDB(Boolean b);

    Boolean getbNetOrDB();


}
