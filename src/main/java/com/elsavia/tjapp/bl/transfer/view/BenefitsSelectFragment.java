/*
 * Presents a bottom sheet that lists the owned benefits from a ValidateRecommend and lets the user
 * change which ones are selected. Each change is pre-validated through a BenefitValidator before
 * it takes effect. initView reads the arguments, builds the list and calls refreshSelection, which
 * seeds selectedBenefitIds and the adapter from the recommend; setRecommend repeats that seeding
 * later. A click passes through computeSelectedIds and then validateBenefits, whose success
 * callback commits the new set, stores the response in updatedRecommend and shows a toast when
 * benefits are reported insufficient. requestInProgress blocks further clicks until a callback
 * arrives, and confirm hands updatedRecommend, or the initial recommend if there is none, to the
 * listener.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.benefit.BenefitValidator;
import app.benefit.ValidateCallback;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.ValidateBenefitRequest;
import com.elsavia.tjapp.entity.ValidateRecommend;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.adapter.SpaceItemDecoration;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtils;
import com.elsavia.tjapp.utils.ui.views.bottomfragment.BaseBottomFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BenefitsSelectFragment extends BaseBottomFragment {

    /**
     * Bundle keys shared by newInstance, which writes both objects, and initView, which reads them
     * back.
     */
    private static final String ARG_RECOMMEND = "validate_recommend";
    private static final String ARG_RECORD_INFO = "record_info";
    private RecyclerView benefitsList;
    private Button transferButton;
    /**
     * Set from the arguments or from setRecommend; it is the source for refreshSelection and the
     * fallback result on confirm.
     */
    private ValidateRecommend initialRecommend;
    private RecordInfo recordInfo;

    // 预校验后的最新结果，用于确定时回传
    private ValidateRecommend updatedRecommend;

    private BenefitAdapter adapter;
    private BenefitValidator requester;

    // 当前选中的 benefit ID 集合（以服务端响应为准）
    private final Set<String> selectedBenefitIds = new HashSet<>();

    // 预校验请求进行中标识，避免重复请求
    private boolean requestInProgress = false;

    /**
     * 创建实例，携带 recommend 数据
     */
    public static BenefitsSelectFragment newInstance(ValidateRecommend recommend, RecordInfo recordInfo) {
        // Both objects go into the arguments bundle as Serializable, so initView reads them from
        // there rather than from fields set here.
        BenefitsSelectFragment fragment = new BenefitsSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RECOMMEND, recommend);
        args.putSerializable(ARG_RECORD_INFO, recordInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // 从参数中获取 recommend 数据
        Bundle args = getArguments();
        // Without arguments both fields stay null, so refreshSelection does nothing and
        // buildValidateRequest leaves out the record fields.
        if (args != null) {
            initialRecommend = (ValidateRecommend) args.getSerializable(ARG_RECOMMEND);
            recordInfo = (RecordInfo) args.getSerializable(ARG_RECORD_INFO);
        }

        // onDestroyView cancels this validator and onDestroy nulls it; validateBenefits creates a
        // new one if it finds null.
        requester = new BenefitValidator();

        RelativeLayout rlClose = contentView.findViewById(R.id.rl_close);
        benefitsList = contentView.findViewById(R.id.rv_benefits);
        transferButton = contentView.findViewById(R.id.btn_transfer_now);
        rlClose.setOnClickListener(this::onCloseClick);

        benefitsList.setLayoutManager(new LinearLayoutManager(getContext()));

        // 初始化 Adapter + 设置点击事件
        adapter = new BenefitAdapter();
        benefitsList.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPx(16.0F),0));
        benefitsList.setAdapter(adapter);
        // The listener receives the clicked benefit together with its current selected state.
        adapter.setOnItemClickListener(this::onBenefitClick);

        transferButton.setOnClickListener(this::onConfirmClick);

        // 首次展开时使用初始 recommend 数据显示
        refreshSelection();
    }

    /**
     * 外部更新 recommend 数据
     */
    public void setRecommend(ValidateRecommend recommend) {
        // A null recommend is ignored, so the current list and selection stay as they are.
        if (recommend == null) {
            return;
        }
        this.initialRecommend = recommend;
        refreshSelection();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_benefits_select;
    }

    /**
     * 刷新选中状态，从 recommend 数据中提取并更新 UI
     */
    private void refreshSelection() {
        // setRecommend may run before initView has created the adapter; in that case only the
        // field is stored, and initView renders it later.
        if (initialRecommend == null || adapter == null) {
            return;
        }
        // 每次新数据来了都清除旧的 updatedRecommend 缓存
        updatedRecommend = null;

        List<ValidateRecommend.Benefit> benefits = initialRecommend.getOwnedBenefits();
        List<String> selectedIds = null;
        if (initialRecommend.getSelectedBenefitsInfo() != null) {
            selectedIds = initialRecommend.getSelectedBenefitsInfo().getSelectedBenefitsIds();
        }

        // Resets the local set to the recommend's selected ids; missing selection info or a null
        // id list leaves the set empty.
        selectedBenefitIds.clear();
        if (selectedIds != null) {
            selectedBenefitIds.addAll(selectedIds);
        }

        // The adapter gets the same id list, which may be null.
        adapter.setData(benefits, selectedIds);

        // 滚动到选中项位置
        scrollToSelected(benefits, selectedIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requester = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending validation along with the view; onCancel then clears
        // requestInProgress if the fragment is still added.
        if (requester != null) {
            requester.cancel();
        }
    }

    /**
     * 点击 benefit 条目
     */
    private void onBenefitClick(ValidateRecommend.Benefit benefit, boolean isSelected) {
        // Clicks are dropped while a validation is pending, so this fragment has at most one
        // request outstanding.
        if (requestInProgress) {
            return;
        }

        String benefitType = benefit.getBenefitType();

        // 计算新的选中集合
        List<String> newSelectedIds = computeSelectedIds(benefit, isSelected);
        // Null means the click would change nothing, so no request is sent.
        if (newSelectedIds == null) {
            return;
        }

        // 发起预校验（由预校验结果决定是否可选中）
        validateBenefits(newSelectedIds, benefitType);
    }

    /**
     * 计算新的 selectedIds，不直接修改 UI
     */
    private List<String> computeSelectedIds(ValidateRecommend.Benefit benefit, boolean isSelected) {
        String benefitId = benefit.getBenefitId();
        String benefitType = benefit.getBenefitType();
        // Only PERSONAL_QUOTA benefits can be combined; every other type is selected exclusively.
        boolean isRole = "PERSONAL_QUOTA".equals(benefitType);

        // Works on a copy, so selectedBenefitIds changes only after the server accepts the new
        // set.
        Set<String> newSelected = new HashSet<>(selectedBenefitIds);

        // A deselect is allowed only for a PERSONAL_QUOTA benefit when more than one item is
        // selected. For example, {a, b} minus a gives [b]. Any other deselect returns null, so the
        // selection never becomes empty here.
        if (isSelected) {
            // 取消选中
            if (isRole && selectedBenefitIds.size() > 1) {
                newSelected.remove(benefitId);
            } else {
                return null;
            }
        } else {
            // 选中
            String currentType = findSelectedType();
            // With nothing selected, the clicked benefit simply becomes the selection.
            if (currentType == null) {
                newSelected.add(benefitId);
            } else if (currentType.equals(benefitType)) {
                // Same type: PERSONAL_QUOTA items add up, for example {a} plus b gives {a, b},
                // while other types replace the current item.
                if (isRole) {
                    newSelected.add(benefitId);
                } else {
                    newSelected.clear();
                    newSelected.add(benefitId);
                }
            } else {
                // A different type replaces the whole selection, so mixed types never coexist.
                newSelected.clear();
                newSelected.add(benefitId);
            }
        }

        // The order comes from the HashSet, not from the list order.
        return new ArrayList<>(newSelected);
    }

    /**
     * 发起预校验请求，根据服务端响应更新 UI
     */
    private void validateBenefits(List<String> selectedIds, String benefitType) {
        if (requester == null) {
            requester = new BenefitValidator();
        }
        // Set before sending; the success, error and cancel callbacks each clear it once the
        // fragment is still added.
        requestInProgress = true;

        ValidateBenefitRequest request = buildValidateRequest(selectedIds, benefitType);
        requester.validate(request, new ValidateCallback() {
            @Override
            public void onSuccess(ValidateRecommend recommend) {
                // Results that arrive after the fragment is detached are dropped.
                if(!isAdded()) return;
                requestInProgress = false;
                updatedRecommend = recommend;

                // Commits the ids that were sent, not ids taken from the response, and does so
                // even when benefits prove insufficient.
                selectedBenefitIds.clear();
                selectedBenefitIds.addAll(selectedIds);
                adapter.setSelectedIds(selectedIds);

                List<ValidateRecommend.Benefit> ownedBenefits = recommend.getOwnedBenefits();
                ValidateRecommend.SelectedBenefitsInfo selectedBenefitsInfo = recommend.getSelectedBenefitsInfo();
                ValidateRecommend.ExecResult execResult = recommend.getExecResult();
                // A response without an exec result shows the generic network-error toast.
                if(execResult==null){
                    ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
                }else {
                    boolean support = execResult.getIsBenefitsSufficient();
                    if(!support) {
                        // An insufficient result without owned benefits or selection info cannot
                        // name the benefit, so the generic error is shown instead.
                        if(ownedBenefits==null||ownedBenefits.isEmpty()||selectedBenefitsInfo==null){
                            ToastUtils.postShortCustomToast(ResourceUtils.getString(R.string.new_net_error));
                            return;
                        }
                        String reason = execResult.getBenefitsInsufficientReason();
                        // With no reason given, no toast is shown.
                        if (reason == null) {
                            return;
                        }
                        String benefitName = selectedBenefitsInfo.getBenefitName();
                        // The toast text depends on both the reason and the selected benefit type;
                        // combinations not listed show nothing.
                        if (reason.equals("NOT_SUPPORT_IMPORT")) { // 不支持导入
                            String benefitType = selectedBenefitsInfo.getBenefitType();
                            if (benefitType.equals("PERSONAL_ROLE")) {//当前权益是转写包
                                ToastUtils.postShortCustomToast("录音转写包不支持导入音频转写");
                            }
                        }else if (reason.equals("NOT_SUPPORT_M1")) { // 不支持M1
                            String benefitType = selectedBenefitsInfo.getBenefitType();
                            if (benefitType.equals("PERSONAL_ROLE")) {//当前权益是转写包
                                ToastUtils.postShortCustomToast("录音转写包不支持M1音频转写");
                            }
                        }else if (reason.equals("DURATION_NOT_ENOUGH")) {
                            String benefitType = selectedBenefitsInfo.getBenefitType();
                            if(benefitType.equals("PERSONAL_QUOTA")) { //时长卡
                                ToastUtils.postShortCustomToast("时长卡时长不足");
                            }else if(benefitType.equals("CORP_QUOTA")) {
                                ToastUtils.postShortCustomToast("企业账号时长不足");
                            }else if(benefitType.equals("CORP_ROLE")) { //企业转写包
                                ToastUtils.postShortCustomToast("企业账号时长不足");
                            }else if(benefitType.equals("PERSONAL_ROLE")) { // 个人转写包
                                ToastUtils.postShortCustomToast(benefitName+"时长不足");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                if(!isAdded()) return;
                requestInProgress = false;
            }

            @Override
            public void onCancel() {
                if(!isAdded()) return;
                requestInProgress = false;
                // 请求被取消，无需提示
            }
        });
    }

    /**
     * 构建预校验请求体
     */
    private ValidateBenefitRequest buildValidateRequest(List<String> selectedIds, String benefitType) {
        ValidateBenefitRequest request = new ValidateBenefitRequest();
        // Marks the request as a pre-validation.
        request.setValidateBenefitsType("VALIDATE");

        if(recordInfo!=null){
            // correct_duration is used when it is non-empty; otherwise getDuration is sent as a
            // string.
            if(!TextUtils.isEmpty(recordInfo.getCorrect_duration())){
                request.setClientReportedOriginalDuration(recordInfo.getCorrect_duration());
            }else{
                request.setClientReportedOriginalDuration(recordInfo.getDuration()+"");
            }
            request.setAudioFrom(recordInfo.getAudioFromStr());
        }

        ValidateBenefitRequest.ValidateBenefitRequestDTO dto = new ValidateBenefitRequest.ValidateBenefitRequestDTO();
        // The DTO carries the candidate ids and the type of the clicked benefit.
        dto.setBenefitIds(selectedIds);
        dto.setBenefitType(benefitType);
        request.setValidateBenefitsDTO(dto);

        return request;
    }

    private void onCloseClick(View view){
        dismiss();
    }

    private void onConfirmClick(View view) {
        // 以预校验结果为准返回 recommend；若未进行预校验则回退到初始值
        if (onBenefitsConfirmListener != null) {
            // Without any successful validation, the recommend originally passed in is returned
            // unchanged.
            onBenefitsConfirmListener.onConfirm(updatedRecommend != null ? updatedRecommend : initialRecommend);
        }
        dismiss();
    }

    /**
     * 查找当前选中的 benefit 类型
     */
    private String findSelectedType() {
        // Returns the type of the first selected item in adapter order; since the selection rules
        // keep a single type, any match is representative.
        for (ValidateRecommend.Benefit benefit : adapter.getBenefits()) {
            if (selectedBenefitIds.contains(benefit.getBenefitId())) {
                return benefit.getBenefitType();
            }
        }
        return null;
    }

    /**
     * 滚动到选中项位置
     */
    private void scrollToSelected(List<ValidateRecommend.Benefit> benefits, List<String> selectedIds) {
        // Nothing to scroll to when the data is missing or nothing is selected.
        if (benefits == null || selectedIds == null || selectedIds.isEmpty() || benefitsList == null) {
            return;
        }

        // Targets the first selected item in list order; -1 means no owned benefit matches any
        // selected id.
        int targetPosition = -1;
        for (int i = 0; i < benefits.size(); i++) {
            if (selectedIds.contains(benefits.get(i).getBenefitId())) {
                targetPosition = i;
                break;
            }
        }

        if (targetPosition < 0) {
            return;
        }

        final int position = targetPosition;
        // Posting defers the scroll until after the adapter update has been laid out, so the
        // visible positions reflect the new data.
        benefitsList.post(() -> scrollToPosition(position));
    }

    /**
     * 执行滚动操作
     */
    private void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = benefitsList.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();

        // Scrolls only when the target lies outside the visible range, leaving on-screen items
        // still.
        if (position < firstVisible || position > lastVisible) {
            benefitsList.smoothScrollToPosition(position);
        }
    }

    /**
     * Optional; confirm dismisses the sheet whether or not a listener is set.
     */
    private OnBenefitsConfirmListener onBenefitsConfirmListener;

    public void setOnBenefitsConfirmListener(OnBenefitsConfirmListener listener) {
        onBenefitsConfirmListener = listener;
    }

    public interface OnBenefitsConfirmListener {
        void onConfirm(ValidateRecommend recommend);
    }
}
