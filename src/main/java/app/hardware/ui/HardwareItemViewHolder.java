/*
 * Abstract RecyclerView view holder whose reset, single bind, list bind, payload bind and progress
 * hooks all have empty bodies, so subclasses override only the hooks they need.
 */
package app.hardware.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.hardware.ImportFile;

import java.util.List;

public abstract class HardwareItemViewHolder extends RecyclerView.ViewHolder {
    public HardwareItemViewHolder(View view) {
        super(view);
    }

    public void reset() {

    }


    public void bindDevice(ImportFile data, final Context context) {

    }

    public void bindDevices(List<ImportFile> data, final Context context) {

    }

    public void bindDevicePayload(ImportFile data, final Context context, List<Object> payload) {

    }

    /**
     * Receives a progress value; does nothing unless overridden.
     */
    public void onProgress(int progress) {

    }
}
