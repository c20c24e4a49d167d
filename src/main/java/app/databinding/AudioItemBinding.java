/*
 * Binds a nine-slot item layout whose slot 1 is an included header binding, and forwards the view
 * model given to setPresenter on to that header. setPresenter registers the view model under local
 * id 0 and marks bit 0. Header changes routed through local id 1 mark bit 1. invalidateAll sets
 * bit 2 and also invalidates the header. executeBindings takes and clears the bits under the lock,
 * pushes the view model into the header only when bit 0 or bit 2 was set, and then always runs the
 * header's own pending bindings.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class AudioItemBinding extends TaskBinding  {

   /**
    * Left without an initializer and filled in the static block, because the include table is
    * built by method calls.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;

   private final LinearLayout mboundView0;

   static {
      sIncludes = new ViewDataBinding.IncludedLayouts( 9 );
      // The header include sits under slot 0, the root, and its binding takes slot 1, which the
      // private constructor reads as the header binding.
      sIncludes.setIncludes( 0
              , new String[]{"header"}
              , new int[]{1}
              , new int[]{R.layout.header} );
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put( R.id.audioInfo, 2 );
      sViewsWithIds.put( R.id.leftImg, 3 );
      sViewsWithIds.put( R.id.audioName, 4 );
      sViewsWithIds.put( R.id.audioDuration, 5 );
      sViewsWithIds.put( R.id.feedback_wrap, 6 );
      sViewsWithIds.put( R.id.machineTrans, 7 );
      sViewsWithIds.put( R.id.personTrans, 8 );
   }

   public AudioItemBinding( DataBindingComponent bindingComponent, View root ) {
      // 9 slots: the root at 0, the included header at 1, and the seven ids 2 through 8.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 9, sIncludes, sViewsWithIds ) );
   }

   private boolean onChangeHeaderBinding( com.elsavia.tjapp.databinding.HeaderBinding headerBinding, int fieldId ) {
      switch( fieldId ) {
         case 0: {
            synchronized( this ) {
               mDirtyFlags |= 0x2L;
            }
            return true;
         }
      }
      return false;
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

   // bit 0: presenter, bit 1: header, bit 2: full rebind
   private long mDirtyFlags = -1;

   @Override
   public void setLifecycleOwner( LifecycleOwner lifecycleOwner ) {
      super.setLifecycleOwner( lifecycleOwner );
      // Passes the same owner to the header, so LiveData bound inside it follows the same
      // lifecycle.
      this.toolbarView.setLifecycleOwner( lifecycleOwner );
   }

   public void setPresenter( ActionViewModel presenter ) {
      // Registering under local id 0 lets changes on the view model reach onFieldChange case 0.
      // The field is stored before the dirty bit is set, so executeBindings reads the new value.
      updateRegistration( 0, presenter );
      this.presenter = presenter;
      synchronized( this ) {
         mDirtyFlags |= 0x1L;
      }
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized( this ) {
         // Copying and zeroing under one lock means a change that arrives while bindings run sets
         // a fresh bit instead of being lost.
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0;
      }
      ActionViewModel presenter = this.presenter;
      // 0x5 is bit 0 (presenter) plus bit 2 (full rebind); a header-only change, bit 1, skips this
      // and just re-runs the header.
      if( (dirtyFlags & 0x5L) != 0 ) {
         this.toolbarView.setViewModel( presenter );
      }
      ViewDataBinding.executeBindingsOf( this.toolbarView );
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized( this ) {
         if( mDirtyFlags != 0 ) {
            return true;
         }
      }
      // The header's own dirty state counts too, so a change inside it alone still reports pending
      // work.
      if( toolbarView.hasPendingBindings() ) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized( this ) {
         mDirtyFlags = 0x4L;
      }
      // The header is invalidated as well, so a full rebind also redraws the included layout.
      toolbarView.invalidateAll();
      requestRebind();
   }

   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      switch( localFieldId ) {
         case 0:
            return onChangeViewModel( (ActionViewModel)object, fieldId );
         case 1:
            return onChangeHeaderBinding( (com.elsavia.tjapp.databinding.HeaderBinding)object, fieldId );
      }
      return false;
   }

   private AudioItemBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      super( bindingComponent, root, 2
              , (android.widget.TextView) bindings[5]
              , (android.widget.LinearLayout) bindings[2]
              , (android.widget.TextView) bindings[4]
              , (android.widget.LinearLayout) bindings[6]
              , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
              , (android.widget.ImageView) bindings[3]
              , (android.widget.LinearLayout) bindings[7]
              , (android.widget.LinearLayout) bindings[8]
      );
      // Records this binding as the header's container, so a rebind requested by the header is
      // routed through this binding.
      setContainedBinding( this.toolbarView );
      this.mboundView0 = (android.widget.LinearLayout) bindings[0];
      this.mboundView0.setTag( null );
      setRootTag( root );
      invalidateAll();
   }

}
