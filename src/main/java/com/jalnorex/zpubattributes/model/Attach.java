/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.jalnorex.zpubattributes.model;

import java.io.Serializable;

public class Attach implements Serializable{
}
