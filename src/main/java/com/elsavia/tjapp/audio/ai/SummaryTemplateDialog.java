/*
 * Shows a bottom sheet of summary templates for one audio session and lets the user switch to a
 * template or regenerate the current one. show() builds the views and starts the first load, which
 * uses the prefetched request once and then queries the service. After each successful load, a
 * refresh is scheduled five seconds later if TemplateRefreshPolicy.shouldRefresh accepts the flags
 * from hasProcessingTask and isWaitingForPendingTemplate. requestSeq is the shared generation
 * counter: each load, dismissal or cancelled load bumps it, and responses or retries carrying an
 * older number are dropped. selectionState holds the in-use and user-picked ids that the adapter
 * and buttons read. The listener receives list updates and switch results, and it runs generation,
 * reporting back through ApplyCallback.
 */
package com.elsavia.tjapp.audio.ai;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.entity.ai.SummaryTemplateQueryRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateSwitchRequest;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ProgressDialogHelper;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.view.status.TjStatusView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.markdown.InlineParser;
import app.markdown.RichTextHelper;

public class SummaryTemplateDialog {
    private final Activity activity;
    private final AiGenerateViewModel service;
    private final String audioId;
    private final long sessionId;
    private final String taskType;
    private final SummaryTemplateList initialList;
    private final TemplateActionListener listener;
    /**
     * Holds both the template in use and the user's pending pick. Rows highlight the pending pick
     * and badge the in-use template.
     */
    private final TemplateSelection selectionState = new TemplateSelection();
    /**
     * Holds the load and retry subscriptions so dismissal can stop them all. The switch call in
     * useTemplate is not added, because it must keep running after the sheet is dismissed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final TemplateAdapter adapter = new TemplateAdapter();

    private BottomSheetDialog dialog;
    private View dialogView;
    private RecyclerView recyclerView;
    private TjStatusView statusView;
    private ProgressDialogHelper progressDialog;
    /**
     * A prefetched load handed in by the caller. It is used by the first requestTemplates call and
     * set to null there, so later loads always query the service.
     */
    private Observable<ResponseData<SummaryTemplateList>> pendingRequest;
    private Disposable requestDisposable;
    private Disposable retryDisposable;
    /**
     * Generation counter. A load or retry captures its value and is ignored unless the value is
     * unchanged when the result arrives.
     */
    private int requestSeq;
    private boolean requesting;
    private boolean error;
    /**
     * Becomes true only after a successful network response. An initialList alone sets loaded but
     * leaves this false.
     */
    private boolean initialized;
    private boolean loaded;
    /**
     * When true, it blocks loads, row taps, use and regenerate, and it makes the sheet
     * non-cancelable.
     */
    private boolean locked;
    /**
     * Set once the user taps a row. From then on, new lists go through replaceTemplateList rather
     * than setTemplateList.
     */
    private boolean itemClickLocked;
    /**
     * Makes renderList scroll to the in-use row only once, unless onTemplatesLoaded sees the
     * in-use id change.
     */
    private boolean scrolledToSelected;
    /**
     * True after a regenerate callback succeeds. It is cleared once a refreshed list shows
     * pendingTaskId under pendingTemplateId.
     */
    private boolean waitingForTasks;
    /**
     * The template being regenerated. While it is non-null, regenerate is blocked, and use is
     * blocked too unless waitingForTasks is set.
     */
    private String pendingTemplateId;
    private String pendingTaskId;

    public SummaryTemplateDialog(Activity activity, AiGenerateViewModel service, String audioId,
                                 long sessionId, String taskType,
                                 Observable<ResponseData<SummaryTemplateList>> pendingRequest,
                                 SummaryTemplateList initialList, TemplateActionListener listener) {
        this.activity = activity;
        this.service = service;
        this.audioId = audioId;
        this.sessionId = sessionId;
        this.taskType = taskType;
        this.pendingRequest = pendingRequest;
        this.initialList = initialList;
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Must run before any other method touches the views or the dialog. Each call builds a new
     * sheet, and if an initial list was supplied it is drawn before the network load starts.
     */
    public void show() {
        dialog = new BottomSheetDialog(activity);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_summary_templates, null);
        dialog.setContentView(dialogView);
        statusView = dialogView.findViewById(R.id.status_view);
        statusView.setOnRetryClickListener(this::onRetryClicked);
        statusView.setVisibility(View.GONE);
        recyclerView = dialogView.findViewById(R.id.rv_template_cards);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Converts 12dp to pixels; at density 3 this gives a 36 px gap below each row.
        int spacing = Math.round(12f * activity.getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rows that are being removed have no adapter position and get no extra gap.
                if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Pads the sheet's bottom by the system-bar inset so the buttons stay above the navigation
        // bar.
        ViewCompat.setOnApplyWindowInsetsListener(dialogView, SummaryTemplateDialog::applyInsets);
        dialog.setOnDismissListener(this::onDismissed);
        dialogView.findViewById(R.id.btn_template_close).setOnClickListener(this::onCloseClicked);
        dialogView.findViewById(R.id.btn_template_use).setOnClickListener(this::onUseClicked);
        dialogView.findViewById(R.id.btn_template_regenerate).setOnClickListener(this::onRegenerateClicked);
        dialog.show();
        ViewCompat.requestApplyInsets(dialogView);

        View sheetView = (View) dialogView.getParent();
        sheetView.setBackgroundColor(Color.TRANSPARENT);
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        // The decor view can report a height of 0 before layout, so the display height is used as
        // a fallback. With a height of 2000 px, the sheet is 1440 px tall.
        int screenHeight = decorHeight > 0 ? decorHeight : activity.getResources().getDisplayMetrics().heightPixels;
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        params.height = (int) (0.72f * screenHeight);
        dialogView.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetView);
        behavior.setPeekHeight(params.height);
        // Sets the peek height to the full sheet height and skips the collapsed state, so the
        // sheet opens fully expanded and cannot rest half-open.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        if (initialList != null) {
            selectionState.setTemplateList(initialList);
            loaded = true;
            renderList(initialList);
        }
        // Passes retry=true when an initial list was drawn. A failed first load then shows the
        // net_error message instead of the generic failure text.
        requestTemplates(initialList != null);
    }

    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        return insets;
    }

    /**
     * Bumping requestSeq makes any in-flight response or queued retry fail isCurrentRequest.
     * Clearing the disposables then cancels them.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        requestSeq++;
        dismissProgress();
        disposables.clear();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onUseClicked(View view) {
        useTemplate();
    }

    private void onRegenerateClicked(View view) {
        regenerate();
    }

    /**
     * Bound by showError; it reloads exactly like onRetryClicked, with retry=false.
     */
    private void onErrorRetryClicked(View view) {
        requestTemplates(false);
    }

    private void onRetryClicked(View view) {
        requestTemplates(false);
    }

    /**
     * Does nothing while a load is running, while locked, or when the sheet is not showing.
     * Otherwise it cancels any scheduled retry and any live load before taking a new sequence
     * number, so only one load is ever current.
     */
    private void requestTemplates(boolean retry) {
        if (requesting || locked || !isShowing()) {
            return;
        }
        if (retryDisposable != null) {
            retryDisposable.dispose();
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        requesting = true;
        int seq = ++requestSeq;
        showContent();
        updateButtons();
        // The prefetched request is used once. If it fails, or returns an unsuccessful response or
        // no biz, the filter and onErrorResumeNext leave it empty. switchIfEmpty then runs a fresh
        // query, and defer builds that query only when it is needed.
        Observable<ResponseData<SummaryTemplateList>> request = pendingRequest;
        pendingRequest = null;
        if (request == null) {
            request = service.querySummaryTemplates(new SummaryTemplateQueryRequest(
                    audioId, sessionId, taskType));
        } else {
            // 优先使用传入的预取请求
            request = request.filter(SummaryTemplateDialog::isSuccessful)
                    .onErrorResumeNext(Observable.empty())
                    .switchIfEmpty(Observable.defer(() -> queryTemplates()));
        }
        requestDisposable = request.subscribe(
                response -> onTemplatesLoaded(seq, retry, response),
                throwable -> onTemplatesError(seq, retry, throwable));
        disposables.add(requestDisposable);
    }

    private static boolean isSuccessful(ResponseData<SummaryTemplateList> response) throws Exception {
        return response.isOpeSuccess() && response.getBiz() != null;
    }

    private ObservableSource<ResponseData<SummaryTemplateList>> queryTemplates() throws Exception {
        return service.querySummaryTemplates(new SummaryTemplateQueryRequest(audioId, sessionId, taskType));
    }

    /**
     * Stale results are dropped. A failed response goes through the same error path as a thrown
     * error.
     */
    private void onTemplatesLoaded(int seq, boolean retry, ResponseData<SummaryTemplateList> response) throws Exception {
        if (!isCurrentRequest(seq)) {
            return;
        }
        requesting = false;
        if (response == null || !response.isOpeSuccess() || response.getBiz() == null) {
            showLoadError(retry);
            return;
        }
        SummaryTemplateList list = response.getBiz();
        // Case 1: only the initial list has been shown and the user has not tapped a row, so the
        // fresh list takes over fully. scrolledToSelected is reset if the in-use id changed, so
        // the row is scrolled to again. Case 2: the list was already loaded from the network, or
        // the user picked a row, so the list is merged with replaceTemplateList. Case 3: this is
        // the first list of any kind.
        if (loaded && !initialized && !itemClickLocked) {
            // 用户未点选模板时，新结果覆盖当前列表
            if (!TextUtils.equals(selectionState.getSelectedId(), list.getCurrentTemplateId())) {
                scrolledToSelected = false;
            }
            selectionState.setTemplateList(list);
        } else if (loaded) {
            selectionState.replaceTemplateList(list);
        } else {
            selectionState.setTemplateList(list);
        }
        loaded = true;
        error = false;
        initialized = true;
        if (listener != null) {
            listener.onTemplatesUpdated(list);
        }
        // The regenerate counts as started only when the pending template's tasks contain
        // pendingTaskId. If the template is missing from the list, waiting continues.
        if (waitingForTasks) {
            boolean taskStarted = false;
            List<SummaryTemplateList.Template> templates = list.getTemplates() == null
                    ? Collections.emptyList() : list.getTemplates();
            for (SummaryTemplateList.Template template : templates) {
                if (template != null && TextUtils.equals(pendingTemplateId, template.getTemplateId())) {
                    taskStarted = AiTaskUtils.isSummaryTaskId(template.getTasks(), pendingTaskId);
                    break;
                }
            }
            if (taskStarted) {
                pendingTemplateId = null;
                waitingForTasks = false;
            }
        }
        // Rendering comes after the waiting check so the buttons reflect the cleared
        // pendingTemplateId.
        renderList(list);
        scheduleRetryIfPending(list);
    }

    private void onTemplatesError(int seq, boolean retry, Throwable throwable) throws Exception {
        if (!isCurrentRequest(seq)) {
            return;
        }
        requesting = false;
        showLoadError(retry);
    }

    /**
     * The retry keeps the sequence number from scheduling time, so any newer load or a dismissal
     * in the next five seconds cancels it in effect.
     */
    private void scheduleRetryIfPending(SummaryTemplateList list) {
        // 有任务未完成时，5 秒后刷新列表
        boolean shouldRetry = TemplateRefreshPolicy.shouldRefresh(hasProcessingTask(list),
                isWaitingForPendingTemplate(list));
        if (!shouldRetry) {
            return;
        }
        int seq = requestSeq;
        retryDisposable = AndroidSchedulers.mainThread().scheduleDirect(() -> retryQuery(seq), 5L, TimeUnit.SECONDS);
        disposables.add(retryDisposable);
    }

    private void retryQuery(int seq) {
        if (isCurrentRequest(seq)) {
            // A scheduled refresh loads with retry=true, so a failure after a successful load
            // keeps the list on screen.
            requestTemplates(true);
        }
    }

    /**
     * Also rejects results once the activity is finishing or destroyed, so no views of a dead
     * window are touched.
     */
    private boolean isCurrentRequest(int seq) {
        return isShowing() && seq == requestSeq && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Three outcomes. If it is a retry after a successful network load, the list stays, there is
     * no error, and polling continues. If it is a retry when only the initial list was shown, the
     * net_error view appears. In every other case the generic failure view appears.
     */
    private void showLoadError(boolean retry) {
        if (retry && loaded) {
            if (!initialized) {
                error = true;
                showError(ResourceUtils.getString(R.string.net_error));
                updateButtons();
                return;
            }
            // 已加载过时保留列表，按需继续定时刷新
            error = false;
            updateButtons();
            scheduleRetryIfPending(selectionState.getTemplateList());
            return;
        }
        error = true;
        showError("加载失败");
        updateButtons();
    }

    /**
     * Only non-null templates with a non-empty id become rows. If three templates arrive and one
     * has an empty id, two rows are shown. When no row is left, the empty state covers the list.
     */
    private void renderList(SummaryTemplateList list) {
        showContent();
        ImageView experienceLabel = dialogView.findViewById(R.id.iv_template_experience_label);
        experienceLabel.setContentDescription(list.isExperienceLabel() ? "限时体验" : "");
        experienceLabel.setVisibility(list.isExperienceLabel() ? View.VISIBLE : View.GONE);
        TemplateAdapter.getItems(adapter).clear();
        if (list.getTemplates() != null) {
            for (SummaryTemplateList.Template template : list.getTemplates()) {
                if (template != null && !TextUtils.isEmpty(template.getTemplateId())) {
                    TemplateAdapter.getItems(adapter).add(template);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // If the in-use id is not among the rows, the flag stays false and the next render tries
        // again.
        if (!scrolledToSelected && recyclerView != null) {
            String selectedId = selectionState.getSelectedId();
            for (int i = 0; i < TemplateAdapter.getItems(adapter).size(); i++) {
                if (TextUtils.equals(selectedId, TemplateAdapter.getItems(adapter).get(i).getTemplateId())) {
                    recyclerView.scrollToPosition(i);
                    scrolledToSelected = true;
                    break;
                }
            }
        }
        if (TemplateAdapter.getItems(adapter).isEmpty()) {
            showEmpty();
        }
        updateButtons();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Use needs a successful load with no error or request in flight. Regenerate also needs a
     * synced selection with finished tasks and no regenerate in progress.
     */
    private void updateButtons() {
        boolean selected = selectionState.getPendingTemplate() != null;
        // Use also needs AiFeatureChecks.isFeatureAvailable. Regenerate's gating is decided by
        // AiFeatureChecks.canUseAi from these inputs.
        setButtonEnabled(R.id.btn_template_use, initialized && !requesting && !error && AiFeatureChecks.isFeatureAvailable());
        setButtonEnabled(R.id.btn_template_regenerate,
                AiFeatureChecks.canUseAi(loaded && initialized, error, requesting,
                        selected && pendingTemplateId == null && !locked
                                && selectionState.isSelectionSynced() && selectionState.hasFinishedTasks()));
        // While locked, the back key and taps outside the sheet cannot close it, matching the
        // disabled close button.
        dialog.setCancelable(!locked);
        dialog.setCanceledOnTouchOutside(!locked);
        setButtonEnabled(R.id.btn_template_close, !locked);
    }

    private void setButtonEnabled(int viewId, boolean enabled) {
        View view = dialogView.findViewById(viewId);
        view.setEnabled(enabled);
        // Disabled buttons stay visible but are dimmed to 40 percent opacity.
        view.setAlpha(enabled ? 1.0f : 0.4f);
    }

    private void showContent() {
        statusView.showContent();
        statusView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        statusView.setVisibility(View.VISIBLE);
        statusView.showEmpty("暂无可用模板");
    }

    private void showError(String message) {
        // Rebinds the retry action each time the error view is shown.
        statusView.setOnRetryClickListener(this::onErrorRetryClicked);
        statusView.setVisibility(View.VISIBLE);
        statusView.showError(message);
    }

    private void useTemplate() {
        String templateId = selectionState.getPendingId();
        // A pending regenerate blocks use until its callback has succeeded, which is when
        // waitingForTasks becomes true.
        if (!loaded || !initialized || error || requesting || locked || (pendingTemplateId != null && !waitingForTasks) || TextUtils.isEmpty(templateId)) {
            return;
        }
        // The event is reported before the network check, so taps made while offline are still
        // counted.
        trackEvent("A09_R001", selectionState.getPendingTemplate());
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        if (retryDisposable != null) {
            retryDisposable.dispose();
        }
        if (requesting && requestDisposable != null) {
            requestDisposable.dispose();
            requesting = false;
            requestSeq++;
        }
        // The name is captured before dismissal so the listener gets it along with the id.
        SummaryTemplateList.Template template = selectionState.getPendingTemplate();
        String templateName = template == null ? null : template.getTemplateName();
        // The sheet closes before the switch request. The result reaches the user only through the
        // listener or a toast, and this subscription is not cancelled by the dismissal.
        dismiss();
        service.switchSummaryTemplate(new SummaryTemplateSwitchRequest(
                        audioId, sessionId, taskType, templateId))
                .subscribe(response -> onSwitchResult(templateId, templateName, response),
                        SummaryTemplateDialog::onSwitchError);
    }

    /**
     * A null response passes a null code to showSwitchError. Only a successful response notifies
     * the listener.
     */
    private void onSwitchResult(String templateId, String templateName, ResponseData<?> response) throws Exception {
        if (response == null || !response.isOpeSuccess()) {
            showSwitchError(response == null ? null : response.getCode());
            return;
        }
        if (listener != null) {
            listener.onTemplateSwitched(templateId, templateName);
        }
    }

    private static void onSwitchError(Throwable throwable) throws Exception {
        ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
    }

    /**
     * pendingTemplateId records the in-use id, not the pending pick. The guard requires the
     * selection to be synced, and the listener performs the generation and then answers through
     * onApplyResult.
     */
    private void regenerate() {
        SummaryTemplateList.Template template = selectionState.getPendingTemplate();
        if (error || requesting || locked || pendingTemplateId != null
                || !selectionState.isSelectionSynced() || !selectionState.hasFinishedTasks()
                || template == null || listener == null) {
            return;
        }
        trackEvent("A09_R002", template);
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.makeCustomToast(ResourceUtils.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        pendingTemplateId = selectionState.getCurrentId();
        pendingTaskId = null;
        waitingForTasks = false;
        dismiss();
        listener.startGenerate(pendingTemplateId, template, true, this::onApplyResult);
    }

    /**
     * The callback arrives after regenerate has closed the sheet. When the sheet is not showing,
     * only a failure is reported, as a toast, and the pending state is left as is.
     */
    private void onApplyResult(boolean success, String taskId, String code) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isShowing()) {
            if (!success) {
                showSwitchError(code);
            }
            return;
        }
        // On success, the task id is stored and a refresh starts. Polling then continues until the
        // task appears under the pending template.
        if (success) {
            pendingTaskId = taskId;
            // 成功后等待模板列表刷新
            waitingForTasks = true;
            requestTemplates(true);
        } else {
            pendingTemplateId = null;
            showSwitchError(code);
            updateButtons();
        }
    }

    /**
     * If AiFeatureChecks.isTargetCode accepts the code, the template-offline message is shown. Any
     * other code, or null, gets the generic network message.
     */
    private void showSwitchError(String code) {
        ToastUtil.postShortCustomToast(AiFeatureChecks.isTargetCode(code)
                ? "模版已下线，暂时无法使用" : ResourceUtils.getString(R.string.net_error));
    }

    /**
     * Returns true if any task in any template has one of four statuses, after trimming and
     * ignoring case. For example, " Queued " counts. Null templates, task lists, tasks and
     * statuses are skipped.
     */
    private boolean hasProcessingTask(SummaryTemplateList list) {
        if (list == null || list.getTemplates() == null) {
            return false;
        }
        for (SummaryTemplateList.Template template : list.getTemplates()) {
            if (template == null || template.getTasks() == null) {
                continue;
            }
            for (TaskInfo task : template.getTasks()) {
                if (task == null || task.getTaskStatus() == null) {
                    continue;
                }
                String status = task.getTaskStatus().trim();
                if ("processing".equalsIgnoreCase(status)
                        || "wait_process".equalsIgnoreCase(status)
                        || "waiting".equalsIgnoreCase(status)
                        || "queued".equalsIgnoreCase(status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true while a successful regenerate awaits its task. A null list, or one without the
     * pending template, keeps it true. It becomes false only once the template lists
     * pendingTaskId.
     */
    private boolean isWaitingForPendingTemplate(SummaryTemplateList list) {
        if (!waitingForTasks || TextUtils.isEmpty(pendingTemplateId)) {
            return false;
        }
        if (list == null || list.getTemplates() == null) {
            return true;
        }
        for (SummaryTemplateList.Template template : list.getTemplates()) {
            if (template != null && TextUtils.equals(pendingTemplateId, template.getTemplateId())) {
                return !AiTaskUtils.isSummaryTaskId(template.getTasks(), pendingTaskId);
            }
        }
        return true;
    }

    /**
     * Reports under module A09 with a "type" parameter. That parameter is the template name, or an
     * empty string when there is no template or no name.
     */
    private void trackEvent(String eventCode, SummaryTemplateList.Template template) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", template == null || template.getTemplateName() == null ? "" : template.getTemplateName());
        IDataUtils.reportEventInModule("A09", eventCode, paramsMap);
    }

    /**
     * The caller's side of the dialog. startGenerate must eventually call the given callback, or
     * the pending regenerate state is never cleared.
     */
    public interface TemplateActionListener {
        void onTemplatesUpdated(SummaryTemplateList list);

        void onTemplateSwitched(String templateId, String templateName);

        void startGenerate(String templateId, SummaryTemplateList.Template template, boolean switchFirst,
                           ApplyCallback callback);
    }

    /**
     * Delivers the generation outcome to onApplyResult. The taskId is later matched against the
     * template's tasks to detect that the task started.
     */
    public interface ApplyCallback {
        void onResult(boolean success, String taskId, String code);
    }

    private static class TemplateViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView badgeView;
        final TextView nameView;
        final TextView descriptionView;
        final FlexboxLayout labelsLayout;

        TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_template_image);
            badgeView = itemView.findViewById(R.id.tv_template_badge);
            nameView = itemView.findViewById(R.id.tv_template_name);
            descriptionView = itemView.findViewById(R.id.tv_template_description);
            labelsLayout = itemView.findViewById(R.id.fl_template_labels);
        }
    }

    /**
     * An inner class, so binding and clicks read the dialog's selectionState, locked and error
     * fields directly. Its items are filled only by renderList.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        private final List<SummaryTemplateList.Template> items = new ArrayList<>();

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_summary_template, parent, false);
            return new TemplateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            SummaryTemplateList.Template item = items.get(position);
            Glide.with(holder.imageView)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.ic_summary_template_document)
                    .error(R.drawable.ic_summary_template_document)
                    .fallback(R.drawable.ic_summary_template_document)
                    .into(holder.imageView);
            // Row highlight follows the user's pending pick, while the badge below follows the
            // template in use.
            holder.itemView.setSelected(TextUtils.equals(item.getTemplateId(), selectionState.getPendingId()));
            holder.itemView.setContentDescription(item.getTitle());
            holder.nameView.setText(item.getTitle());
            holder.descriptionView.setText(RichTextHelper.buildRichTextNoView(
                    InlineParser.parseInline(item.getDescription()), null));
            boolean inUse = TextUtils.equals(item.getTemplateId(), selectionState.getSelectedId());
            String badge = inUse ? "使用中" : item.getTip();
            holder.badgeView.setText(badge);
            // 使用中覆盖 tip；为空时隐藏角标。
            holder.badgeView.setVisibility(TextUtils.isEmpty(badge) ? View.GONE : View.VISIBLE);
            holder.badgeView.setTextColor(inUse ? android.graphics.Color.WHITE : android.graphics.Color.parseColor("#99000000"));
            holder.badgeView.setBackgroundResource(inUse ? R.drawable.bg_summary_template_in_use
                    : R.drawable.bg_summary_template_badge);
            // Labels are rebuilt on every bind because recycled rows still hold views from their
            // previous item.
            addLabels(holder.labelsLayout, item.getLabel());
            holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each label becomes a one-line, 24dp-high outlined tag with a 12dp gap on its right. At
         * density 2, that is 48 px high with 16 px side padding. Labels that are null or have no
         * name are skipped.
         */
        private void addLabels(FlexboxLayout layout, List<SummaryTemplateList.Label> labels) {
            layout.removeAllViews();
            if (labels == null) {
                return;
            }
            float density = activity.getResources().getDisplayMetrics().density;
            for (SummaryTemplateList.Label label : labels) {
                if (label == null || TextUtils.isEmpty(label.getName())) {
                    continue;
                }
                int color = parseLabelColor(label.getColor());
                TextView tag = new TextView(activity);
                tag.setText(label.getName());
                tag.setTextColor(color);
                tag.setTextSize(12f);
                tag.setGravity(Gravity.CENTER);
                tag.setIncludeFontPadding(false);
                tag.setMaxLines(1);
                tag.setEllipsize(TextUtils.TruncateAt.END);
                tag.setPadding(toPx(8, density), toPx(2, density), toPx(8, density), toPx(2, density));
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.TRANSPARENT);
                // The 99dp radius is more than half the 24dp height, which gives the tag rounded,
                // pill-like ends.
                background.setCornerRadius(toPx(99, density));
                background.setStroke(toPx(1, density), Color.argb(20, 0, 0, 0));
                tag.setBackground(background);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, toPx(24, density));
                params.setMargins(0, 0, toPx(12, density), toPx(0, density));
                layout.addView(tag, params);
            }
        }

        private int toPx(int value, float density) {
            return Math.round(value * density);
        }

        /**
         * An empty value, or one that Color.parseColor rejects with IllegalArgumentException,
         * falls back to the same fixed default colour.
         */
        private int parseLabelColor(String color) {
            if (TextUtils.isEmpty(color)) {
                return Color.rgb(74, 144, 226);
            }
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return Color.rgb(74, 144, 226);
            }
        }

        /**
         * Taps are ignored while locked or in error. A tap only changes the pending pick;
         * switching happens when Use is pressed. notifyDataSetChanged rebinds every row so the old
         * highlight clears.
         */
        private void onItemClick(SummaryTemplateList.Template template, View view) {
            if (!locked && !error) {
                itemClickLocked = true;
                selectionState.setPendingId(template.getTemplateId());
                notifyDataSetChanged();
                updateButtons();
            }
        }

        /**
         * A static accessor that renderList uses to fill and read the adapter's backing list.
         */
        static List<SummaryTemplateList.Template> getItems(TemplateAdapter adapter) {
            return adapter.items;
        }
    }
}
