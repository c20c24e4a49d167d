// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): UmengSplashMessageActivity.
// No in-app splash message is ever shown here: after onCustomPretreatment it opens the main
// activity set through InAppMessageManager.setMainActivityPath and closes.
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onCustomPretreatment()) {
            return;
        }
        String path = InAppMessageManager.getInstance(this).getMainActivityPath();
        if (path != null && !isFinishing()) {
            try {
                startActivity(new Intent(this, Class.forName(path)));
            } catch (ClassNotFoundException ignored) {
            }
        }
        finish();
    }

    /** Return true when the subclass has taken over navigation itself. */
    public boolean onCustomPretreatment() {
        return false;
    }
}
