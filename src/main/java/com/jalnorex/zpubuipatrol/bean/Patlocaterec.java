package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检轨迹记录（7/6），geom 为 "x,y;x,y;..."
 */
public class Patlocaterec {
    private String geom;
    private List<Dot> m_dots;

    public String getGeom() {
        return geom;
    }

    public void setGeom(String geom) {
        this.geom = geom;
    }

    /**
     * 把 geom 解析为点列，";" 分隔各点，点内 "," 分隔 x、y；空 geom 得到空列表
     */
    public List<Dot> getGeoms() {
        if (ValueUtil.isListEmpty(m_dots)) {
            m_dots = new ArrayList<>();
            if (ValueUtil.isEmpty(geom)) {
                return m_dots;
            }
            for (String pnt : geom.split(";")) {
                String[] xy = pnt.split(",");
                if (xy.length < 2) {
                    continue;
                }
                Dot dot = new Dot();
                dot.setX(Double.valueOf(xy[0].trim()));
                dot.setY(Double.valueOf(xy[1].trim()));
                m_dots.add(dot);
            }
        }
        return m_dots;
    }
}
