/*
 * An empty BaseViewAdapter subtype, used as SendVCodeVM's BindingAdapter type argument.
 */
package com.elsavia.tjapp.viewmodel.viewadapter;

public class SendVCodeViewAdapter extends BaseViewAdapter{

}
