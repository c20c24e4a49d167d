/*
 * Keeps a LinearLayout and two TextViews of one layout as final public fields, each set once by
 * the constructor and never reassigned.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of meeting_list_header: the views of the layout that its subclass LockMeetingBinding binds.
 */
public abstract class LockMeetingBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout cancel;

    @NonNull
    public final android.widget.TextView meetingPersonNum;

    @NonNull
    public final android.widget.TextView tvLockMeeting;

    /**
     * The two TextView parameters are bound by position alone, so passing them swapped still
     * compiles.
     */
    protected LockMeetingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout cancel,
            android.widget.TextView meetingPersonNum,
            android.widget.TextView tvLockMeeting) {
        // Runs first, as Java requires, and passes the field count up unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.meetingPersonNum = meetingPersonNum;
        this.tvLockMeeting = tvLockMeeting;
    }
}
