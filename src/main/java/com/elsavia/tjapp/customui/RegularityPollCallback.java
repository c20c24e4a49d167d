/*
 * Handles each poll reply for one cleaning task id. While the task is processing, it schedules the
 * next poll three seconds later and shows the partial result so far. A completed task hands over
 * to queryFinalResult, and a failed one goes to the error state. Replies are ignored once
 * regularityRunning is false.
 */
package com.elsavia.tjapp.customui;

import com.elsavia.tjapp.entity.RegularityResult;
import com.elsavia.tjapp.request.ResultCallback;

import java.util.List;

class RegularityPollCallback extends ResultCallback<RegularityResult> {
    final ExportContributionDialog dialog;
    final String taskId;

    RegularityPollCallback(ExportContributionDialog dialog, String taskId) {
        this.dialog = dialog;
        this.taskId = taskId;
    }

    @Override
    protected void onFailure(String errorno, String errormsg) {
        if (!this.dialog.regularityRunning) return;
        this.dialog.showErrorState();
    }

    @Override
    protected void onSuccess(RegularityResult regularityResult) {
            if (!this.dialog.regularityRunning) {
                return;
            }
            // The next poll is posted before the partial result is applied, and each partial
            // result replaces displayResults entirely with rich text on.
            if (regularityResult.getTaskStatus().equals("processing")) {
                // 延迟3秒后再次调用主接口
                this.dialog.handler.postDelayed(new PollRetryTask(this), 3000);


                if (regularityResult.getRegularity() != null && regularityResult.getRegularity().getResult() != null) {
                    this.dialog.displayResults.clear();
                    // 获取 role 列表
                    List<RegularityResult.RolesDTO> rolesList = regularityResult.getRoles();
                    List<RegularityResult.RegularityDTO.ResultDTO> regularityResultDTO = regularityResult.getRegularity().getResult();
                    // 遍历 regularityResultsList，为每个元素设置对应的 role
                    for (int i = 0; i < regularityResultDTO.size(); i++) {
                        String prl = regularityResultDTO.get(i).getPrl();
                        String role = "";
                        for (int j = 0; j < rolesList.size(); j++) {
                            if (rolesList.get(j).getName().equals(prl)) {
                                role = rolesList.get(j).getRole();
                            }
                        }
                        regularityResultDTO.get(i).setName(role);
                    }
                    this.dialog.displayResults.addAll(regularityResultDTO);
                    this.dialog.regularityAdapter.setRichTextEnabled(true);
                }
            } else if (regularityResult.getTaskStatus().equals("completed")) {
                this.dialog.queryFinalResult(this.dialog.audioId);
                return;
            } else if (regularityResult.getTaskStatus().equals("failed")) {
                this.dialog.showErrorState();
            }
    }
}
