/*
 * Shows a two-button prompt for importing contacts, and opening it at once records the
 * "inputed_contact" setting. Confirming imports immediately when READ_CONTACTS is granted, and
 * otherwise requests it; refusing closes the screen and Back is ignored. An import saves the
 * formatted display names, sets "input_contact" and closes the screen only when at least one name
 * was read.
 */
package com.elsavia.tjapp.bl.hot.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.View;

import com.elsavia.tjapp.BaseActivity;
import com.elsavia.tjapp.R;
import app.databinding.DialogButtonsBinding;
import app.callback3.OperationResult;
import com.elsavia.tjapp.utils.ContactStore;
import com.elsavia.tjapp.utils.text.StringUtils;
import com.elsavia.tjapp.utils.NameUtils;
import com.elsavia.tjapp.utils.setting.SettingManager;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotWordsDescActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = HotWordsDescActivity.class.getSimpleName();
    private final int requestCode = 100;
    private DialogButtonsBinding binding;
    private List<String> contacts = null;
    private long duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener is attached.
        binding = (DialogButtonsBinding) DataBindingUtil.setContentView(this, R.layout.activity_hot_word_desc);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        // Set as soon as the prompt opens, whatever the user then chooses.
        SettingManager.getInstance().setSetting("inputed_contact", true);
    }

    @Override
    public void onOperationResult(int requestType, OperationResult result, int reqId) {

    }

    /**
     * With no names, a toast points to settings and the screen stays open, since Back is disabled.
     */
    private void importContacts() {
        contacts = readContacts();
        if (contacts != null && contacts.size() > 0) {
            ContactStore.saveContacts(this, contacts, "contact");
            ToastUtils.showToast(getResources().getString(R.string.success_input_contact, (contacts.size() + "")), true);
            SettingManager.getInstance().setSetting("input_contact", true);
            finish();
        } else {
            ToastUtils.makeToast(getResources().getString(R.string.go_settoing), 1000).show();
        }
    }

    /**
     * Back is swallowed, so the screen closes only through refusing or a successful import.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onClick(View view) {
        // Only the two ids below are acted on; any other view id does nothing.
        switch (view.getId()) {
            case R.id.sureBtn:
                if (PermissionUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
                    importContacts();
                } else {
                    // Request time is stored for the 150 ms check in onRequestPermissionsResult.
                    duration = System.currentTimeMillis();
                    ActivityCompat.requestPermissions(this.weakReference.get(), new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
                }
                break;
            case R.id.refuseBtn:
                finish();
                break;
        }
    }

    private List<String> readContacts() {
        // Reads every contact's display_name through NameUtils, skips names that come out empty
        // and keeps duplicates.
        List<String> contactsList = new ArrayList<>();
        Cursor cursor = weakReference.get().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null);
        while (cursor.moveToNext()) {
            String name = NameUtils.formatDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
            if (!StringUtils.isEmpty(name)) {
                contactsList.add(name);
            }
        }
        cursor.close();
        return contactsList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Granted means import. A denial within 150 ms of the request shows the settings hint; a
        // slower one is silent.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            importContacts();
        } else if (System.currentTimeMillis() - duration < 150) {
            ToastUtils.makeToast(getResources().getString(R.string.go_settoing), 1000).show();
        }
    }
}
