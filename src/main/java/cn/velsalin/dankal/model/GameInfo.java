/*
 * Holds the game id that Lequ.initSdk checks; plain accessors only.
 */
package cn.velsalin.dankal.model;

public class GameInfo {
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
