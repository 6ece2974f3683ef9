/*
 * Declares an interface with no members; ExpHelper implements it.
 */
package com.jalnorex.zpubdb.engine;

public interface ExpHelperConstant {
}
