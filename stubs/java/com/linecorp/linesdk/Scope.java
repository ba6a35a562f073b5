// Stand-in of the LINE SDK's Scope (only what the LINE provider uses): the permissions a login
// asks for, found by their code.
package com.linecorp.linesdk;

public final class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private static final Scope[] ALL = {PROFILE, OPENID_CONNECT, OC_EMAIL};

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The scope whose code is given, or null for a code it does not know. */
    public static Scope findScope(String code) {
        for (Scope scope : ALL) if (scope.code.equals(code)) return scope;
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
