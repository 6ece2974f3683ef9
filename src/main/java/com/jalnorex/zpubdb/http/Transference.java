/*
 * Percent-encodes a string by replacing each of 19 listed characters with its %XX form and copying
 * every other character unchanged. The constructor fills the lookup map once. transference walks
 * the input and asks matching for each character, and main runs a sample.
 */
package com.jalnorex.zpubdb.http;

import java.util.HashMap;
import java.util.Map;

public class Transference {
    private HashMap<Character, String> m_characterMap = new HashMap<Character, String>();

    /**
     * Only these characters are encoded; apostrophes, letters, digits and non-ASCII characters
     * pass through. Because '%' itself maps to %25, encoding an already encoded string encodes it
     * twice: %20 becomes %2520.
     */
    public Transference() {
        m_characterMap.put(' ', "%20");
        m_characterMap.put('"', "%22");
        m_characterMap.put('#', "%23");
        m_characterMap.put('%', "%25");
        m_characterMap.put('&', "%26");
        m_characterMap.put('(', "%28");
        m_characterMap.put(')', "%29");
        m_characterMap.put('+', "%2B");
        m_characterMap.put(',', "%2C");
        m_characterMap.put('/', "%2F");
        m_characterMap.put(':', "%3A");
        m_characterMap.put(';', "%3B");
        m_characterMap.put('<', "%3C");
        m_characterMap.put('=', "%3D");
        m_characterMap.put('>', "%3E");
        m_characterMap.put('?', "%3F");
        m_characterMap.put('@', "%40");
        m_characterMap.put('\\', "%5C");
        m_characterMap.put('|', "%7C");
    }

    public static void main(String[] args) {
        Transference trans = new Transference();
        // Prints id%20like%20'%252%25': each space becomes %20, each % becomes %25, and the
        // apostrophes stay as they are.
        String transStr = trans.transference("id" + " like '%" + 2 + "%'");
        System.out.println(transStr);
    }

    /**
     * A null oldStr throws NullPointerException at length(), and an empty string returns an empty
     * string.
     */
    public String transference(String oldStr) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0, len = oldStr.length(); i < len; i++) {
            Character con = oldStr.charAt(i);
            sb.append(matching(con));
        }

        return sb.toString();
    }

    /**
     * Scans the map entries one by one and returns the value for the first key that matches.
     * Otherwise it returns the character as a one-letter string.
     */
    public String matching(Character con) {
        for (Map.Entry<Character, String> entry : m_characterMap.entrySet()) {
            if (entry.getKey() == con) {
                return entry.getValue();
            }
        }

        return con.toString();
    }
}
