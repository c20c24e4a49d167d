/*
 * Shows audio entries in a RecyclerView, each row with a title, a date taken from the adapter-wide
 * dateText, and a formatted duration. MyViewHolder.bind fills the row through data binding and
 * forwards a click on the row layout, with its AudioInfo, to the registered OnItemClickListener.
 * setAudioList and setDateText only replace fields and do not call any notify method, so already
 * bound rows keep their old content until rebound.
 */
package com.elsavia.tjapp.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.databinding.AdapterResultAudioBinding;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import zy.StringChecks;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.MyViewHolder> {
  private List<AudioInfo> audioList;
  /**
   * Empty by default, which leaves every row's date text empty until setDateText is called.
   */
  private String dateText = "";

  public AudioListAdapter(ArrayList<AudioInfo> audioList) {
    this.audioList = audioList;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    AdapterResultAudioBinding binding = AdapterResultAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new MyViewHolder(binding);
  }

  public void setDateText(String dateText) {
    this.dateText = dateText;
  }

  public void setAudioList(List<AudioInfo> audioList) {
    this.audioList = audioList;
  }

  @Override
  public long getItemId(int i) {
    // The id is the position itself, so ids change whenever items shift.
    return i;
  }

  @Override
  public int getItemCount() {
    // A null list shows as an empty list rather than failing.
    return audioList != null ? audioList.size() : 0;
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    final AudioInfo info = audioList.get(position);

    // A null entry leaves the recycled holder showing whatever it last bound.
    if (info == null) {
      return;
    }

    holder.bind(info);

  }

  public class MyViewHolder extends RecyclerView.ViewHolder {
    private final AdapterResultAudioBinding binding;

    public MyViewHolder(AdapterResultAudioBinding adapterResultAudioBinding) {
      super(adapterResultAudioBinding.getRoot());
      this.binding = adapterResultAudioBinding;

    }

    /**
     * 通知view点击事件
     */
    private void notifyItemClick(AudioInfo info, View v) {
      // With no listener registered, row clicks are ignored.
      if (AudioListAdapter.this.onItemClickListener != null) {
        AudioListAdapter.this.onItemClickListener.onItemClick( info);
      }
    }

    public void bind(AudioInfo info) {
      if(null != info){
        binding.titleText.setText(info.getAudiotitle());
        binding.resultLayout.setTag(info);

        String date = "";

        // dateText is first parsed as a number and formatted by TimeUtils, keeping the first 10
        // characters. If parsing or the substring fails, the raw text is used, cut to 10
        // characters when longer; for example a 15-character non-numeric value shows its first 10
        // characters.
        if (!StringChecks.isEmpty(dateText)) {
          try {
            date = TimeUtils.formatDate(Long.parseLong(dateText)).substring(0, 10);
          } catch (Exception e) {
            date = dateText;

            if (dateText.length() > 10) {
              date = dateText.substring(0, 10);
            }
          }
        }

        String time = "";
        if (!StringChecks.isEmpty(info.getAudiotime())) {
          time = formatDuration(info.getAudiotime());
        }
        binding.contentText.setText(date);
        binding.timeText.setText(time);
      }
      binding.resultLayout.setOnClickListener((v) -> {
        notifyItemClick(info, v);
      });
      // Applies the pending binding now, so the row holds its new text before RecyclerView
      // measures it.
      binding.executePendingBindings();
    }

  }

  /**
   * 格式化时间
   */
  private String formatDuration(String time) {
    // time must be a decimal integer string; empty becomes 0, and a non-numeric value makes
    // Integer.valueOf throw NumberFormatException.
    String result;
    if (StringChecks.isEmpty(time)) {
      time = "0";
    }
    result = TimeUtils.formatDuration(Integer.valueOf(time));
    return result;
  }

  /**
   * 列表项点击事件
   */
  public OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  /**
   * 列表项点击事件接口
   */
  public interface OnItemClickListener {
    void onItemClick(AudioInfo audioInfo);
  }
}
