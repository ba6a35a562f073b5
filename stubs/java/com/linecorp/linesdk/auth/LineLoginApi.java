// Stand-in of the LINE SDK's LineLoginApi (only what the LINE provider uses): the login intent
// opens the stand-in sign-in screen (LineAuthenticationActivity) for the channel and scopes, and
// its result intent is read back into a LineLoginResult.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import java.util.ArrayList;

public final class LineLoginApi {
    private LineLoginApi() {}

    public static Intent getLoginIntent(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes) scopes.add(scope.getCode());
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra(LineAuthenticationActivity.CHANNEL_ID, config.channelId)
                .putStringArrayListExtra(LineAuthenticationActivity.SCOPES, scopes)
                .putExtra(LineAuthenticationActivity.LOCALE, params.uiLocale == null ? "" : params.uiLocale.toLanguageTag());
    }

    /** No data is a cancel (the screen was left); an error extra is an agent error; else the signed-in user. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        String error = data.getStringExtra(LineAuthenticationActivity.ERROR);
        if (error != null) return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null);
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineLoginResult.LineProfile(data.getStringExtra(LineAuthenticationActivity.USER_ID)),
                new LineLoginResult.LineIdToken(data.getStringExtra(LineAuthenticationActivity.ID_TOKEN)));
    }
}
