// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Game settings passed to initSdk under the "gameParams" key: game id and orientation.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) { this.gameId = gameId; }

    public int getGameId() { return gameId; }

    public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }

    public UCOrientation getOrientation() { return orientation; }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", orientation=" + orientation + "}";
    }
}
