/*
 * A mutable bean with one getter and one setter per field, and no logic or checks. A new instance
 * holds null strings, zero numbers and false flags, so isLogin is false until setIsLogin(true) is
 * called. Every setter stores what it is given, null included.
 */
package com.drateno.sdk.adapter.entity;

/**
 * The player: the game's role data from submitUser and the user center's login data.
 */
public class User {
    private String playerId;
    /**
     * The int fields start at 0, and a value never set cannot be told apart from a real 0, such as
     * level 0 or power 0.
     */
    private int gender;
    private int age;
    private int level;
    private String nickName;
    private String gameServerId;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private int power;
    private String type;
    private String roleCTime;
    private String yid;
    private String opsUid;
    private String opsToken;
    /**
     * Strings start as null; a caller reading them before they are set gets null, not "".
     */
    private String from;
    /**
     * Read by Yodo1OpsUser.isLogin, so it decides whether the SDK sees a player as logged in.
     */
    private boolean isLogin;
    private boolean isNewUser;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public String getOpsToken() {
        return opsToken;
    }

    public void setOpsToken(String opsToken) {
        this.opsToken = opsToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * The boolean getter is isLogin but its setter is setIsLogin; code that fills this class by
     * property name must use these exact names.
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Stores the flag unchanged; it is false on every new User until it is set.
     */
    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }
}
