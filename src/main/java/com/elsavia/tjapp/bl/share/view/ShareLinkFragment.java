/*
 * Bottom fragment that presents local, QQ, wx and pengyou share rows plus a cancel button from
 * layout_fragment_sharelink. initView looks up the views with findView and makes this fragment
 * their click listener. onClick turns the row id into the item number documented on selectItem and
 * passes it on. It then closes the fragment with close(false), but only while isShowing returns
 * true. Cancel closes the same way without selecting anything.
 */
package com.elsavia.tjapp.bl.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

public class ShareLinkFragment extends BaseBottomFragment implements View.OnClickListener {
    //本地分享
    private LinearLayout localLayout;
    //QQ
    private LinearLayout qqLayout;
    //微信
    private LinearLayout wxLayout;
    //朋友圈
    private LinearLayout pengyouLayout;
    //取消
    private Button cancelButton;

    private TextView titleText;

    private int shareMode = 0;

    /**
     * 1：选择qq分享
     * 2：选择微信好友分享
     * 3：选择朋友圈分享
     * 4：选择本地分享
     */
    private void selectItem(int item) {
    }

    @Override
    public void initView() {
        titleText = (TextView) findView(R.id.tv_line_title);
        localLayout = (LinearLayout) findView(R.id.layout_local);
        qqLayout = (LinearLayout) findView(R.id.layout_qq);
        wxLayout = (LinearLayout) findView(R.id.layout_wx);
        pengyouLayout = (LinearLayout) findView(R.id.layout_pengyou);
        cancelButton = (Button) findView(R.id.btn_cancel);
        // All share targets and cancel are registered with onClick.
        localLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        pengyouLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_sharelink;
    }

    @Override
    public void onClick(View v) {

        /*选择分享QQ*/
        if (v.getId() == R.id.layout_qq) {
            // The number follows the selectItem mapping, here 1 for QQ. close runs only while
            // isShowing is true.
            selectItem(1);

            if (isShowing()) {
                close(false);
            }
        }

        /*选择分享微信*/
        else if (v.getId() == R.id.layout_wx) {
            selectItem(2);
            if (isShowing()) {
                close(false);
            }
        }

        /*选择分享朋友圈*/
        else if (v.getId() == R.id.layout_pengyou) {
            selectItem(3);
            if (isShowing()) {
                close(false);
            }
        }

        /*选择本地分享*/
        else if (v.getId() == R.id.layout_local) {
            selectItem(4);
            if (isShowing()) {
                close(false);
            }
        }

        /*选择取消分享*/
        else if (v.getId() == R.id.btn_cancel) {
            // Cancel skips selectItem and only closes.
            if (isShowing()) {
                close(false);
            }
        }
    }
}
