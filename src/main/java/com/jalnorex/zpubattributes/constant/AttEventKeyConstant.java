/*
 * Holds integer event keys for attached-equipment queries and attribute state changes, plus the
 * message key under which field info is passed.
 */
package com.jalnorex.zpubattributes.constant;

public class AttEventKeyConstant {
    public final static int EVENT_KEY_ATTATCH = 2048;//2048 附属设备查询
    public final static int EVENT_KEY_ATTSTATE_ADD = 2001;
    public final static int EVENT_KEY_ATTSTATE_DEL = 2002;
    public final static int EVENT_KEY_ATTSTATE_MODIFY_MID = 2003;

    public final static String EVENT_MESSAGE_KEY_FLDINFO = "Flds"; //map<key = tabname,value = List<fld>>
}
