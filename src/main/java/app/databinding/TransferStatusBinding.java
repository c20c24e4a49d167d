/*
 * Maps a 17-slot layout onto the typed view fields of its base binding and observes nothing, so
 * its only state is whether a rebind is still pending. mapBindings resolves the ids in the static
 * table to slots. The private constructor casts the slots in the superclass's parameter order,
 * sets the root tag and calls invalidateAll. executeBindings then clears the single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TransferStatusBinding extends MemberBinding  {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 makes hasPendingBindings true from the start; afterwards only bit 0 is ever set.
    */
   private long mDirtyFlags = -1;

   private final LinearLayout mboundView0;

   static {
      sViewsWithIds.put( R.id.back, 1 );
      sViewsWithIds.put( R.id.title, 2 );
      sViewsWithIds.put( R.id.transferMagnify, 3 );
      sViewsWithIds.put( R.id.img_transfer_status, 4 );
      sViewsWithIds.put( R.id.animBall, 5 );
      sViewsWithIds.put( R.id.ll_transfer_generate, 6 );
      sViewsWithIds.put( R.id.orderNameOfGenerate, 7 );
      sViewsWithIds.put( R.id.ll_15min, 8 );
      sViewsWithIds.put( R.id.predict_time, 9 );
      sViewsWithIds.put( R.id.aboutToTransferComplete, 10 );
      sViewsWithIds.put( R.id.ll_transfer_failure, 11 );
      sViewsWithIds.put( R.id.orderNameOfFailure, 12 );
      sViewsWithIds.put( R.id.ll_transfer_success, 13 );
      sViewsWithIds.put( R.id.orderNameOfSuccess, 14 );
      sViewsWithIds.put( R.id.backToM1sHome, 15 );
      sViewsWithIds.put( R.id.lookTransferResult, 16 );
   }

   public TransferStatusBinding( DataBindingComponent bindingComponent, View root ) {
      // 17 slots: the root at 0 plus the 16 ids 1 through 16.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 17, sIncludes, sViewsWithIds ) );
   }

   @Override
   protected void executeBindings() {
      synchronized( this ) {
         // With no bound expressions, executing only resets the flags.
         mDirtyFlags = 0;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized( this ) {
         if( mDirtyFlags != 0 ) {
            return true;
         }
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized( this ) {
         // Bit 0 is the full-rebind bit here, since no observed fields claim the lower bits.
         mDirtyFlags = 0x1L;
      }
      requestRebind();
   }

   // this layout observes no fields
   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      return false;
   }

   private TransferStatusBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // 0 observed local fields, consistent with onFieldChange always returning false; the casts
      // follow the superclass's parameter order, starting with slot 10.
      super( bindingComponent, root, 0
              , (android.widget.TextView) bindings[10]
              , (android.widget.ImageView) bindings[5]
              , (android.widget.LinearLayout) bindings[1]
              , (android.widget.TextView) bindings[15]
              , (android.widget.ImageView) bindings[4]
              , (android.widget.LinearLayout) bindings[8]
              , (android.widget.LinearLayout) bindings[11]
              , (android.widget.LinearLayout) bindings[6]
              , (android.widget.LinearLayout) bindings[13]
              , (android.widget.TextView) bindings[16]
              , (android.widget.TextView) bindings[12]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[14]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[2]
              , (android.widget.ImageView) bindings[3]
      );
      this.mboundView0 = (android.widget.LinearLayout) bindings[0];
      // Clears the inflation tag, then setRootTag links the root view to this binding.
      this.mboundView0.setTag( null );
      setRootTag( root );
      // Schedules a first pass, after which hasPendingBindings reports false until invalidateAll
      // runs again.
      invalidateAll();
   }

}
