/*
 * Pass-through activity. On creation it reports an analytics event, launches NewStoreCardActivity
 * with a fixed shop page URL and extras, and then finishes itself.
 */
package com.elsavia.tjapp.adt;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import app.callback3.OperationResult;

public class AdtActivity extends BaseActivity {

    @Override
    public void onOperationResult(int requestType, OperationResult result, int timeCost) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        gotoCardStorePage();
    }

    private void prefetchCardData() {
        final HashMap<String, String> processParam = new HashMap<>();
        // Reports an event through IDataUtils with an empty parameter map; this runs before the
        // launch Intent is built.
        IDataUtils.reportEventInModule("", "", processParam);
    }

    private void gotoCardStorePage() {
        prefetchCardData();
        Intent intent = new Intent(this, NewStoreCardActivity.class);
        // Extras on the launch Intent: the page URL, a localized title and a share flag set to
        // true; the remaining keys carry empty strings.
        intent.putExtra("intent_type_webview_type", "");
        intent.putExtra("weburl", "https://m.shop.example/Associator/products_Android.html");
        intent.putExtra("title", ResourceUtils.getString(R.string.card_buy_shop));
        intent.putExtra("content", "");
        intent.putExtra("share", true);
        intent.putExtra("from", "");
        startActivity(intent);
        // Finishing right after startActivity takes this activity off the back stack, so Back
        // skips it instead of opening the store page again.
        finish();
    }
}
