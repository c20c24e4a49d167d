/*
 * Binds a 40-slot layout whose root is passed as a typed field of the base binding and whose slot
 * 1 is an included header that receives the view model. setPresenter registers the view model
 * under local id 1 and sets bit 1, and header changes arrive under local id 0 and set bit 0.
 * invalidateAll sets bit 3 and invalidates the header as well. executeBindings snapshots and
 * clears the bits under the lock, hands the view model to the header only when bit 1 or bit 3 was
 * set, then always runs the header's pending bindings. hasPendingBindings also reports the
 * header's own pending state.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class SettlementBinding extends CommentBinding  {

   /**
    * Both tables are filled in the static block, because the include table needs method calls to
    * build.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;

   static {
      // Sized 40 to match the slot count passed to mapBindings.
      sIncludes = new ViewDataBinding.IncludedLayouts( 40 );
      // The include sits inside slot 0, the root. Its binding takes slot 1, which the constructor
      // reads as the com.elsavia.tjapp.databinding.HeaderBinding.
      sIncludes.setIncludes( 0
              , new String[]{"header"}
              , new int[]{1}
              , new int[]{R.layout.header} );
      sViewsWithIds = new SparseIntArray();
      // Ids take slots 2 through 39; slots 0 and 1 belong to the root and the header include.
      sViewsWithIds.put( R.id.bottLL, 2 );
      sViewsWithIds.put( R.id.layout_orderType, 3 );
      sViewsWithIds.put( R.id.orderType, 4 );
      sViewsWithIds.put( R.id.tv_orderlanguagetype, 5 );
      sViewsWithIds.put( R.id.layout_orderprice, 6 );
      sViewsWithIds.put( R.id.orderNum, 7 );
      sViewsWithIds.put( R.id.tv_audio_time, 8 );
      sViewsWithIds.put( R.id.layout_pretime, 9 );
      sViewsWithIds.put( R.id.tv_pretime, 10 );
      sViewsWithIds.put( R.id.tv_settle_needinvoce, 11 );
      sViewsWithIds.put( R.id.btn_settlement_switch, 12 );
      sViewsWithIds.put( R.id.layout_settlement_govoince, 13 );
      sViewsWithIds.put( R.id.tv_settle_invocetitle, 14 );
      sViewsWithIds.put( R.id.auidioListLL, 15 );
      sViewsWithIds.put( R.id.originalPrice, 16 );
      sViewsWithIds.put( R.id.couponLine, 17 );
      sViewsWithIds.put( R.id.couponLL, 18 );
      sViewsWithIds.put( R.id.ticketPrice1, 19 );
      sViewsWithIds.put( R.id.quotaLine, 20 );
      sViewsWithIds.put( R.id.cardLL, 21 );
      sViewsWithIds.put( R.id.careMoney, 22 );
      sViewsWithIds.put( R.id.icon_quota, 23 );
      sViewsWithIds.put( R.id.layout_xstips, 24 );
      sViewsWithIds.put( R.id.shouldPay_small, 25 );
      sViewsWithIds.put( R.id.layout_paytype, 26 );
      sViewsWithIds.put( R.id.layout_paytype_alipay, 27 );
      sViewsWithIds.put( R.id.tv_alipay_des, 28 );
      sViewsWithIds.put( R.id.icon_paytype_alipay, 29 );
      sViewsWithIds.put( R.id.line_dash1, 30 );
      sViewsWithIds.put( R.id.layout_paytype_wechat, 31 );
      sViewsWithIds.put( R.id.icon_paytype_wxpay, 32 );
      sViewsWithIds.put( R.id.line_dash, 33 );
      sViewsWithIds.put( R.id.layout_paytype_company, 34 );
      sViewsWithIds.put( R.id.tv_compay_tips, 35 );
      sViewsWithIds.put( R.id.icon_paytype_compay, 36 );
      sViewsWithIds.put( R.id.botLL, 37 );
      sViewsWithIds.put( R.id.shouldPay, 38 );
      sViewsWithIds.put( R.id.payNow, 39 );
   }

   public SettlementBinding( DataBindingComponent bindingComponent, View root ) {
      // 40 slots: the root at 0, the header at 1, and the 38 ids 2 through 39.
      this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 40, sIncludes, sViewsWithIds ) );
   }

   private boolean onChangeHeaderBinding( com.elsavia.tjapp.databinding.HeaderBinding headerBinding, int fieldId ) {
      // Field id 0 from the header sets bit 0. executeBindings tests only 0xa, so this bit alone
      // does not re-set the view model on the header; it just leads to the header's bindings being
      // run.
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

   private boolean onChangeViewModel( ActionViewModel viewModel, int fieldId ) {
      // Field id 0 on the view model sets bit 1, one of the two bits that make executeBindings
      // pass the view model to the header.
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

   // bit 0: header, bit 1: presenter, bit 3: full rebind
   private long mDirtyFlags = -1;

   @Override
   public void setLifecycleOwner( LifecycleOwner lifecycleOwner ) {
      super.setLifecycleOwner( lifecycleOwner );
      // The header gets the same lifecycle owner, so anything it observes through LiveData follows
      // this binding's lifecycle.
      this.toolbarView.setLifecycleOwner( lifecycleOwner );
   }

   @Override
   public void setPresenter( ActionViewModel presenter ) {
      // Local id 1 must match the onFieldChange case that routes to the view model handler.
      updateRegistration( 1, presenter );
      this.presenter = presenter;
      synchronized( this ) {
         mDirtyFlags |= 0x2L;
      }
      // Notifies observers of this binding that property id 4 changed, before the rebind is
      // scheduled.
      notifyPropertyChanged( 4 );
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
      // 0xa is 0x2 (presenter) plus 0x8 (full rebind). For example, after setPresenter the flags
      // are 0x2, 0x2 & 0xa is non-zero, and the header gets the view model. A header-only change
      // leaves 0x1, 0x1 & 0xa is zero, and only the header's own bindings run.
      if( (dirtyFlags & 0xaL) != 0 ) {
         this.toolbarView.setViewModel( presenter );
      }
      // Runs the header's pending bindings on every pass, whatever bits were set.
      ViewDataBinding.executeBindingsOf( this.toolbarView );
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized( this ) {
         if( mDirtyFlags != 0 ) {
            return true;
         }
      }
      // Pending work in the header alone is enough to report true.
      if( toolbarView.hasPendingBindings() ) {
         return true;
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized( this ) {
         // Overwrites the flags with the full-rebind bit, which executeBindings treats like a
         // presenter change.
         mDirtyFlags = 0x8L;
      }
      // Invalidating the header keeps the included layout in step with a full rebind.
      toolbarView.invalidateAll();
      requestRebind();
   }

   @Override
   protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
      switch( localFieldId ) {
         // Local id 0 is the header and id 1 the view model; unknown ids return false.
         case 0:
            return onChangeHeaderBinding( (com.elsavia.tjapp.databinding.HeaderBinding)object, fieldId );
         case 1:
            return onChangeViewModel( (ActionViewModel)object, fieldId );
      }
      return false;
   }

   private SettlementBinding( DataBindingComponent bindingComponent, View root, Object[] bindings ) {
      // The 2 is the count of observed local fields, the header and the view model. Slot 0, the
      // root, is passed as the first view field, and no separate root field is kept here.
      super( bindingComponent, root, 2
              , (android.widget.LinearLayout) bindings[0]
              , (android.widget.LinearLayout) bindings[15]
              , (android.widget.LinearLayout) bindings[37]
              , (android.widget.RelativeLayout) bindings[2]
              , (android.widget.ImageView) bindings[12]
              , (android.widget.LinearLayout) bindings[21]
              , (android.widget.TextView) bindings[22]
              , (android.widget.LinearLayout) bindings[18]
              , (android.view.View) bindings[17]
              , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
              , (android.widget.ImageView) bindings[29]
              , (android.widget.ImageView) bindings[36]
              , (android.widget.ImageView) bindings[32]
              , (android.widget.ImageView) bindings[23]
              , (android.widget.LinearLayout) bindings[3]
              , (android.widget.LinearLayout) bindings[6]
              , (android.widget.LinearLayout) bindings[26]
              , (android.widget.LinearLayout) bindings[27]
              , (android.widget.LinearLayout) bindings[34]
              , (android.widget.LinearLayout) bindings[31]
              , (android.widget.RelativeLayout) bindings[9]
              , (android.widget.LinearLayout) bindings[13]
              , (android.widget.LinearLayout) bindings[24]
              , (android.view.View) bindings[33]
              , (android.view.View) bindings[30]
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[4]
              , (android.widget.TextView) bindings[16]
              , (android.widget.Button) bindings[39]
              , (android.view.View) bindings[20]
              , (android.widget.TextView) bindings[38]
              , (android.widget.TextView) bindings[25]
              , (android.widget.TextView) bindings[19]
              , (android.widget.TextView) bindings[28]
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[35]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[10]
              , (android.widget.TextView) bindings[14]
              , (android.widget.TextView) bindings[11]
      );
      // Clears the inflation tag through the base binding's layout1 field, then
      // setContainedBinding routes the header's rebind requests through this binding.
      this.layout1.setTag( null );
      setContainedBinding( this.toolbarView );
      setRootTag( root );
      // Starts with bit 3 set and a rebind scheduled, so the header receives the view model on the
      // first pass.
      invalidateAll();
   }

}
