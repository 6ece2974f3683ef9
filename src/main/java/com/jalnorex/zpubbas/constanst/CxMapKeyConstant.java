/*
 * Declares a public class that has no fields or methods.
 */
package com.jalnorex.zpubbas.constanst;

public class CxMapKeyConstant {
}
