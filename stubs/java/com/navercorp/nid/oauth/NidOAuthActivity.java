// Stand-in of the Naver sign-in screen the Naver login SDK opens: a user id field with Sign in and
// Cancel (views tagged user_id, sign_in, cancel). Sign in with an id signs that user in; an empty
// id is refused (access denied); Cancel and back are the user's cancel.
package com.navercorp.nid.oauth;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.navercorp.nid.NaverIdLoginSDK;

public class NidOAuthActivity extends Activity {
    public static final String CLIENT_ID = "nid.client_id";
    public static final String CLIENT_NAME = "nid.client_name";
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Naver sign-in (stand-in) for " + getIntent().getStringExtra(CLIENT_NAME) + " (" + getIntent().getStringExtra(CLIENT_ID) + ")");
        EditText userId = new EditText(this);
        userId.setTag("user_id");
        userId.setHint("Naver id");
        Button signIn = new Button(this);
        signIn.setTag("sign_in");
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String id = userId.getText().toString();
            if (id.isEmpty()) answer(null, NidOAuthErrorCode.SERVER_ERROR_ACCESS_DENIED, "no user id");
            else answer(id, NidOAuthErrorCode.NONE, null);
        });
        Button cancel = new Button(this);
        cancel.setTag("cancel");
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(null, NidOAuthErrorCode.CLIENT_USER_CANCEL, "user_cancel"));
        layout.addView(title);
        layout.addView(userId);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered) NaverIdLoginSDK.answer(null, NidOAuthErrorCode.CLIENT_USER_CANCEL, "user_cancel");
    }

    private void answer(String userId, NidOAuthErrorCode error, String description) {
        answered = true;
        finish();
        NaverIdLoginSDK.answer(userId, error, description);
    }
}
