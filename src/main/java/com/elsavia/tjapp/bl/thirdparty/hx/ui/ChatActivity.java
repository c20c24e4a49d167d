package com.elsavia.tjapp.bl.thirdparty.hx.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.R;

/**
 * The customer-service chat screen the kefu IntentBuilder opens: titled with the conversation's
 * official account (extra "title_name") for the service IM number (extra "im_number"). The chat
 * SDK here holds no conversation, so the screen says the chat cannot be had.
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title_name");
        String imNumber = getIntent().getStringExtra("im_number");
        setTitle(title != null ? title : imNumber);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setId(R.id.tv_content);
        message.setText(R.string.chat_service_unavailable);
        root.addView(message);
        setContentView(root);
    }
}
