/*
 * Binds a layout's 30 view slots to the typed view fields of its base binding, and binds no data
 * values to them. The public constructor has mapBindings walk the root and fill an array indexed
 * by the slot numbers registered in the static block. The private constructor then casts each slot
 * to its widget type and hands them to the superclass. One dirty-flag word, guarded by this
 * object's lock, records whether a rebind is pending, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class ActivityRechargedetailBindingImpl extends CouponBinding  {

   /**
    * Null because the layout has no include tags, so mapBindings has no nested bindings to create.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps each view resource id to its slot in the bindings array; slot 0 is reserved for the
    * root, so ids start at 1.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts at -1 so every bit is set and the binding counts as pending until the constructor's
    * invalidateAll replaces it with 0x2.
    */
   private long mDirtyFlags = -1;

   private final RelativeLayout mboundView0;

   static {
      sViewsWithIds.put( R.id.title_bar, 1 );
      sViewsWithIds.put( R.id.tv_orderstatus, 2 );
      sViewsWithIds.put( R.id.tv_orderresttime, 3 );
      sViewsWithIds.put( R.id.icon_status, 4 );
      sViewsWithIds.put( R.id.orderNameLL, 5 );
      sViewsWithIds.put( R.id.tv_ordername, 6 );
      sViewsWithIds.put( R.id.tv_exp, 7 );
      sViewsWithIds.put( R.id.orderContenLL, 8 );
      sViewsWithIds.put( R.id.tv_orderno, 9 );
      sViewsWithIds.put( R.id.tv_orderestablishtime, 10 );
      sViewsWithIds.put( R.id.tv_ordertime, 11 );
      sViewsWithIds.put( R.id.audioCount, 12 );
      sViewsWithIds.put( R.id.textView, 13 );
      sViewsWithIds.put( R.id.tv_ordertype, 14 );
      sViewsWithIds.put( R.id.layout_paytype, 15 );
      sViewsWithIds.put( R.id.tv_paytype, 16 );
      sViewsWithIds.put( R.id.tv_orderstatus_des, 17 );
      sViewsWithIds.put( R.id.layout_dicount, 18 );
      sViewsWithIds.put( R.id.tv_discountprice, 19 );
      sViewsWithIds.put( R.id.tv_orderprice, 20 );
      sViewsWithIds.put( R.id.bill, 21 );
      sViewsWithIds.put( R.id.tv_order_invocetitle, 22 );
      sViewsWithIds.put( R.id.tv_order_invocenum, 23 );
      sViewsWithIds.put( R.id.tv_order_invoceaddr, 24 );
      sViewsWithIds.put( R.id.contactLL, 25 );
      sViewsWithIds.put( R.id.contactQQ, 26 );
      sViewsWithIds.put( R.id.contactPhone, 27 );
      sViewsWithIds.put( R.id.order_audiolist, 28 );
      sViewsWithIds.put( R.id.btn_order_connect, 29 );
   }

   public ActivityRechargedetailBindingImpl( DataBindingComponent bindingComponent, View root ) {
      // 30 is the slot count: the root at 0 plus the 29 ids 1 through 29, so the array holds every
      // index the private constructor reads.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 30, sIncludes, sViewsWithIds ) );
   }

   /**
    * Only field id 0 sets bit 0 and returns true, which lets the base binding schedule a rebind;
    * any other id returns false and changes nothing.
    */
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
      // No view reads a bound value, so a rebind only clears the dirty bits under the lock.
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
         // Replaces the flags with bit 1, the full-rebind bit, rather than OR-ing it in, then
         // schedules executeBindings.
         mDirtyFlags = 0x2L;
      }
      requestRebind();
   }

   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      // Local field id 0 is the only slot handled and is treated as the view model; other ids
      // return false.
      switch( localFieldId ) {
         case 0:
            return onChangeViewModel( (ActionViewModel)object, fieldId );
      }
      return false;
   }

   private ActivityRechargedetailBindingImpl( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // The 1 is the count of observed local fields, matching the single case in onFieldChange;
      // each cast must match the real type of that layout view, or construction fails with a
      // ClassCastException.
      super( bindingComponent, root, 1
              , (android.widget.TextView) bindings[12]
              , (android.widget.LinearLayout) bindings[21]
              , (android.widget.TextView) bindings[29]
              , (android.widget.LinearLayout) bindings[25]
              , (android.widget.TextView) bindings[27]
              , (android.widget.TextView) bindings[26]
              , (android.widget.ImageView) bindings[4]
              , (android.widget.LinearLayout) bindings[18]
              , (android.widget.LinearLayout) bindings[15]
              , (androidx.recyclerview.widget.RecyclerView) bindings[28]
              , (android.widget.LinearLayout) bindings[8]
              , (android.widget.LinearLayout) bindings[5]
              , (android.widget.TextView) bindings[13]
              , (com.iflytek.common.view.bar.TitleBar) bindings[1]
              , (android.widget.TextView) bindings[19]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[24]
              , (android.widget.TextView) bindings[23]
              , (android.widget.TextView) bindings[22]
              , (android.widget.TextView) bindings[10]
              , (android.widget.TextView) bindings[6]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[20]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[17]
              , (android.widget.TextView) bindings[11]
              , (android.widget.TextView) bindings[14]
              , (android.widget.TextView) bindings[16]
      );
      this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
      // Clears the tag left on the root by inflation, then setRootTag stores this binding on the
      // root view so it can be found from the view later.
      this.mboundView0.setTag( null );
      setRootTag( root );
      // Sets the full-rebind bit so the first executeBindings pass is scheduled.
      invalidateAll();
   }

}
