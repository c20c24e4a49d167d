/*
 * Builds full-screen coupon-detail dialogs for third-party tickets, one for a client transfer card
 * and one for a custom coupon. Each public show method puts a layout into a FullScreenDialog,
 * wires its dismiss buttons and hands the window to a bind method. The bind method fills the code
 * and password rows and sets copy buttons that report an event before copying. It also joins the
 * ticket's description paragraphs and caps the scroll area's height when the estimated content
 * would pass a fixed limit. One shared instance is reached through getInstance.
 */
package com.elsavia.tjapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.msc.business.utils.AlxTextView;
import com.elsavia.msc.business.utils.SpannableUtil;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.ThirdPartyTicketDetailEntity;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import log.AppLogger;

import java.util.HashMap;
import java.util.List;

/**
 * Dialog 生成操作
 */
public class TicketDialogHelper {
    private boolean dismissed = false;

    // 暴露全局访问点
    public static final TicketDialogHelper getInstance() {
        // The nested holder class is initialized on first access, so the JVM creates the instance
        // lazily and only once.
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        static TicketDialogHelper getInstance(){
            return INSTANCE;
        }
        private final static TicketDialogHelper INSTANCE = new TicketDialogHelper();
    }

    private void copyText(TextView tv) {
        // Copies the text the view shows at tap time, not a value captured at bind time, then
        // shows a short copy_success toast.
        StringUtil.copyTextClipboard(tv.getText().toString(),
                ElsaviaTjApplication.getAppContext());
        ToastUtil.makeCustomToast(ResourceUtils.getString(
                R.string.copy_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * 计算文本所占高度
     */
    private int measureTextHeight(Activity context,String text,int textWidth,float textSize ){
        // The text is laid out by an AlxTextView built with the given width and size, and the
        // height of that layout is the return value.
        AlxTextView textView = new AlxTextView(context,text,textWidth,textSize);
        int lineCount = textView.getLineCount();
        int layoutHeight = textView.getLayoutHeight();
        // The estimate of line count times text size, plus 7 dp per gap between lines, is only
        // logged for comparison and is not returned.
        int linesHeight = (int)(lineCount * textSize);
        int lineSpace = DisplayUtil.dpToPx(context,7);
        String ss = lineCount + "  " + linesHeight + "  总的 " + (linesHeight + lineSpace*(lineCount-1)) + "  " + layoutHeight;
        AppLogger.error("======",ss);
        return textView.getLayoutHeight();
    }

    private synchronized void trackCouponAsync(final Activity context,
                                               final ThirdPartyTicketDetailEntity detail) {

        // Runs trackCoupon on the calling thread while holding this instance's lock.
        trackCoupon(context,detail);
    }

    private void trackCoupon(final Activity context,
                             final ThirdPartyTicketDetailEntity detail) {
        // Reports event G020002 with one parameter, couponName set to the ticket name, so each
        // copy tap sends one report.
        HashMap<String,String> h=new HashMap<>();
        h.put("couponName",detail.getTicketName());

        IDataUtils.reportEvent(context, "G020002", h);
    }

    private void bindDismissButton(View btn, final Dialog targetDialog) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because only a showing dialog is dismissed, a tap after the dialog has closed
                // does nothing.
                if (targetDialog != null && targetDialog.isShowing()) {
                    targetDialog.dismiss();
                }
            }
        });
    }

    private void bindDescription(TextView tvDesc, Activity context, String desc) {
        // An empty description hides the view so that it leaves no gap. Otherwise the text is set
        // with paragraph spacing through SpannableUtil.
        if (StringUtil.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            SpannableUtil.setParagraphSpacing(context, tvDesc, desc,14,7);
        }
    }

    private void bindCustomCouponView(Window window, final ThirdPartyTicketDetailEntity detail, final Activity context){

        LinearLayout llContentTop = window.findViewById(R.id.ll_content_top);
        LinearLayout llTopTwo = window.findViewById(R.id.ll_two_info);

        TextView tvTicketCode = (TextView) window
                .findViewById(R.id.tv_ticketcode);
        TextView desc = window.findViewById(R.id.desc);
        String ticketCode = detail.getTicketCode();
        String ticketPassword = detail.getTicketPassword();
        // Three states follow. With no code, both rows are hidden. A code without a password shows
        // the single-row block, and a code with a password shows the two-row block. This method
        // never makes both blocks visible, which the height sum below relies on.
        if (StringUtil.isEmpty(ticketCode)) {
            llContentTop.setVisibility(View.GONE);
            llTopTwo.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(ticketPassword)){
                llContentTop.setVisibility(View.VISIBLE);
                llTopTwo.setVisibility(View.GONE);
            } else {
                llContentTop.setVisibility(View.GONE);
                llTopTwo.setVisibility(View.VISIBLE);
            }

        }
        tvTicketCode.setText(ticketCode);
        TextView btnCopyCode = (TextView) window.findViewById(R.id.btn_copy);
        btnCopyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This button reports directly, while the card number and secret buttons go
                // through trackCouponAsync. Both paths send the same event.
                trackCoupon(context,detail);
                copyText(tvTicketCode);

            }
        });

        final TextView tvCardNum = (TextView) window.findViewById(R.id.tv_card_num);
        final View btnCopyCard = window.findViewById(R.id.btn_copy_card_num);
        btnCopyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCouponAsync(context,detail);
                copyText(tvCardNum);
            }
        });

        final TextView tvCardSecret = (TextView) window.findViewById(R.id.tv_card_secret);
        final View btnCopySecret = window.findViewById(R.id.btn_copy_card_secret);
        btnCopySecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCouponAsync(context,detail);
                copyText(tvCardSecret);
            }
        });

        tvCardNum.setText(ticketCode);
        tvCardSecret.setText(ticketPassword);

        List<String> ticketDesc = detail.getTicketDesc();
        int paragraphSize = 0;
        // Paragraphs are joined with a newline between each pair, so [A, B, C] becomes A\nB\nC
        // with paragraphSize 3. A null or empty list leaves an empty string and a size of 0.
        String desc1 = "";
        if (ticketDesc != null && ticketDesc.size() > 0) {
            paragraphSize = ticketDesc.size();
            for (int i = 0; i < paragraphSize; i++) {
                desc1 += ticketDesc.get(i);
                if (i < paragraphSize - 1) {
                    desc1 += "\n";
                }
            }
        }
        bindDescription(desc, context, desc1);

        TextView tvLiangping = (TextView)window.findViewById(R.id.text_liangping);

        int paddings = 0;
        int ticketType = detail.getTicketType();
        // Ticket type 4 shows text_liangping and sets the single-row block to 145 dp high, so that
        // block adds 16 + 145 = 161 dp instead of 16 + 90 = 106 dp. The height is set even when
        // the block is hidden.
        if (ticketType == 4){
            tvLiangping.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)llContentTop.getLayoutParams();
            int hei1 = 145;
            params.height = DisplayUtil.dpToPx(context,hei1);
            llContentTop.setLayoutParams(params);
            paddings = 16 + hei1;
        } else {
            tvLiangping.setVisibility(View.GONE);
            paddings = 16 + 90;
        }


        int maxDescHeight = 285;
        // The description is measured at the display width minus 96 dp with 15 dp text, so line
        // wrapping is estimated for that width.
        int descWidth = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dpToPx(context,96);

        int descHeight = measureTextHeight(context,desc1,descWidth, DisplayUtil.dpToPx(context,15));
        int ticketHeight = 0;
        if (paragraphSize <= 0){
        } else {
            // Adds 14 dp for each gap between paragraphs; for example, 3 paragraphs add 2 × 14 dp.
            int lineSpace = DisplayUtil.dpToPx(context,14);
            ticketHeight = lineSpace * (paragraphSize -1);
        }

        String ss = ticketHeight + "  " + (descHeight + ticketHeight);
        AppLogger.error("=== 加入",ss);

        int visible1 = llContentTop.getVisibility();
        int visible2 = llTopTwo.getVisibility();
        int all = 0;

        // The dp overhead depends on which block is visible: 16 when none is, 146 for the two-row
        // block, and paddings for the single-row block.
        if (visible1 == View.GONE && visible2 == View.GONE){
            all = 16;
        } else if (visible1 == View.GONE && visible2 == View.VISIBLE){
            all = 16 + 130;
        } else if (visible2 == View.GONE && visible1 == View.VISIBLE){
            all = paddings;
        }

        // For example, a non-type-4 ticket with the single-row block, 3 paragraphs and text
        // measuring 200 dp gives 106 + 200 + 28 = 334 dp, which is above the 285 dp cap.
        int descAll = (DisplayUtil.dpToPx(context, all) + descHeight + ticketHeight);

        {
            //内容总高度超出上限时限制滚动区域高度

            int maxDescAll = DisplayUtil.dpToPx(context,maxDescHeight);

            AppLogger.error("=="+descWidth,descAll + " - " + maxDescAll);



            // Only content over the limit changes the scroll view, whose height is fixed at the
            // cap so the rest scrolls. Shorter content keeps the layout's own height.
            if (descAll > maxDescAll){

                View scrollView = window.findViewById(R.id.scroll_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
                int newHeight = maxDescAll;
                params.height = newHeight;

                scrollView.setLayoutParams(params);

            }


        }

    }

    /**
     * 处理Card ID相关的逻辑
     */
    private void bindCardCouponView(Window window, final ThirdPartyTicketDetailEntity detail, final Activity context){
        final TextView tvCardNum = (TextView) window.findViewById(R.id.tv_card_num);
        final View btnCopyCard = window.findViewById(R.id.btn_copy_card_num);
        // The copy buttons are wired before any text is set, and each one copies what its view
        // shows when tapped.
        btnCopyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCouponAsync(context,detail);
                copyText(tvCardNum);
            }
        });

        final TextView tvCardSecret = (TextView) window.findViewById(R.id.tv_card_secret);
        final TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        final View btnCopySecret = window.findViewById(R.id.btn_copy_card_secret);
        btnCopySecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCouponAsync(context,detail);
                copyText(tvCardSecret);
            }
        });
        View scrollView = window.findViewById(R.id.scroll_view);
        LinearLayout llContentTop = window.findViewById(R.id.ll_content_top);
        LinearLayout llTopTwo = window.findViewById(R.id.ll_top_two);

        TextView tvTicketCode = (TextView) window
                .findViewById(R.id.tv_ticketcode);
        TextView btnCopyCode = (TextView) window.findViewById(R.id.btn_copy);
        btnCopyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackCoupon(context,detail);
                copyText(tvTicketCode);

            }
        });

            // The title is the client_horizontal string followed by the ticket name. Here the
            // choice of row depends only on the password, and an empty code hides the whole scroll
            // view instead.
            if (detail != null) {
                // 优惠卷详细信息
                tvCardNum.setText(detail.getTicketCode());
                tvCardSecret.setText(detail.getTicketPassword());
                tvTitle.setText(ResourceUtils.getString(
                            R.string.client_horizontal) + detail.getTicketName());

                tvTicketCode.setText(detail.getTicketCode());

                if (StringUtil.isEmpty(detail.getTicketPassword())){
                    llContentTop.setVisibility(View.VISIBLE);
                    llTopTwo.setVisibility(View.GONE);
                } else {
                    llContentTop.setVisibility(View.GONE);
                    llTopTwo.setVisibility(View.VISIBLE);
                }

                if (StringUtil.isEmpty(detail.getTicketCode())) {
                    scrollView.setVisibility(View.GONE);

                }
            }

            TextView desc = window.findViewById(R.id.desc);
            // The description is joined the same way as in bindCustomCouponView: paragraphs
            // separated by newlines, or an empty string when there are none.
            List<String> ticketDesc = detail.getTicketDesc();
            int paragraphSize = 0;
            String desc1 = "";
            if (ticketDesc != null && ticketDesc.size() > 0) {
                paragraphSize = ticketDesc.size();
                for (int i = 0; i < paragraphSize; i++) {
                    desc1 += ticketDesc.get(i);
                    if (i < paragraphSize - 1) {
                        desc1 += "\n";
                    }
                }
            }
            bindDescription(desc, context, desc1);


            int maxDescHeight = 250;
            int descWidth = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dpToPx(context,96);

            int descHeight = measureTextHeight(context,desc1,descWidth, DisplayUtil.dpToPx(context,15));
            int ticketHeight = 0;
            if (paragraphSize <= 0){
            } else {
                int lineSpace = DisplayUtil.dpToPx(context,14);
                ticketHeight = lineSpace * (paragraphSize -1);
            }

            String ss = ticketHeight + "  " + (descHeight + ticketHeight);
            AppLogger.error("=== 加入",ss);

            int visible1 = llContentTop.getVisibility();
            int visible2 = llTopTwo.getVisibility();
            int all = 0;

            // Uses the same overhead table as the custom coupon view but without the type-4 case.
            // It adds 50 dp more and applies a lower cap of 250 dp; for example, the two-row block
            // gives 146 + 50 = 196 dp before the text.
            if (visible1 == View.GONE && visible2 == View.GONE){
                all = 16;
            } else if (visible1 == View.GONE && visible2 == View.VISIBLE){
                all = 16 + 130;
            } else if (visible2 == View.GONE && visible1 == View.VISIBLE){
                all = 16 + 90;
            }

            all = all + 50;

            int descAll = (DisplayUtil.dpToPx(context, all) + descHeight + ticketHeight);

            {
                //内容总高度超出上限时限制滚动区域高度

                int maxDescAll = DisplayUtil.dpToPx(context,maxDescHeight );

                AppLogger.error("=="+descWidth,descAll + " - " + maxDescAll);



                if (descAll > maxDescAll){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollView.getLayoutParams();
                    int newHeight = maxDescAll;
                    params.height = newHeight;

                    scrollView.setLayoutParams(params);

                }


            }

    }

    public Dialog showClientTransferDialog(
            final ThirdPartyTicketDetailEntity detail, final Activity context) {
        // Each call builds a new dialog and returns it, so the caller holds it and decides when to
        // dismiss it.
        Dialog ticketDetailDialog = new FullScreenDialog(context,
                R.style.MyDialog);
        this.dismissed=false;
        ticketDetailDialog
                .setContentView(R.layout.dialog_client_transfer);
        Window window = ticketDetailDialog.getWindow();
        final Dialog dialog = ticketDetailDialog;

        TextView tvGotIt = (TextView) window.findViewById(R.id.btn_iknow);
        bindDismissButton(tvGotIt, dialog);

        bindCardCouponView(window,detail,context);

        ticketDetailDialog.show();
        // Applied after show(), this stops outside taps from closing the dialog, so the dismiss
        // button is the way out that this code sets up.
        ticketDetailDialog.setCanceledOnTouchOutside(false);
        return ticketDetailDialog;

    }


    public Dialog showCustomCouponDialog( final ThirdPartyTicketDetailEntity detail, final Activity context,
                                          Handler handler) {
        // The close area and btn_iknow both just dismiss. The title is the plain ticket name,
        // without the prefix the transfer dialog adds.
        Dialog dialog = new FullScreenDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_custom_coupon);

        Window window = dialog.getWindow();
        RelativeLayout btnClose = (RelativeLayout) window.findViewById(R.id.close);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_iknow);

        bindDismissButton(btnClose, dialog);
        bindDismissButton(btnOk, dialog);

        TextView tvTitle = window.findViewById(R.id.tv_title);

        tvTitle.setText(detail.getTicketName());

        bindCustomCouponView(window,detail,context);

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
