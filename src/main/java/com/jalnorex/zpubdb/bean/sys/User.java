/*
 * Carries one user's identity, password, flags and login reply data on top of BaseModel, whose
 * success flag, error code and message feed the login text built here. Most members are plain
 * accessors; getMessage is the one with logic, turning BaseModel's outcome into a display string
 * and storing it in the message field. The reg and role lists are filled only through their
 * setters, because the full constructor does not take them.
 */
package com.jalnorex.zpubdb.bean.sys;

import com.jalnorex.zpubdb.bean.base.BaseModel;

import java.util.List;

public class User extends BaseModel {
    private Long id;
    private String no;          //用户编号
    private String name;        //用户名称
    private String psw;         //用户密码
    private String bz;          //标志 0 名字允许密码为空   1 名字不允许密码为空
    private Long userid;        //tab1db=2的、MSG表记录点和兴趣点移动端使用
    private String userno;      //tab1db=2的、MSG表记录点和兴趣点移动端使用
    private String username;    //tab1db=2的、MSG表记录点和兴趣点移动端使用
    private String message;
    private String organ;
    private String dev;
    private List reg;           //用户负责的区域（登录应答），元素为 {id,no,...}，不入库
    private List role;          //用户角色（登录应答），不入库

    /**
     * Overrides BaseModel's id accessors so they use this class's own id field.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public User(Long id, String no, String name, String psw, String bz, Long userid, String userno, String username, String message, String organ, String dev) {
        this.id = id;
        this.no = no;
        this.name = name;
        this.psw = psw;
        this.bz = bz;
        this.userid = userid;
        this.userno = userno;
        this.username = username;
        this.message = message;
        this.organ = organ;
        this.dev = dev;
    }

    public User() {
    }

    /**
     * Defaults to the online wording, so a caller that does not pass the connection state gets the
     * online text on success.
     */
    public String getMessage() {
        return getMessage(true);
    }

    /**
     * On success it writes and returns a text naming the online or offline state; on failure it
     * maps getErrcode: null returns getMsg() and leaves message untouched, errPsw, errNoUser and
     * errImei each get their own text, and any other code gets a generic failure text. For
     * example, isSucess false with code errPsw overwrites message with the wrong-password text, so
     * reading this getter replaces any value from setMessage or the constructor except on the
     * null-code path.
     */
    public String getMessage(boolean online) {
        if (isSucess()) {
            this.message = "登录成功，当前处于" + (online ? "在" : "离") + "线状态";
        } else {
            String code = getErrcode();
            // Null is checked first because code.equals on a null code would throw.
            if (code == null) {
                return getMsg();
            } else if (code.equals("errPsw")) {
                this.message = "密码错误!";
            } else if (code.equals("errNoUser")) {
                this.message = "无此用户!";
            } else if (code.equals("errImei")) {
                this.message = "非当前设备绑定账号!";
            } else {
                this.message = "登录失败!";
            }
        }

        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    /**
     * The field is a raw List; the getter widens it to List<?> so callers read elements only as
     * Object, and setReg and setRole accept any list without element checks.
     */
    public List<?> getReg() {
        return reg;
    }

    public void setReg(List reg) {
        this.reg = reg;
    }

    public List<?> getRole() {
        return role;
    }

    public void setRole(List role) {
        this.role = role;
    }
}
