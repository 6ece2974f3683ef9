/*
 * Drawing actions: draw, redraw, erase, and saving the image for a field.
 */
package com.jalnorex.zpubattributes.inter;

import com.jalnorex.zpubdb.bean.sys.Fld;

public interface IHandDrawInterface {
    void draw();
    void redraw();
    void earasing();
    void saveImage(Fld fld);
}
