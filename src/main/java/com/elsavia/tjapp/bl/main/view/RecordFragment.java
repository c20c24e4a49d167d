/*
 * Offers the record and import choices on the home tab. Recording needs RECORD_AUDIO. With it,
 * RecordActivity opens at once. Without it, the fragment asks through its activity with code 1006,
 * and MainActivity forwards a granted result back here, which then opens RecordActivity. Import
 * opens ImportFileActivity directly.
 */
package com.elsavia.tjapp.bl.main.view;

import app.callback3.OperationResult;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.file.view.ImportFileActivity;
import com.elsavia.tjapp.bl.record.view.RecordActivity;
import app.databinding.ImagePairBinding;
import com.elsavia.tjapp.utils.PermissionUtils;

public class RecordFragment extends BaseFragment implements View.OnClickListener {

	private ImagePairBinding binding;
	MediaPlayer mediaPlayer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestResult(int requestCode, OperationResult apiCallback, int apiFlag) {
	}

	@Override
	public void onRequestData(int reqCode, byte[] buffer, int panelId) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_record, container, false);
		View rootView = binding.getRoot();
		// Both images send their clicks to onClick, which dispatches on the view id.
		binding.leftImage.setOnClickListener(this);
		binding.rightImage.setOnClickListener(this);
		return rootView;
	}

	private void startRecordActivity(){
		if(PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)){
			startActivity(new Intent(activityRef.get(), RecordActivity.class));
		}else{
			// The request goes through the activity, so its result reaches the activity's
			// onRequestPermissionsResult, and this fragment hears of it only when forwarded.
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1006);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1006:
				// Only the first result is checked, matching the single permission asked for under
				// this code; an empty array opens nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startActivity(new Intent(getActivity(), RecordActivity.class));
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recordBtn:
			startRecordActivity();
			break;
		case R.id.login_password_make_sure :
			startActivity(new Intent(getActivity(), ImportFileActivity.class));
			break;
		default:
			break;
		}
	}

}
