/*
 * Binds one audio list row: four TextViews plus an AudioInfo variable, which a subclass writes
 * into the views through setAudioInfo. The static inflate methods build the row from the
 * adapter_audio_item layout and return it typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class AdapterAudioItemBinding extends ViewDataBinding {
	protected com.elsavia.tjapp.entity.response.AudioInfo audioInfo;


	public final TextView titleText;
	public final TextView timeText;
	public final TextView sizeText;
	public final TextView nameText;

	protected AdapterAudioItemBinding(Object bindingComponent, View root, int localFieldCount,
	                            TextView titleText,
	                            TextView timeText,
	                            TextView sizeText,
	                            TextView nameText) {
	super(bindingComponent, root, localFieldCount);
		this.titleText=titleText;
this.timeText=timeText;
this.sizeText=sizeText;
this.nameText=nameText;

	}
	public abstract void setAudioInfo(com.elsavia.tjapp.entity.response.AudioInfo audioInfo);


	/**
	 * Uses the default binding component, so callers need not pass one; root and attachToRoot keep
	 * their usual LayoutInflater meaning.
	 */
	public static AdapterAudioItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static AdapterAudioItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
		// The cast assumes the binding produced for adapter_audio_item is a subclass of this type;
		// otherwise it throws ClassCastException.
		return (AdapterAudioItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_audio_item, root, attachToRoot, bindingComponent);
	}

}
