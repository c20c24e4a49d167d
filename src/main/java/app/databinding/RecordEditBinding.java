/*
 * Wires a 33-slot layout into the ActivityRttransferBinding constructor: a RelativeLayout root and
 * 32 id-mapped views, among them a CustomEditText, a LottieAnimationView and a NoScrollViewPager.
 * No view is written from data and no field is observed. The only state is the dirty flag, which
 * invalidateAll sets to 0x1 and executeBindings clears. Any change to the layout's ids must keep
 * three things in step: the slot numbers, the count given to mapBindings, and the cast order in
 * the constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.viewpager.NoScrollViewPager;

public class RecordEditBinding extends ActivityRttransferBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run 1 to 32 with no gaps and no repeats. Slot 0 is the root, so mapBindings
        // is given 33; a repeated or out-of-range slot would put the wrong view, or none, into a
        // superclass field.
        sViewsWithIds.put(R.id.bigLL, 1);
        sViewsWithIds.put(R.id.normalHeaderRl, 2);
        sViewsWithIds.put(R.id.record_title_return, 3);

        sViewsWithIds.put(R.id.record_title_ll, 4);
        sViewsWithIds.put(R.id.ll_transfer, 5);
        sViewsWithIds.put(R.id.ll_transfer_text, 6);
        sViewsWithIds.put(R.id.ll_transfer_line, 7);
        sViewsWithIds.put(R.id.ll_translate, 8);
        sViewsWithIds.put(R.id.ll_translate_text, 9);
        sViewsWithIds.put(R.id.ll_translate_line, 10);
        sViewsWithIds.put(R.id.ll_title, 11);

        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.editName, 13);
        sViewsWithIds.put(R.id.share, 14);
        sViewsWithIds.put(R.id.btn_control_text_size, 15);
        sViewsWithIds.put(R.id.renameLL, 16);
        sViewsWithIds.put(R.id.cancel, 17);
        sViewsWithIds.put(R.id.renameEt, 18);
        sViewsWithIds.put(R.id.clearLL, 19);
        sViewsWithIds.put(R.id.saveName, 20);
        sViewsWithIds.put(R.id.viewpager, 21);


        sViewsWithIds.put(R.id.ll_tips, 22);
        sViewsWithIds.put(R.id.tv_tips, 23);
        sViewsWithIds.put(R.id.transferTime, 24);

        sViewsWithIds.put(R.id.languageLinear, 25);
        sViewsWithIds.put(R.id.languageOriginal, 26);
        sViewsWithIds.put(R.id.languageMore, 27);
        sViewsWithIds.put(R.id.languageTarget, 28);

        sViewsWithIds.put(R.id.starRecord, 29);
        sViewsWithIds.put(R.id.save, 30);
        sViewsWithIds.put(R.id.change_language_cn, 31);
        sViewsWithIds.put(R.id.controlSwitch, 32);
    }


    // views
    private final RelativeLayout mRootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public RecordEditBinding(DataBindingComponent bindingComponent,
                             View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludedViews, sViewsWithIds));
    }

    private RecordEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, hence 0. The casts follow the superclass parameter order
        // rather than slot order: bigLL (slot 1) comes first, the button in slot 31 is fourth, and
        // the NoScrollViewPager in slot 21 is last.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[15]
                , (TextView) bindings[17]
                , (Button) bindings[31]
                , (LinearLayout) bindings[19]
                , (Button) bindings[32]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[25]
                , (ImageView) bindings[27]
                , (TextView) bindings[26]
                , (TextView) bindings[28]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[5]
                , (View) bindings[7]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[8]
                , (View) bindings[10]
                , (TextView) bindings[9]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[3]
                , (CustomEditText) bindings[18]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[30]
                , (TextView) bindings[20]
                , (TextView) bindings[14]
                ,(LottieAnimationView) bindings[29]

                , (TextView) bindings[12]
                , (TextView) bindings[24]
                , (TextView) bindings[23]
                , (NoScrollViewPager) bindings[21]

        );

        // The root is cast to RelativeLayout, so a layout with a different root type would fail
        // here at construction.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);

        setRootTag(root);
        // This is called last, so the first pass runs only after every view is cast and the root
        // is tagged.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, notifications never trigger a rebind.
        return false;
    }

}
