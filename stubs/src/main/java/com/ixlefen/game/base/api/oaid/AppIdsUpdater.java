// Stand-in for the OAID device-id service's callback, which is not available here.
package com.ixlefen.game.base.api.oaid;

public interface AppIdsUpdater {
    void onIdsValid(String oaid);
}
