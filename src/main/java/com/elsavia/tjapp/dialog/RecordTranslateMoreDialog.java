/*
 * Bottom sheet of actions whose buttons mostly just dismiss it; its main logic is a "new" badge
 * whose visibility is rationed through two shared preferences. The badge is hidden when the stored
 * marker string equals a fixed value, or when the hotword counter exceeds 3. show bumps that
 * counter, and the hotword entry pins it at 4.
 */
package com.elsavia.tjapp.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import certification.SharedPrefsUtil;

public class RecordTranslateMoreDialog extends BaseBottomFragment implements View.OnClickListener {
    private View rootView;
    private View newIcon;


    @Override
    public void initView() {
        rootView = contentView.findViewById(R.id.ll_root);
        newIcon = contentView.findViewById(R.id.icon_new);
        contentView.findViewById(R.id.adjust_font_size).setOnClickListener(this);
        contentView.findViewById(R.id.adjust_buy).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.cl_key).setOnClickListener(this);
        // An empty marker falls through to the counter check, so the badge can still appear.
        String versionName = SharedPrefsUtil.getStringWithDefault(getActivity(), "app_mark_update", "");
        if (!TextUtils.isEmpty(versionName) && "7.0.5297".equals(versionName)) {
            newIcon.setVisibility(View.GONE);
        } else {
            int count = SharedPrefsUtil.getInt2(getActivity(), "hotword", 0);
            // Counter values 0 to 3 show the badge; 4 or more hide it.
            if (count > 3) {
                newIcon.setVisibility(View.GONE);
            } else {
                newIcon.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.record_translate_more_dialog;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adjust_font_size) {
            dismiss();
        } else if (view.getId() == R.id.adjust_buy) {
            dismiss();
        } else if (view.getId() == R.id.cl_key) {
            // Tapping the hotword entry reports a tracking event and jumps the counter to 4, so
            // the badge is hidden on later openings.
            IDataUtils.reportTrackingEvent("H03","H030019");
            SharedPrefsUtil.putInt(getActivity(), "hotword", 4);
            dismiss();
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        String versionName = SharedPrefsUtil.getStringWithDefault(getActivity(), "app_mark_update", "");
        // The counter advances only when the marker is non-empty and differs from the fixed value.
        // With an empty marker it never grows, and the badge keeps showing unless the hotword
        // entry is tapped. For example, count 3 becomes 4 here, after which initView hides the
        // badge.
        if (!TextUtils.isEmpty(versionName) && !"7.0.5297".equals(versionName)) {
            int count = SharedPrefsUtil.getInt2(getActivity(), "hotword", 0);
            // Capped at 4 because no higher value changes the badge.
            if (count <= 3) {//标识展示了几次
                SharedPrefsUtil.putInt(getActivity(), "hotword", count+1);
            }
        }
    }

    public void setClickListener(RecordTranslateMoreDialog.MoreClickListener clickListener) {
    }


    public interface MoreClickListener {

    }
}
