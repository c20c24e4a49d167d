/*
 * RecyclerView adapter that turns a list of BaseItemData into three row kinds: title bar, content
 * row and bottom button strip. getItemViewType maps the item's type to an int constant, and
 * onCreateViewHolder builds the matching view in code. onBindViewHolder copies the item's fields
 * into that view and attaches callbacks that all forward to the single OnTJItemListener.
 * resetSelect clears the selection on content rows and rebinds every row. The data list is held by
 * reference and must not be null.
 */
package com.iflytek.common.view.bottomdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.R;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.bar.TitleBarClickListener;

import java.util.List;

/**
 * T is unconstrained. Items that are not BaseItemData get the default view type and are skipped
 * while binding.
 */
public class TJItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_TITLE_BAR = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private Context mContext;
    /**
     * The caller's list itself. After changing it, the caller must call one of the notify methods
     * before RecyclerView shows the change.
     */
    private List<T> mDatas;
    private OnTJItemListener listener;

    public TJItemAdapter( Context context,List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an item that is not BaseItemData, or an item with a null type falls through
        // to super, which returns 0. That is ITEM_TYPE_TITLE_BAR, so such a row is built as a
        // TitleBar.
        if (mDatas!=null && mDatas.get(position) instanceof BaseItemData) {
            BaseItemData tjItemData=(BaseItemData)mDatas.get(position);
            if (tjItemData.getItemType()==TJItemType.TOP){
                return ITEM_TYPE_TITLE_BAR;
            }else
                if (tjItemData.getItemType()==TJItemType.CONTENT){
                    return ITEM_TYPE_CONTENT;
                }else if (tjItemData.getItemType()==TJItemType.BOTTOM){
                    return ITEM_TYPE_BOTTOM;
                }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (mDatas!=null&&mDatas.size()>0&&mDatas.get(position) instanceof BaseItemData) {
            BaseItemData itemData = (BaseItemData) mDatas.get(position);
            if (holder instanceof  TopBarViewHolder){
                TitleBar titleBar = (TitleBar) holder.itemView;
                titleBar.setTitle(itemData.getTitleStr());
                titleBar.setBackButtonVisible(true);
                titleBar.setBg(R.drawable.shape_bg_bottom_dialog);
                // A fresh listener is attached on each bind. This replaces the one from the view's
                // previous use, so a recycled bar never reports an earlier row's item.
                titleBar.setTitleBarClickListener(new TitleBarClickListener() {
                    @Override
                    public void onBackClick(){
                        if (listener != null) {
                            listener.itemClick(position, itemData, titleBar);
                        }
                    }
                    @Override
                    public void rightTextClick(){

                    }
                });
            }else if (holder instanceof  ContentViewHolder){
                TJItemContentView contentView = (TJItemContentView) holder.itemView;
                contentView.setTitleShow(itemData.isShowTitle());
                contentView.setTitleTxt(itemData.getTitleStr());
                contentView.setSubTitleShow(itemData.isShowSubTitle());
                contentView.setSubTitleTxt(itemData.getSubTitle());
                contentView.setLabelShow(itemData.isShowLabel());
                contentView.setLabelTxt(itemData.getLabel());
                contentView.setRightType(itemData.getRightType());
                contentView.setSelect(itemData.isSelected());
                // The same selected flag drives both the row's selection and its switch.
                contentView.setSwitchIsOpen(itemData.isSelected());
                // The last row in the list hides its line and shows the empty divider instead. For
                // example, with 5 items, position 4 takes this branch whatever its isShowLine
                // says.
                if (position==mDatas.size()-1){
                    contentView.setLineShow(false);
                    contentView.showDividerEmpty(true);
                }else {
                    contentView.setLineShow(itemData.isShowLine());
                    contentView.showDividerEmpty(false);
                }
                // Both a row tap and a switch toggle call the same itemClick. The tapped string
                // and the new switch state are not passed on.
                contentView.setListener(new TJItemContentView.OnItemContentListener() {
                    @Override
                    public void itemClick(String str){
                        if (listener!=null){
                            listener.itemClick(position,itemData,contentView);
                        }
                    }

                    @Override
                    public void switchChange(boolean isOpen){
                        if (listener!=null){
                            listener.itemClick(position,itemData,contentView);
                        }
                    }
                });
            }else if (holder instanceof  BottomViewHolder){
                TJItemBottomView itemBottomView = (TJItemBottomView) holder.itemView;
                // Clearing first stops a recycled strip from piling up buttons, and it restarts
                // the button indexes at 0.
                itemBottomView.removeAllBtn();
                for (int i = 0; i < itemData.getBottomBtnStr().length; i++) {
                    // Each string becomes one 16sp button, added in array order.
                    itemBottomView.addBtn(itemData.getBottomBtnStr()[i],16,R.color.white,R.drawable.select_bg_bottom_btn_normal);
                }
                itemBottomView.setListener(new TJItemBottomView.OnItemBtnClick() {
                    @Override
                    public void btnClick(int position) {
                        if (listener!=null){
                            listener.itemClick(position,itemData,itemBottomView);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType other than the three constants gets null back.
        if (viewType == ITEM_TYPE_TITLE_BAR) {
            return new TopBarViewHolder(new TitleBar(mContext));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(new TJItemContentView(mContext));
        } else if (viewType == ITEM_TYPE_BOTTOM){
            return new BottomViewHolder(new TJItemBottomView(mContext));
        }
        return null;
    }

    /**
     * Only CONTENT items are cleared. notifyDataSetChanged then rebinds every row, so their
     * switches and selection show the change.
     */
    public void resetSelect(){
        for (T data : mDatas) {
            if (data instanceof BaseItemData){
                BaseItemData itemData=(BaseItemData)data;
                if (itemData.getItemType() == TJItemType.CONTENT){
                    itemData.setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The holders carry no state. onBindViewHolder tells the kinds apart by holder class and casts
     * itemView to the matching view.
     */
    public static class TopBarViewHolder extends RecyclerView.ViewHolder {

        public TopBarViewHolder(@NonNull TitleBar itemView) {
            super(itemView);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(@NonNull TJItemContentView itemView) {
            super(itemView);
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(@NonNull TJItemBottomView itemView) {
            super(itemView);
        }
    }
    public void setListener(OnTJItemListener listener) {
        this.listener = listener;
    }
}
