/*
 * Callback fired on exit; UnityGameActivity notifies the game, then finishes.
 */
package com.seldenix.base.listener;

public interface ExitListener {
    void onExit();
}
