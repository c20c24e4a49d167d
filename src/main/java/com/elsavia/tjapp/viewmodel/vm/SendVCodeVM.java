/*
 * A view model whose only behaviour is cleanup on destroy: it stops its VCodeSender, if one is
 * set, and drops its binding adapter reference.
 */
package com.elsavia.tjapp.viewmodel.vm;

import com.elsavia.tjapp.vcode.VCodeSender;
import com.elsavia.tjapp.viewmodel.viewadapter.BindingAdapter;
import com.elsavia.tjapp.viewmodel.viewadapter.SendVCodeViewAdapter;

public class SendVCodeVM extends BaseViewModel {
    private static final String TAG = "SendVCodeVM";
    private BindingAdapter<SendVCodeViewAdapter> viewAdapter;
    private VCodeSender vCodeSender;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets destroy complete even when no sender was ever assigned.
        if(vCodeSender != null){
            vCodeSender.stop();
        }
        viewAdapter = null;
    }

}
