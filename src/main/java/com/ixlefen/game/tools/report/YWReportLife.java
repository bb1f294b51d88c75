package com.ixlefen.game.tools.report;

/**
 * Holds the release flag for reports of the app's life.
 */
public class YWReportLife {
    private static final YWReportLife instance = new YWReportLife();
    private boolean isRelease;

    public static YWReportLife getInstance() {
        return instance;
    }

    public void init(boolean isRelease) {
        this.isRelease = isRelease;
    }
}
