package com.fenvozo.gamingservices;

public final class R {
    private R() {
    }
}
