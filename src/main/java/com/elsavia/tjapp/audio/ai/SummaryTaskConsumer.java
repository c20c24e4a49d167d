/*
 * RxJava Consumer that carries the arguments of a template generation request, captured at
 * construction, to the point where the response arrives. When an emission comes in, it forwards
 * that response together with every captured value to
 * TemplateGenerateCallback.invokeGenerateResult. The fields are final, so each emission passes the
 * same captured arguments.
 */
package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.request.ResponseData;

import io.reactivex.functions.Consumer;

/** 将回调结果连同构造时捕获的参数一并转交 TemplateGenerateCallback 处理。 */
public final class SummaryTaskConsumer implements Consumer<Object> {
    public final TemplateGenerateCallback owner;
    public final String summaryId;
    public final boolean forceRefresh;
    public final int pageIndex, pageSize, maxItems;
    public final SummaryTemplateDialog.ApplyCallback listener;
    public final AudioItemInfo pipeline;
    public final String sourceText;
    public final SummaryTemplateList.Template template;

    public SummaryTaskConsumer(TemplateGenerateCallback owner, String summaryId, boolean forceRefresh,
                        int pageIndex, int pageSize, int maxItems, SummaryTemplateDialog.ApplyCallback listener,
                        AudioItemInfo pipeline, String sourceText, SummaryTemplateList.Template template) {
        this.owner = owner;
        this.summaryId = summaryId;
        this.forceRefresh = forceRefresh;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.maxItems = maxItems;
        this.listener = listener;
        this.pipeline = pipeline;
        this.sourceText = sourceText;
        this.template = template;
    }

    /**
     * The emitted object is cast to ResponseData, so any other type throws ClassCastException,
     * while a null passes the cast and reaches the callback as null.
     */
    @Override
    public final void accept(Object object) {
        TemplateGenerateCallback.invokeGenerateResult(owner, summaryId, forceRefresh,
                pageIndex, pageSize, maxItems, listener, pipeline, sourceText, template, (ResponseData) object);
    }
}
