/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package com.jalnorex.zpubbas.listener;

public interface OnBackClickListener
{
    void callback();
}
