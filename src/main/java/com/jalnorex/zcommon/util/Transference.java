/*
 * Escapes a fixed set of URL-special characters (space, quote, #, %, &, parentheses, +, comma, /,
 * :, ;, <, =, >, ?, @, backslash, |) as percent codes and leaves every other character unchanged.
 * A lazily created shared instance is used by HttpUtil.encryptParams.
 */
package com.jalnorex.zcommon.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：将字符串中的特殊字符替换为对应的URL转义编码（如空格转为%20）。
 */
public class Transference {

    private HashMap<Character, String> m_characterMap;

    private static Transference mTransference;

    public static Transference getInstance(){
        // The instance is created on first use and reused by every later call.
        if (mTransference == null){
            mTransference = new Transference();
        }
        return mTransference;
    }

    public Transference() {
        this.m_characterMap = new HashMap<>();
        this.m_characterMap.put(' ', "%20");
        this.m_characterMap.put('"', "%22");
        this.m_characterMap.put('#', "%23");
        // "%" is escaped too, so text that already holds percent codes is escaped again.
        this.m_characterMap.put('%', "%25");
        this.m_characterMap.put('&', "%26");
        this.m_characterMap.put('(', "%28");
        this.m_characterMap.put(')', "%29");
        this.m_characterMap.put('+', "%2B");
        this.m_characterMap.put(',', "%2C");
        this.m_characterMap.put('/', "%2F");
        this.m_characterMap.put(':', "%3A");
        this.m_characterMap.put(';', "%3B");
        this.m_characterMap.put('<', "%3C");
        this.m_characterMap.put('=', "%3D");
        this.m_characterMap.put('>', "%3E");
        this.m_characterMap.put('?', "%3F");
        this.m_characterMap.put('@', "%40");
        this.m_characterMap.put('\\', "%5C");
        this.m_characterMap.put('|', "%7C");
    }

    /**
     * 功能描述：特殊字符转义
     * @param str
     * @return
     */
    public String transference(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        Character c;
        int i = 0;
        // Each character is replaced independently. Example: "id like '%2%'" becomes
        // "id%20like%20'%252%25'".
        for (int len = str.length(); i < len; ++i) {
            c = str.charAt(i);
            stringBuffer.append(matching(c));
        }
        return stringBuffer.toString();
    }

    /**
     * 功能描述：匹配替换
     * @param  key     描述：待转义字符
     * @return String  返回类型
     */
    public String matching(Character key) {
        // Scans every map entry for each character instead of looking the key up, and falls back
        // to the character itself when no entry matches.
        for (Map.Entry<Character, String> entry : m_characterMap.entrySet()) {
            if (entry.getKey() == key) {
                return entry.getValue();
            }
        }
        return key.toString();
    }

    public static void main(String[] args) {

        Transference transference = new Transference();

        String str = "id" + " like '%" + "2" + "%'";
        String a2=transference.transference(str);

        System.out.println(a2);
    }
}
