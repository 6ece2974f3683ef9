/*
 * Marks the boolean field that TreeHelper reads with getBoolean to set a node's clickable flag.
 */
package com.jalnorex.zpubuicontrols.tree.listviewtree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeIsClick {
}
