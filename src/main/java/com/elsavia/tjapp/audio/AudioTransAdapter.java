/*
 * Lists the translation targets of one source language: each row shows the source name, a target
 * name, a check icon on checked targets, and a divider. The target list and source name are read
 * once from the TransSource given to the constructor. Row clicks go through onItemClick, which
 * skips rows already checked and passes the others, with their position, to the listener. The
 * adapter only reads the check flags and never changes them itself.
 */
package com.elsavia.tjapp.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnora.x5web.R;

import java.util.List;

/**
 * 音频语言适配
 */
public class AudioTransAdapter extends RecyclerView.Adapter<AudioTransAdapter.AudioTransViewHolder> {

  List<TransTarget> targets;
  String sourceName;
  OnItemClickListener onItemClickListener;

  public AudioTransAdapter(TransSource source) {
    // Keeps the list returned by getTarget; the adapter itself never adds or removes targets.
    targets = source.getTarget();
    sourceName = source.getSourceName();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.onItemClickListener = listener;
  }

  @NonNull
  @Override
  public AudioTransViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_audio_trans, parent, false);
    return new AudioTransViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull AudioTransViewHolder holder, int position) {
    TransTarget transTarget = targets.get(position);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position and transTarget are captured when the row is bound, not looked up again at
        // click time.
        onItemClick(position, transTarget, view);
      }
    });

    holder.sourceText.setText(sourceName);
    holder.targetText.setText(transTarget.getTargetName());

    if (transTarget.isCheck()) {
      holder.checkIcon.setVisibility(View.VISIBLE);
    } else {
      holder.checkIcon.setVisibility(View.GONE);
    }
    // The last row shows the bottom line and hides the inner divider; other rows do the opposite.
    // With 3 targets, position 2 shows bottomLineView, while positions 0 and 1 show lineView.
    holder.bottomLineView.setVisibility(position == targets.size() - 1 ? View.VISIBLE : View.GONE);
    holder.lineView.setVisibility(position == targets.size() - 1 ? View.GONE : View.VISIBLE);

  }

  @Override
  public int getItemCount() {
    // A null target list counts as zero rows.
    if (targets == null) {
      return 0;
    }
    return targets.size();
  }

  private void onItemClick(int position, TransTarget transTarget,View view) {
    // Requires a listener, and drops a captured position that is no longer inside the list.
    if (onItemClickListener != null && position < targets.size()) {
      // Clicking the target that is already checked does nothing.
      if (transTarget.isCheck()) {
        return;
      }
      onItemClickListener.onItemClick(position, transTarget);

    }

  }

  /**
   * 语言适配 view holder
   */
  public static class AudioTransViewHolder extends RecyclerView.ViewHolder {

    TextView sourceText;
    TextView targetText;
    ImageView checkIcon;
    ImageView lineView;
    View bottomLineView;

    public AudioTransViewHolder(@NonNull View itemView) {
      super(itemView);
      sourceText = itemView.findViewById(R.id.tv_source);
      targetText = itemView.findViewById(R.id.tv_target);
      checkIcon = itemView.findViewById(R.id.iv_icon);
      lineView = itemView.findViewById(R.id.iv_line);
      bottomLineView = itemView.findViewById(R.id.line_bottom);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position,TransTarget transTarget);
  }
}
