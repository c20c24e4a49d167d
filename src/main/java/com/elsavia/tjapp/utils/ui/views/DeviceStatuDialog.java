/*
 * A dialog that cannot be cancelled and shows a message with a spinner, a result image, or
 * neither. showStatus maps a step code to a message and a display mode. updateStatus applies them
 * to the views found in initViews. The window is 60% of the screen width and does not dim what is
 * behind it.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

public class DeviceStatuDialog extends Dialog {
	private TextView statusText;
	private LoadingAnimLayout loadingView;
	private ImageView statusImage;
	private Context context;

	public DeviceStatuDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// The layout must contain tv_content, img_statu and img_wait, because they are looked up
		// and cast here.
		setContentView(R.layout.dialog_devicestatus);
		statusText = (TextView) findViewById(R.id.tv_content);
		statusImage = (ImageView) findViewById(R.id.img_statu);
		loadingView = (LoadingAnimLayout) findViewById(R.id.img_wait);
		loadingView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.white));
		loadingView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.transparent));
		loadingView.showProgress();

		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// A 1080-pixel-wide screen, for example, gives a 648-pixel dialog.
		wlp.width = (int) (width * 0.6);
		wlp.dimAmount = 0.0f;
		getWindow().setAttributes(wlp);

		// Neither back nor an outside touch closes it, so the caller must dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Mode 0 hides both spinner and image, 1 shows the spinner and 2 shows the result image; other
	 * modes change only the text. A blank str keeps the current text.
	 */
	public void updateStatus(int resultCode, String str) {
		if (statusText != null) {
			if (!StringUtils2.isBlank(str)) {
				statusText.setText(str);
			}
		}

		switch (resultCode) {
			case 0:
				statusImage.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				break;
			case 1:
				statusImage.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				break;
			case 2:
				statusImage.setImageResource(R.drawable.lod);
				statusImage.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Codes 0 to 3 show the spinner with their message, codes 1 to 4 insert the user name, and
	 * code 4 switches to the result image; other codes change nothing.
	 */
	public void showStatus(int resultCode) {
		switch (resultCode) {
			case 0:
				updateStatus(1, ResourceUtils.getString(R.string.device_statu_active));
				break;
			case 1:
				updateStatus(1, ResourceUtils.getFormattedString(R.string.device_statu_bind, AccountManager.getInstance().getmUserName()));
				break;
			case 2:
				updateStatus(1, ResourceUtils.getFormattedString(R.string.device_statu_going, AccountManager.getInstance().getmUserName()));
				break;
			case 3:
				updateStatus(1, ResourceUtils.getFormattedString(R.string.device_statu_ready, AccountManager.getInstance().getmUserName()));
				break;
			case 4:
				updateStatus(2, ResourceUtils.getFormattedString(R.string.device_statu_binded, AccountManager.getInstance().getmUserName()));

				break;
		}
	}
}
