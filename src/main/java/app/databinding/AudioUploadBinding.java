/*
 * Maps a 35-slot layout with a frame root onto the typed view fields of its base binding, without
 * binding any data to those views. The public constructor has mapBindings resolve each registered
 * id to its slot. The private constructor casts the slots in the order the superclass expects,
 * sets the root tag and forces an initial rebind. The flag word moves between the full-rebind bit
 * set by invalidateAll, bit 0 from a view model change, and zero after executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class AudioUploadBinding extends EditorBinding  {

   /**
    * No include tags, so there are no nested bindings to build.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Slot numbers follow the ids in registration order, 1 through 34; slot 0 is the root frame.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts with all bits set, so the binding counts as pending until invalidateAll and the first
    * executeBindings run.
    */
   private long mDirtyFlags = -1;

   private final FrameLayout mboundView0;

   static {
      sViewsWithIds.put( R.id.layout_upload, 1 );
      sViewsWithIds.put( R.id.view_upload_progress, 2 );
      sViewsWithIds.put( R.id.icon_upload_animation, 3 );
      sViewsWithIds.put( R.id.view_remaining_progress, 4 );
      sViewsWithIds.put( R.id.topRoot, 5 );
      sViewsWithIds.put( R.id.layout_bg, 6 );
      sViewsWithIds.put( R.id.audio_status, 7 );
      sViewsWithIds.put( R.id.ll_info, 8 );
      sViewsWithIds.put( R.id.audioName, 9 );
      sViewsWithIds.put( R.id.iv_data_protect, 10 );
      sViewsWithIds.put( R.id.audio_tips, 11 );
      sViewsWithIds.put( R.id.tv_uploadSize, 12 );
      sViewsWithIds.put( R.id.showCorrectIcon, 13 );
      sViewsWithIds.put( R.id.btn_transtxt_reupload, 14 );
      sViewsWithIds.put( R.id.scrollView, 15 );
      sViewsWithIds.put( R.id.expandable, 16 );
      sViewsWithIds.put( R.id.ll_content, 17 );
      sViewsWithIds.put( R.id.linear_choose, 18 );
      sViewsWithIds.put( R.id.sourceLanguage, 19 );
      sViewsWithIds.put( R.id.targetLanguage, 20 );
      sViewsWithIds.put( R.id.layout_trans_area, 21 );
      sViewsWithIds.put( R.id.tv_transtxt_area, 22 );
      sViewsWithIds.put( R.id.layout_trans_hotkeyword, 23 );
      sViewsWithIds.put( R.id.tv_transtxt_hotkeyword, 24 );
      sViewsWithIds.put( R.id.view_arrow2, 25 );
      sViewsWithIds.put( R.id.layout_hotkey_detail, 26 );
      sViewsWithIds.put( R.id.audio_hotkey_detail, 27 );
      sViewsWithIds.put( R.id.tv_hotkey_restcount, 28 );
      sViewsWithIds.put( R.id.layout_apply_trans, 29 );
      sViewsWithIds.put( R.id.tvTransferDuration, 30 );
      sViewsWithIds.put( R.id.interests_tips, 31 );
      sViewsWithIds.put( R.id.apply_trans, 32 );
      sViewsWithIds.put( R.id.Rela_title, 33 );
      sViewsWithIds.put( R.id.back, 34 );
   }

   public AudioUploadBinding( DataBindingComponent bindingComponent, View root ) {
      // 35 slots: the root plus the 34 ids registered above; every index the private constructor
      // reads, up to 34, must fall below it.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 35, sIncludes, sViewsWithIds ) );
   }

   private boolean onChangeViewModel( ActionViewModel viewModel, int fieldId ) {
      // Field id 0 marks bit 0 and returns true so a rebind is scheduled; other field ids are
      // ignored.
      switch( fieldId ) {
         case 0: {
            synchronized( this ) {
               mDirtyFlags |= 0x1L;
            }
            return true;
         }
      }
      return false;
   }

   // only stores the presenter; nothing in this layout is bound to it
   @Override
   public void setPresenter( ActionViewModel presenter ) {
      this.presenter = presenter;
   }

   @Override
   protected void executeBindings() {
      // Nothing is computed from the presenter, so executing the bindings just clears the flags.
      synchronized( this ) {
         mDirtyFlags = 0;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized( this ) {
         // Any set bit, including the initial -1, counts as pending.
         if( mDirtyFlags != 0 ) {
            return true;
         }
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized( this ) {
         // Overwrites any earlier bits with bit 1 alone; executeBindings does not check which bits
         // are set, so only being non-zero matters.
         mDirtyFlags = 0x2L;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      // Only local id 0 is routed, to the view model handler; other ids return false.
      switch( localFieldId ) {
         case 0:
            return onChangeViewModel( (ActionViewModel)object, fieldId );
      }
      return false;
   }

   private AudioUploadBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // The arguments follow the superclass parameter list, not slot order: slot 33 comes first
      // and slot 2 last, so renumbering the ids above means updating these indices too. The 1
      // declares one observed local field.
      super( bindingComponent, root, 1
              , (android.widget.RelativeLayout) bindings[33]
              , (android.widget.TextView) bindings[32]
              , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[27]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[11]
              , (android.widget.LinearLayout) bindings[34]
              , (android.widget.LinearLayout) bindings[14]
              , (android.view.View) bindings[16]
              , (android.widget.ImageView) bindings[3]
              , (android.widget.TextView) bindings[31]
              , (android.widget.ImageView) bindings[10]
              , (android.widget.LinearLayout) bindings[29]
              , (android.widget.RelativeLayout) bindings[6]
              , (android.widget.RelativeLayout) bindings[26]
              , (android.widget.LinearLayout) bindings[21]
              , (android.widget.LinearLayout) bindings[23]
              , (android.widget.RelativeLayout) bindings[1]
              , (android.widget.LinearLayout) bindings[18]
              , (android.widget.LinearLayout) bindings[17]
              , (android.widget.LinearLayout) bindings[8]
              , (com.elsavia.tjapp.utils.MyScrollView) bindings[15]
              , (com.airbnb.lottie.LottieAnimationView) bindings[13]
              , (android.widget.TextView) bindings[19]
              , (android.widget.TextView) bindings[20]
              , (android.widget.RelativeLayout) bindings[5]
              , (android.widget.TextView) bindings[28]
              , (android.widget.TextView) bindings[30]
              , (android.widget.TextView) bindings[22]
              , (android.widget.TextView) bindings[24]
              , (android.widget.TextView) bindings[12]
              , (android.widget.ImageView) bindings[25]
              , (android.view.View) bindings[4]
              , (android.view.View) bindings[2]
      );
      this.mboundView0 = (android.widget.FrameLayout) bindings[0];
      // Drops the inflation tag from the root, and setRootTag attaches this binding to the root
      // view.
      this.mboundView0.setTag( null );
      setRootTag( root );
      // Puts the binding into the full-rebind state so a first pass is scheduled.
      invalidateAll();
   }

}
