/*
 * Read-only holder of mobile and password. With no setters or constructor, its fields can only be
 * filled by reflection, such as JSON parsing.
 */
package cn.bellaro.cysh.bean;

/**
 * 页面登录后传来的用户信息
 */
public class UserInfo {
    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
