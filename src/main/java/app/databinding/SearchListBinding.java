/*
 * Maps an eight-slot layout with a frame root onto the base binding's fields, including a list
 * view at slot 7, and binds no values to them. mapBindings fills the slot array from the id table,
 * and the private constructor casts each slot. The dirty word, guarded by this object's lock, only
 * signals whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class SearchListBinding extends OrderListBinding  {

   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags = -1;

   private final FrameLayout mboundView0;

   static {
      sViewsWithIds.put( R.id.back, 1 );
      sViewsWithIds.put( R.id.linearLayout, 2 );
      sViewsWithIds.put( R.id.title, 3 );
      sViewsWithIds.put( R.id.query, 4 );
      sViewsWithIds.put( R.id.ll_tip, 5 );
      sViewsWithIds.put( R.id.icon_close, 6 );
      sViewsWithIds.put( R.id.recyclerview, 7 );
   }

   public SearchListBinding( DataBindingComponent bindingComponent, View root ) {
      // 8 slots: the root at 0 plus the ids 1 through 7.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 8, sIncludes, sViewsWithIds ) );
   }

   private boolean onChangeViewModel( ActionViewModel viewModel, int fieldId ) {
      // Field id 0 sets bit 0 and returns true; other ids return false, so no rebind is requested.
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
         // Bit 1 marks a full rebind; executeBindings clears it.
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

   private SearchListBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // 1 is the count of observed local fields; the casts follow the superclass parameter order,
      // so slot 1 is passed first and slot 3 last.
      super( bindingComponent, root, 1
              , (android.widget.LinearLayout) bindings[1]
              , (android.widget.LinearLayout) bindings[6]
              , (android.widget.LinearLayout) bindings[2]
              , (android.widget.LinearLayout) bindings[5]
              , (android.widget.TextView) bindings[4]
              , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[7]
              , (android.widget.TextView) bindings[3]
      );
      this.mboundView0 = (android.widget.FrameLayout) bindings[0];
      this.mboundView0.setTag( null );
      setRootTag( root );
      // Starts with a pending full rebind.
      invalidateAll();
   }

}
