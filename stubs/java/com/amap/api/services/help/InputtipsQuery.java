/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: an input-tips question, a
 * keyword and a city (may be empty).
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String m_Keyword;
    private final String m_City;

    public InputtipsQuery(String keyword, String city) {
        m_Keyword = keyword;
        m_City = city;
    }

    String keyword() {
        return m_Keyword;
    }

    String city() {
        return m_City;
    }
}
