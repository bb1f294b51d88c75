/*
 * YWChannelProvider fills the user fields from the union login response and resets them to empty
 * strings in its logout callback. It reads channelUserId into pay parameters, and openId and token
 * for account deletion.
 */
package com.ixlefen.game.base.api.user;

/**
 * Process-wide game state: the game and channel ids set by init, the current tracer ids, and the
 * user that the union server logged in (empty until then and after logout).
 */
public class GameData {
    /**
     * Created eagerly, so get() needs no locking and returns this one object.
     */
    private static final GameData instance = new GameData();

    private int gameId;
    private int channelId;
    private int subChannelId;
    /**
     * These start as empty strings rather than null, so reads before the first setter return "".
     */
    private String galileoTracerId = "";
    private String galileoSpanId = "";
    private String openId = "";
    private String token = "";
    private String channelUserId = "";

    public static GameData get() {
        return instance;
    }

    /**
     * Both ids are stored in one call; subChannelId stays 0 until setSubChannelId is called.
     */
    public void setGameId(int gameId, int channelId) {
        this.gameId = gameId;
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(int subChannelId) {
        this.subChannelId = subChannelId;
    }

    public void setGalileoTracerIdAndSpanId(String tracerId, String spanId) {
        this.galileoTracerId = tracerId;
        this.galileoSpanId = spanId;
    }

    public String getGalileoTracerId() {
        return galileoTracerId;
    }

    public String getGalileoSpanId() {
        return galileoSpanId;
    }

    /**
     * Logout passes three empty strings here; login passes the response's optString values, which
     * are "" for absent fields.
     */
    public void setUser(String openId, String token, String channelUserId) {
        this.openId = openId;
        this.token = token;
        this.channelUserId = channelUserId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelUserId() {
        return channelUserId;
    }
}
