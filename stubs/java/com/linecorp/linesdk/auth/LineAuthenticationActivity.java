// Stand-in of the LINE sign-in screen the LINE SDK opens: a user id field with Sign in and Cancel
// (views tagged user_id, sign_in, cancel). Sign in answers RESULT_OK with the user id and an id
// token made from the channel and that id (an empty id is an error answer); Cancel and back
// answer RESULT_CANCELED without data.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LineAuthenticationActivity extends Activity {
    static final String CHANNEL_ID = "line.channel_id";
    static final String SCOPES = "line.scopes";
    static final String LOCALE = "line.locale";
    static final String USER_ID = "line.user_id";
    static final String ID_TOKEN = "line.id_token";
    static final String ERROR = "line.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra(CHANNEL_ID);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("LINE sign-in (stand-in) for channel " + channelId + ", scopes " + getIntent().getStringArrayListExtra(SCOPES));
        EditText userId = new EditText(this);
        userId.setTag("user_id");
        userId.setHint("LINE user id");
        Button signIn = new Button(this);
        signIn.setTag("sign_in");
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String id = userId.getText().toString();
            Intent data = new Intent();
            if (id.isEmpty()) {
                data.putExtra(ERROR, "no user id");
            } else {
                String claims = "{\"iss\":\"line-stand-in\",\"aud\":\"" + channelId + "\",\"sub\":\"" + id + "\"}";
                data.putExtra(USER_ID, id).putExtra(ID_TOKEN,
                        "stand-in." + Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".unsigned");
            }
            setResult(RESULT_OK, data);
            finish();
        });
        Button cancel = new Button(this);
        cancel.setTag("cancel");
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(title);
        layout.addView(userId);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }
}
