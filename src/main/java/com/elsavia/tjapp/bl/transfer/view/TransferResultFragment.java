/*
 * Fragment page that requests a transfer result for an audio ID and reacts to server replies. A
 * request goes out once the fragment is both created and visible and the stored audioId differs
 * from currentAudioId. Sending copies currentAudioId into audioId, so the same ID is not requested
 * twice. onRequestResult sends some error codes on to the main activity and, for request 9004,
 * opens ShareActivity with the returned result page URL.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback3.OperationResult;

import com.elsavia.tjapp.BaseFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.ShareActivity;
import com.elsavia.tjapp.entity.request.ShareInfo;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.entity.response.ShareAuidoPage;
import com.elsavia.tjapp.entity.response.TransferResultList;
import com.elsavia.tjapp.utils.UserSessionHelper;
import com.elsavia.tjapp.utils.system.StringUtils2;
import com.elsavia.tjapp.utils.ui.AccountLogoutHelper;
import com.elsavia.tjapp.utils.ui.BaseDialog;

import log.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferResultFragment
        extends BaseFragment
{
    private final String TAG = "TransferResultFragment";

    /**
     * Holds the last ID sent, which loadIfReady compares with currentAudioId; both start as "", so
     * nothing is requested until currentAudioId changes.
     */
    private String audioId = "";
    private String fallbackId = "";
    private String currentAudioId = "";
    /**
     * Sent as the request's "type"; onCreate replaces it with the "transfer_status" argument,
     * which is null when a bundle exists but lacks that key.
     */
    private String transferStatus = "1";
    private String shareTitle = "";
    private boolean isVisibleToUser = false;
    private boolean isReady = false;
    private android.widget.TextView contentView = null;
    private String orderType = "";
    private String resultPageUrl = "";

    public TransferResultFragment()
    {
    }

    /**
     * Called from both onCreate and setUserVisibleHint, so whichever of the two comes second
     * triggers the load; either one alone does nothing.
     */
    private void loadIfReady()
    {
        if (isReady && isVisibleToUser && !audioId.equalsIgnoreCase(currentAudioId))
        {
            requestTransferResult();
        }
    }

    private void openShare(String resultpageurl)
    {
        // Blank URLs are ignored; otherwise the share carries shareTitle, empty content and the
        // URL as its target, passed as the "share_info" extra.
        if (!StringUtils2.isBlank(resultpageurl)) {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            ShareInfo shareinfo = new ShareInfo();
            shareinfo.setTitle(shareTitle);
            shareinfo.setContent("");
            shareinfo.setTargetUrl(resultpageurl);
            intent.putExtra("share_info", shareinfo);
            getActivity().startActivity(intent);
        }
    }

    private void showErrorToast(int i)
    {
        // Confirming the message sends the user to the main activity; cancelling only closes it.
        AccountLogoutHelper.getInstance().showMessage(i, new BaseDialog.DialogListener() {
            public void onCancel() {
            }

            public void onConfirm() {
                UserSessionHelper.startMainActivity(getActivity(), null);
            }
        });
    }

    /**
     * j carries the request code (2003 for requestTransferResult, 9004 for the share page), and a
     * non-null operationresult must be a BaseEntity because its retCode is read through a cast.
     */
    public void onRequestResult(int i, OperationResult operationresult, int j)
    {
        String s = "";
        if (operationresult != null)
        {
            s = ((BaseEntity)operationresult).getRetCode();
            // "200001" shows the order-not-exist message and "200004" goes straight to the main
            // activity; both checks run before the request code is looked at.
            if ("200001".equalsIgnoreCase(s))
                showErrorToast(R.string.order_not_exit);
            else
            if ("200004".equalsIgnoreCase(s))
                UserSessionHelper.startMainActivity(getActivity(), null);
        }
        if (j != 2003)
        {
            // A share page opens only for a 9004 reply that has retCode "000000" and is a
            // ShareAuidoPage; its URL is kept in resultPageUrl.
            if (j == 9004 && "000000".equals(s) && operationresult instanceof ShareAuidoPage)
            {
                resultPageUrl = ((ShareAuidoPage)operationresult).getResultpageurl();
                openShare(resultPageUrl);
            }
        } else
        if ("000000".equals(s) && operationresult instanceof TransferResultList)
        {
            StringUtils2.isEqualTrimmed(orderType, "1");
        }
    }

    public void onRequestData(int i, byte abyte0[], int j)
    {
    }

    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Arguments override the defaults only when a bundle was set, and isReady is set
        // afterwards so the first request uses them.
        bundle = getArguments();
        if (bundle != null)
        {
            transferStatus = bundle.getString("transfer_status");
            orderType = bundle.getString("order_type");
        }
        isReady = true;
        loadIfReady();
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(R.layout.fragment_transfer_result, viewgroup, false);
    }

    public void onDetach()
    {
        super.onDetach();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        contentView = (android.widget.TextView)view.findViewById(R.id.contentTxt);
    }

    public void requestTransferResult()
    {
        // Nothing is sent while currentAudioId is blank; a JSONException is only logged, and the
        // request still goes out with whatever keys were added.
        if (!StringUtils2.isBlank(currentAudioId))
        {
            JSONObject jsonobject = new JSONObject();
            try
            {
                audioId = currentAudioId;
                jsonobject.put("audioId", audioId);
                jsonobject.put("type", transferStatus);
            }
            catch (JSONException jsonexception)
            {
                AppLogger.error(TAG, jsonexception.getMessage());
            }
            requestData(2003, true, jsonobject.toString());
        }
    }

    /**
     * A visibility hint that arrives before onCreate is kept in the flag, and loadIfReady waits
     * for isReady.
     */
    public void setUserVisibleHint(boolean flag)
    {
        super.setUserVisibleHint(flag);
        isVisibleToUser = flag;
        loadIfReady();
    }
}
