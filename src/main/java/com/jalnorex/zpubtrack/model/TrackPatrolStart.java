/*
 * Holds the inputs for starting a patrol: a map view, a plan ID, the isAgain flag, a location
 * object and a map of named message values. Each is read and written through its own getter and
 * setter, with no checks and no defaults beyond null and false.
 */
package com.jalnorex.zpubtrack.model;

import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubdb.bean.base.BaseModel;

import java.io.Serializable;
import java.util.Map;

/**
 * 功能描述：巡检模型
 */
public class TrackPatrolStart extends BaseModel implements Serializable {
    private MapView mapView;
    private String planID;
    /**
     * Exposed as isAgain() and setAgain(); it starts false, and nothing in this class sets it.
     */
    private boolean isAgain;
    private MyLocation m_myLocation;
    private Map<String, Object> m_Messages;

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public boolean isAgain() {
        return isAgain;
    }

    public void setAgain(boolean again) {
        isAgain = again;
    }

    public MyLocation getMyLocation() {
        return m_myLocation;
    }

    public void setMyLocation(MyLocation m_myLocation) {
        this.m_myLocation = m_myLocation;
    }

    public Map<String, Object> getMessages() {
        return m_Messages;
    }

    public void setMessages(Map<String, Object> m_Messages) {
        this.m_Messages = m_Messages;
    }

    public static void main(String[] args) {

    }

}
