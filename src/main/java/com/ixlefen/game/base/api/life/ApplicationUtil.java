/*
 * Process-wide holder for the Application and the time it was created, fed from the app's
 * attachBaseContext and onCreate hooks. For official channel builds, attachBaseContext defers
 * content provider setup through YWHookUtil. Until onAppCreate runs, getApplication returns null
 * and getGameStartTime returns 0.
 */
package com.ixlefen.game.base.api.life;

import android.app.Application;
import android.content.Context;

import com.ixlefen.game.base.api.utils.YWHookUtil;
import com.ixlefen.game.tools.ChannelSDKUtils;
import com.ixlefen.game.tools.LogUtil;

public class ApplicationUtil {

    private static ApplicationUtil instance;
    private Application application;
    private long gameStartTime;


    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized ApplicationUtil getInstance() {
        if (instance == null) {
            instance = new ApplicationUtil();
        }
        return instance;
    }

    /**
     * Replaces the shared instance for later getInstance calls; passing null makes the next
     * getInstance create a fresh one.
     */
    public static void setInstance(ApplicationUtil instance) {
        ApplicationUtil.instance = instance;
    }

    public void attachBaseContext(Context base) {
        LogUtil.e("ApplicationUtil",  "YWCommonApplication attachBaseContext");
        try {
            if (ChannelSDKUtils.isOfficial(base)) {
                YWHookUtil.lazyInitContentProvider();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppCreate(Application application) {
        LogUtil.e("ApplicationUtil",  "YWCommonApplication Application");
        setApplication(application);
        setGameStartTime(System.currentTimeMillis());
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }
}
