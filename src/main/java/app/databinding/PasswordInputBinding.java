/*
 * Maps a seven-slot layout with a linear root onto the view fields of its base binding, with no
 * bound expressions. A dirty word guarded by this object's lock tracks pending work. invalidateAll
 * sets bit 1, field id 0 on the view model sets bit 0, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class PasswordInputBinding extends LoginBinding  {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags = -1;

   private final LinearLayout mboundView0;

   static {
      sViewsWithIds.put( R.id.title_return, 1 );
      sViewsWithIds.put( R.id.title, 2 );
      sViewsWithIds.put( R.id.edit_ll, 3 );
      sViewsWithIds.put( R.id.input, 4 );
      sViewsWithIds.put( R.id.tip_psd_input, 5 );
      sViewsWithIds.put( R.id.ensure, 6 );
   }

   public PasswordInputBinding( DataBindingComponent bindingComponent, View root ) {
      // 7 slots: the root at 0 plus the six ids 1 through 6.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 7, sIncludes, sViewsWithIds ) );
   }

   private boolean onChangeViewModel( ActionViewModel viewModel, int fieldId ) {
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

   @Override
   protected void executeBindings() {
      synchronized( this ) {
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
         // Bit 1 is the full-rebind bit; requestRebind then schedules executeBindings to clear it.
         mDirtyFlags = 0x2L;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      switch( localFieldId ) {
         case 0:
            return onChangeViewModel( (ActionViewModel)object, fieldId );
      }
      return false;
   }

   private PasswordInputBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // Arguments follow the superclass order, not slot order: slot 3 is passed first and slot 1
      // last.
      super( bindingComponent, root, 1
              , (android.widget.RelativeLayout) bindings[3]
              , (android.widget.Button) bindings[6]
              , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[4]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[2]
              , (android.widget.LinearLayout) bindings[1]
      );
      this.mboundView0 = (android.widget.LinearLayout) bindings[0];
      this.mboundView0.setTag( null );
      setRootTag( root );
      // Leaves the new binding with a pending full rebind.
      invalidateAll();
   }

}
