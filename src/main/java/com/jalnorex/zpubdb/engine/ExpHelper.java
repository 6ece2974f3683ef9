/*
 * Implements ExpHelperConstant, adding a test method that takes an expression map.
 */
package com.jalnorex.zpubdb.engine;

import java.util.Map;

public class ExpHelper implements ExpHelperConstant {
    public void test(Map<String,Object> expMap){
    }
}
