/*
 * Shows a ticket code that can be copied to the clipboard, plus a buy button that opens a fixed
 * item page and then closes the dialog. openItemPage picks the link by checking two app packages
 * in order and falls back to an https web page when neither is installed.
 */
package com.elsavia.tjapp.utils.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ActivityStack;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

public class UseTicketDialog extends Dialog implements View.OnClickListener {
    /**
     * Fixed item identifier passed to openItemPage by the buy button.
     */
    private final String itemId = "583523848665";
    private ImageView closeButton;
    private TextView ticketCode, copyButton, buyButton;

    public UseTicketDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_dialog_useticket);
        closeButton = findViewById(R.id.img_close);
        ticketCode = findViewById(R.id.tv_ticketcode);
        copyButton = findViewById(R.id.btn_copy);
        buyButton = findViewById(R.id.btn_gotobuy);
        closeButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }


    /**
     * Null or empty names give false; otherwise the name is looked up through the top activity's
     * PackageManager, and NameNotFoundException means not installed.
     */
    public boolean isAppInstalled(String packagename) {
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            ActivityStack.getTopActivityRef().get().getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public void openItemPage(String itemId) {
        Uri itemUrl;
        // The first installed package decides the URI scheme: its own item link, then the second
        // app's shop link, then the https page with the same item id.
        if (isAppInstalled("com.taobao.taobao")) {
            //淘宝
            itemUrl = Uri.parse("taobao://item.taobao.com/item.htm?id=" + itemId);
        } else if (isAppInstalled("com.tmall.wireless")) {
            // 天猫
            itemUrl = Uri.parse("tmall://page.tm/shop?shopId=149726441");
        } else {
            // 其他
            itemUrl = Uri.parse("https://detail.tmall.com/item.htm?id=" + itemId);
        }
        // Opens the chosen URI through a plain VIEW intent started from the dialog's context.
        Intent mIntent = new Intent("android.intent.action.VIEW", itemUrl);
        getContext().startActivity(mIntent);
    }


    public void setTicketCode(String code) {
        if (ticketCode != null) {
            ticketCode.setText(code);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_close) {
            dismiss();
        } else if (view.getId() == R.id.btn_copy) {

            // Copies whatever the code view currently displays and shows a short success toast;
            // the dialog stays open.
            StringUtil.copyTextClipboard(ticketCode.getText().toString(), getContext());
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.copy_tips_success), Toast.LENGTH_SHORT).show();

        } else if (view.getId() == R.id.btn_gotobuy) {
            openItemPage(itemId);
            dismiss();
        }
    }
}
