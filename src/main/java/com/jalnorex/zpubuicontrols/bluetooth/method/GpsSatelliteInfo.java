/*
 * Holds one satellite's number, elevation, azimuth, signal strength and use flag, with plain
 * getters and setters.
 */
package com.jalnorex.zpubuicontrols.bluetooth.method;

/**
 * Gps Satellite information
 */
public class GpsSatelliteInfo {

    //Satellite number
    Integer prn;
    //Satellite elevation
    Integer elevation;
    // Satellite azimuth
    Short azimuth;
    //Satellite signal strength
    Integer snrL1;
    //Do you use this satellite
    boolean bUsed;

    /**
     * The boxed fields read as null until set, while bUsed starts false. The fields have package
     * access, so classes in the same package can also set them without these setters.
     */
    public Integer getElevation() { return elevation; }

    public void setElevation(Integer elevation) {
        this.elevation = elevation;
    }

    public Integer getPrn() {
        return prn;
    }

    public void setPrn(Integer prn) {
        this.prn = prn;
    }

    public Integer getSnrL1() {
        return snrL1;
    }

    public void setSnrL1(Integer snrL1) { this.snrL1 = snrL1; }

    public boolean isbUsed() { return bUsed; }

    public void setbUsed(boolean bUsed) { this.bUsed = bUsed; }

    public Short getAzimuth() { return azimuth; }

    public void setAzimuth(Short azimuth) {
        this.azimuth = azimuth;
    }
}
