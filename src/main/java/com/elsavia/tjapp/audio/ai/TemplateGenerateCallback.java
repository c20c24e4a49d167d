/*
 * Connects the summary template dialog to the controller: it starts generation for a chosen
 * template, records switched or updated template lists, and applies the resulting session. Each
 * action first checks that the controller still shows the audio whose key was captured when the
 * dialog opened. Generation snapshots the fragment states so a failed replacement can restore
 * them.
 */
package com.elsavia.tjapp.audio.ai;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.ai.GenerateRequest;
import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.entity.ai.TaskBundle;
import com.elsavia.tjapp.request.ResponseData;

class TemplateGenerateCallback implements SummaryTemplateDialog.TemplateActionListener {
    final AiGenerationController controller;
    final String key;
    final AudioItemInfo audioItem;

    TemplateGenerateCallback(AiGenerationController controller, String key, AudioItemInfo audioItem) {
        this.controller = controller;
        this.key = key;
        this.audioItem = audioItem;
    }

    @Override
    public void startGenerate(String templateId,
                              SummaryTemplateList.Template template,
                              boolean replaceExisting,
                              SummaryTemplateDialog.ApplyCallback callback) {
        // Generation is refused for another audio or for a template without a finished task.
        if (!controller.isCurrentAudio(key) || !AiTaskUtils.hasFinishedTask(template.getTasks())) {
            callback.onResult(false, null, null);
            return;
        }
        GenerateRequest request = new GenerateRequest(audioItem.getTitle(), audioItem.getCover(), audioItem.getAuthor(), templateId);
        // States are captured before any change so a failure can restore them.
        int mindMapState = controller.mindMapFragment == null ? 0 : controller.mindMapFragment.getState();
        int imageState = controller.imageTextFragment == null ? 0 : controller.imageTextFragment.getState();
        int adaptiveState = controller.adaptiveFragment == null ? 0 : controller.adaptiveFragment.getState();
        // When replacing, all three views drop to state 0 while waiting, with the image-text title
        // naming the template.
        if (replaceExisting) {
            if (controller.mindMapFragment != null) controller.mindMapFragment.setState(0);
            if (controller.imageTextFragment != null) {
                controller.imageTextFragment.setTitle(AiTaskUtils.buildGeneratingText(template.getTemplateName()));
                controller.imageTextFragment.setState(0);
            }
            if (controller.adaptiveFragment != null) controller.adaptiveFragment.setState(0);
        }
        controller.templateDisposables.add(
                controller.repository.generateTask(request)
                        .subscribe(response -> onGenerateResponse(key, replaceExisting, mindMapState,
                                        imageState, adaptiveState, callback, audioItem, templateId, template, response),
                                throwable -> onGenerateFailure(key, replaceExisting, mindMapState,
                                        imageState, adaptiveState, callback, throwable))
        );
    }

    @Override
    public void onTemplateSwitched(String templateId, String templateName) {
        if (!controller.isCurrentAudio(key)) return;
        // The stored list is updated only when it was recorded for this same audio key.
        if (controller.templateList != null && TextUtils.equals(key, controller.selectedTemplateKey)) {
            controller.templateList.setCurrentTemplateId(templateId);
        }
        controller.applySession(audioItem, templateId, templateName, false);
    }

    @Override
    public void onTemplatesUpdated(SummaryTemplateList templates) {
        if (!controller.isCurrentAudio(key)) return;
        // Stores the list under this key so openTemplateDialog can pass it back next time.
        controller.selectedTemplateKey = key;
        controller.templateList = templates;
        controller.summaryTemplateId = templates != null && !TextUtils.isEmpty(templates.getCurrentTemplateId()) ? templates.getCurrentTemplateId() : null;
    }

    private void onGenerateResponse(String key, boolean replaceExisting,
                                    int mindMapState, int imageState, int adaptiveState,
                                    SummaryTemplateDialog.ApplyCallback callback,
                                    AudioItemInfo audioItem, String templateId,
                                    SummaryTemplateList.Template template,
                                    ResponseData<TaskBundle> response) throws Exception {
        // Returns without calling the dialog callback when the audio changed in the meantime.
        if (!controller.isCurrentAudio(key)) return;
        // Success needs an OK reply carrying an adaptive task with a non-empty id.
        boolean success = response != null && response.isOpeSuccess() && response.getBiz() != null
                && response.getBiz().getAdaptiveTask() != null
                && !TextUtils.isEmpty(response.getBiz().getAdaptiveTask().getTaskId());
        if (!success && replaceExisting)
            controller.refreshFragmentProgress(mindMapState, imageState, adaptiveState);
        callback.onResult(success, success ? response.getBiz().getAdaptiveTask().getTaskId() : null,
                response != null ? response.getCode() : null);
        // Only a successful replacement switches the controller to the new template, with the mind
        // map regenerating.
        if (success && replaceExisting)
            controller.applySession(audioItem, templateId, template.getTemplateName(), true);
    }

    private void onGenerateFailure(String key, boolean replaceExisting,
                                   int mindMapState, int imageState, int adaptiveState,
                                   SummaryTemplateDialog.ApplyCallback callback,
                                   Throwable throwable) throws Exception {
        if (!controller.isCurrentAudio(key)) return;
        // A failed replacement restores the captured fragment states before reporting failure.
        if (replaceExisting)
            controller.refreshFragmentProgress(mindMapState, imageState, adaptiveState);
        callback.onResult(false, null, null);
    }
}
