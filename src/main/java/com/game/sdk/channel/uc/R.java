package com.game.sdk.channel.uc;

public final class R {

    private R() {
    }
}
