/*
 * Mutable record of one tile's level, row, column and float X/Y position. The constructor and
 * clear() put the same sentinel values, -1 in level, row and column and -9999 in X and Y, so an
 * object can be reset to its starting state after use.
 */
package com.jalnorex.zmap.mapapi.struct;

import java.io.Serializable;

public class TileInfo implements Serializable {

    /**
     * TileInfo
     */
    private static final long serialVersionUID = 7118830062310156340L;

    /**
     *TIle级别
     */
    private int m_iLevel;
    /*
     * Tile行
     */
    private int m_iRow;
    /*
     * Tile列
     */
    private int m_iCol;
    /*
     * Tile坐标X
     */
    private float m_fX;
    /*
     * Tile坐标y
     */
    private float m_fY;

    public TileInfo() {
        m_iLevel = -1;
        m_iRow = -1;
        m_iCol = -1;
        m_fX = -9999;
        m_fY = -9999;
    }

    /**
     * Repeats the constructor's values field for field; if one set changes the other must too, or
     * a cleared tile will differ from a new one.
     */
    public void clear() {
        m_iLevel = -1;
        m_iRow = -1;
        m_iCol = -1;
        m_fX = -9999;
        m_fY = -9999;
    }

    public int getLevel() {
        return m_iLevel;
    }

    public void setLevel(int _iLevel) {
        m_iLevel = _iLevel;
    }

    public int getRow() {
        return m_iRow;
    }

    public void setRow(int _iRow) {
        m_iRow = _iRow;
    }

    public int getCol() {
        return m_iCol;
    }

    public void setCol(int _iCol) {
        m_iCol = _iCol;
    }

    public float getX() {
        return m_fX;
    }

    public void setX(float _fX) {
        m_fX = _fX;
    }

    public float getY() {
        return m_fY;
    }

    public void setY(float _fY) {
        m_fY = _fY;
    }

}
