/*
 * Keeps, in one shared instance, an open or closed flag for each patrol task id, keyed by the id
 * string. getInstance creates the instance on the first call, and the fragment passed then is
 * kept; fragments passed on later calls are ignored. updatePatrolState clears every known flag
 * before setting the given one, so at most one id is true afterwards. updatePatrolOpen reads that
 * flag back.
 */
package com.jalnorex.zpubuipatrol.method;

import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PatrolMapTaskMethod {
    private static PatrolMapTaskMethod m_Instance;
    private FunctionFragment m_fragment;
    private HashMap<String, Boolean> m_hashMap = new HashMap<>();

    public static PatrolMapTaskMethod getInstance(FunctionFragment fragment) {
        if (m_Instance == null) {
            m_Instance = new PatrolMapTaskMethod(fragment);
        }
        return m_Instance;
    }

    public PatrolMapTaskMethod(FunctionFragment fragment) {
        m_fragment = fragment;
    }

    /**
     * Returns the same instance without changing anything.
     */
    public PatrolMapTaskMethod put() {
        return this;
    }


    /**
     * 判断是否有巡检处在开启状态
     *
     * @return
     */
    public boolean updatePatrolOpen(String pstId) {
        boolean isOpen = false;
        try {
            Set<Map.Entry<String, Boolean>> entrySet = m_hashMap.entrySet();
            for (Map.Entry<String, Boolean> entry : entrySet) {
                String key = entry.getKey();
                // Unboxing a null value, which updatePatrolState(id, null) can store, throws. The
                // catch then returns false.
                boolean value = entry.getValue();
                if (key.equals(pstId) && value) {
                    isOpen = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }


    /**
     * 更新地图上方任务打开关闭的状态
     *
     * @param open
     */
    public void updatePatrolState(String pstId, Boolean open) {
        try {
            Set<String> set = m_hashMap.keySet();
            for (String str : set) {
                // Replacing values of existing keys is not a structural change to a HashMap, so
                // this loop does not throw ConcurrentModificationException.
                m_hashMap.put(str, false);
            }
            m_hashMap.put(pstId, open);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The live map is returned, so a caller's changes alter the state the other methods see.
     */
    public HashMap<String, Boolean> getHashMap() {
        return m_hashMap;
    }

}
