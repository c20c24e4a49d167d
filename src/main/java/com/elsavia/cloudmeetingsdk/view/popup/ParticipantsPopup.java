package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.tjapp.bl.lone.entity.HearMscResponseBean;

/**
 * The meeting's transcription panel, shown from the bottom: the transcription, translation and
 * subtitle switches, the language pair, the way to the text mode, and a live preview of what is
 * said. The host's panel ({@link HostControlPopup}) has the transcription and translation
 * switches; everyone else's ({@link GuestControlPopup}) only follows them. Switch taps are
 * reported to the subclass's callback; the screen sets the switch states from the meeting's
 * answers.
 */
public abstract class ParticipantsPopup extends PopupWindow {

    private final boolean host;
    private final View contentView;
    private final CompoundButton transcribeSwitch;
    private final CompoundButton translateSwitch;
    private final CompoundButton subtitleSwitch;
    private final TextView languageText;
    private final View textModeButton;
    private final View moreLayout;
    private final TextView previewText;
    private final TextView previewTranslation;
    private final TextView emptyText;

    private boolean subtitleOn;
    private boolean transcribeOpen;
    private boolean paidUser = true;
    private boolean translationVisible = true;
    private boolean darkStyle;
    /** Set while a switch is changed from code, so that no tap is reported. */
    private boolean updating;

    protected ParticipantsPopup(Context context, boolean host) {
        super(context);
        this.host = host;
        contentView = LayoutInflater.from(context).inflate(R.layout.meeting_popup_control, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        transcribeSwitch = contentView.findViewById(R.id.control_switch_transcribe);
        translateSwitch = contentView.findViewById(R.id.control_switch_translate);
        subtitleSwitch = contentView.findViewById(R.id.control_switch_subtitle);
        languageText = contentView.findViewById(R.id.control_language);
        textModeButton = contentView.findViewById(R.id.control_text_mode);
        moreLayout = contentView.findViewById(R.id.control_more_layout);
        previewText = contentView.findViewById(R.id.control_preview_text);
        previewTranslation = contentView.findViewById(R.id.control_preview_translation);
        emptyText = contentView.findViewById(R.id.control_empty_text);

        contentView.findViewById(R.id.control_transcribe_row).setVisibility(host ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.control_translate_row).setVisibility(host ? View.VISIBLE : View.GONE);

        transcribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!updating) {
                    // the screen decides: the switch follows the meeting's answer
                    setChecked(button, !isChecked);
                    onSwitchTranscribe(isChecked);
                }
            }
        });
        translateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!updating) {
                    setChecked(button, !isChecked);
                    onSwitchTranslate(isChecked);
                }
            }
        });
        subtitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!updating) {
                    onSubtitleToggle(isChecked);
                }
            }
        });
        contentView.findViewById(R.id.control_swap_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwapLanguages();
            }
        });
        textModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextModeSelected();
            }
        });
        contentView.findViewById(R.id.control_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClose();
            }
        });
    }

    // What the subclass's callback is told.

    protected abstract void onClose();

    protected void onSwitchTranscribe(boolean on) {
    }

    protected void onSwitchTranslate(boolean on) {
    }

    protected abstract void onSubtitleToggle(boolean on);

    protected abstract void onSwapLanguages();

    protected abstract void onTextModeSelected();

    private void setChecked(CompoundButton button, boolean checked) {
        updating = true;
        button.setChecked(checked);
        updating = false;
    }

    /** True for the host's panel. */
    public boolean isHost() {
        return host;
    }

    /** False once the meeting's plan no longer allows transcription (see setTranscribeEnabled). */
    public boolean isPaidUser() {
        return paidUser;
    }

    /** Whether this user may still turn transcription on (a paid plan). */
    public void setTranscribeEnabled(boolean enabled) {
        paidUser = enabled;
        transcribeSwitch.setEnabled(enabled && host);
    }

    /** Whether the host's transcription switch takes taps. */
    public void setHostTranscribeEnabled(boolean enabled) {
        transcribeSwitch.setEnabled(enabled && host);
    }

    public void setTranslateEnabled(boolean enabled) {
        translateSwitch.setEnabled(enabled);
    }

    public void setTranscribeOpen(boolean open) {
        transcribeOpen = open;
        setChecked(transcribeSwitch, open);
        if (!open) {
            setChecked(translateSwitch, false);
        }
    }

    /** True while transcription runs. */
    public boolean isTranscribing() {
        return transcribeOpen;
    }

    public void setTranslateOpen(boolean open) {
        setChecked(translateSwitch, open);
    }

    /** Whether subtitles are shown on the meeting screen. */
    public void setSubtitleOn(boolean on) {
        subtitleOn = on;
    }

    public boolean isSubtitleOn() {
        return subtitleOn;
    }

    /** Sets the subtitle switch without reporting a tap. */
    public void setSubtitleChecked(boolean checked) {
        setChecked(subtitleSwitch, checked);
    }

    /** The subtitle switch's state. */
    public boolean isSubtitleOpen() {
        return subtitleSwitch.isChecked();
    }

    /** Whether the preview shows the translation line. */
    public void setTranslationVisible(boolean visible) {
        translationVisible = visible;
        previewTranslation.setVisibility(visible && !TextUtils.isEmpty(previewTranslation.getText()) ? View.VISIBLE : View.GONE);
    }

    /** The original language shown in the language pair. */
    public void setLanguage(String language) {
        languageText.setText(language);
    }

    /** In the text mode the way to it is hidden. */
    public void setTextMode(boolean textMode) {
        textModeButton.setVisibility(textMode ? View.GONE : View.VISIBLE);
    }

    /** Shows the full panel (all switches) rather than only the preview. */
    public void setMoreMode(boolean moreMode) {
        moreLayout.setVisibility(moreMode ? View.VISIBLE : View.GONE);
    }

    /** Portrait: full width, light; landscape: narrower, dark. */
    public void updateOrientation(boolean portrait) {
        darkStyle = !portrait;
        if (portrait) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setWidth(contentView.getResources().getDisplayMetrics().widthPixels / 2);
        }
        contentView.setBackgroundColor(darkStyle ? Color.parseColor("#E6282828") : Color.WHITE);
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

    /** The message shown in the preview while nothing is said (e.g. why there is no text). */
    public void setEmptyMessage(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(TextUtils.isEmpty(previewText.getText()) ? View.VISIBLE : View.GONE);
    }

    /** A sentence still being recognised. */
    public void showPartialResult(HearMscResponseBean bean) {
        showResult(bean);
    }

    /** A finished sentence. */
    public void showFinalResult(HearMscResponseBean bean) {
        showResult(bean);
    }

    private void showResult(HearMscResponseBean bean) {
        String name = TextUtils.isEmpty(bean.fromNam) ? "" : bean.fromNam + ": ";
        previewText.setText(name + (bean.content == null ? "" : bean.content));
        previewTranslation.setText(bean.tranText);
        previewTranslation.setVisibility(translationVisible && !TextUtils.isEmpty(bean.tranText) ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    /** Clears the preview's text (the speaker changed). */
    public void clearSubtitle() {
        previewText.setText("");
        previewTranslation.setText("");
        previewTranslation.setVisibility(View.GONE);
    }

    /** Clears the preview's text and message. */
    public void clear() {
        clearSubtitle();
        emptyText.setText("");
        emptyText.setVisibility(View.GONE);
    }
}
