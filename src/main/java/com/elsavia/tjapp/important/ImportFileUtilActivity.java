/*
 * A pass-through activity that opens NewMainActivity on resume and then closes itself. When it is
 * launched with ACTION_VIEW or ACTION_SEND and DataMigrationUtils.isMigrated() returns true, the
 * incoming intent itself is redirected, so its data and extras travel along. Any other launch
 * starts a fresh, empty intent. onCreate only sets the status bar mode and translucency.
 */
package com.elsavia.tjapp.important;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.tjapp.bl.main.view.NewMainActivity;

import zy.DataMigrationUtils;
import log.AppLogger;
import statusbar.StatusBarUtils;

public class ImportFileUtilActivity extends AppCompatActivity
{


    private void setNormalTheme()
    {
        StatusBarUtils.setStatusBarMode(this, true);
        StatusBarUtils.setTranslucent(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLogger.debug("ZLL", "ImportFileUtilActivity-------------------onCreate");
        setNormalTheme();

    }



    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            openMainActivity();
            finish();
            // 0 gives the enter animation nothing; the second argument names the exit animation
            // resource.
            this.overridePendingTransition(0, 2130772030);

        } catch (Exception e)
        {
            // retry once without finishing
            try
            {
                // A second failure is swallowed, leaving this screen open.
                openMainActivity();
            } catch (Exception e1)
            {
            }
        }
    }

    private void openMainActivity()
    {


        Intent intent = null;
        if (getIntent() == null || getIntent().getAction() == null)
        {
            intent = new Intent(this, NewMainActivity.class);
        } else
        {
            // Reusing the launch intent keeps its action, data and extras; setClass only changes
            // the target component.
            intent = getIntent();
            if ((Intent.ACTION_VIEW.equals(intent.getAction()) ||
                    Intent.ACTION_SEND.equals(intent.getAction())) && DataMigrationUtils.isMigrated())
            {
                intent.setClass(this, NewMainActivity.class);
            } else
            {
                // A non-null action that is neither VIEW nor SEND, or data that has not been
                // migrated, is dropped and a plain launch is used.
                intent = new Intent(this, NewMainActivity.class);
            }
        }

        startActivity(intent);
    }
}
