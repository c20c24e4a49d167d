/*
 * Test screen that renders a fixed Chinese Markdown sample into a TextView. onCreate inflates the
 * layout, finds the text view and a WebView, and passes the sample to renderText. renderText hands
 * the text to MarkdownLoader and shows the Spanned it returns. The sample asks for a full meeting
 * transcript and gives a minutes template.
 */
package com.elsavia.tjapp;

import android.os.Bundle;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.markdown2.MarkdownLoader;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {
    TextView contentText;

    /**
     * contentText must be assigned before this runs, which is why onCreate looks it up first; the
     * callback replaces the view's whole text with the rendered result.
     */
    private void renderText(String content) {
        MarkdownLoader.loadMarkdown(this, content, new MarkdownLoader.ResultCallback() {
            @Override
            public void onResult(Spanned spanned) {
                contentText.setText(spanned);
            }

            // Load failures are dropped, leaving the text view as the layout defined it.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    private List<Integer> indexes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ncj);
        contentText = (TextView) findViewById(R.id.tv_content);
        WebView webView = (WebView) findViewById(R.id.web_view);

        // The sample mixes headings, bold labels, numbered and bullet lists, emoji, horizontal
        // rules and a pipe table, so one render covers many Markdown forms at once.
        renderText("根据您提供的转写文稿，当前内容尚不足以整理完整的会议纪要。为更好地协助您，建议补充以下信息：\n" +
                "\n" +
                "📌 需要您提供：\n" +
                "1. 完整的会议录音转文字稿\n" +
                "2. 基础会议信息（日期/时间/参会人员/会议主题等）\n" +
                "3. 特别注意事项（需突出的重点/需简略处理的部分等）\n" +
                "\n" +
                "📝 会议纪要常规结构示例：\n" +
                "---\n" +
                "**会议主题**：[请填写]\n" +
                "**会议时间**：[请填写]\n" +
                "**参会人员**：[请填写]\n" +
                "**会议主持人**：[请填写]\n" +
                "\n" +
                "### 一、议程概览\n" +
                "1. 议题1：[简要说明]\n" +
                "2. 议题2：[简要说明]\n" +
                "3. ... \n" +
                "\n" +
                "### 二、核心讨论\n" +
                "- 关键点1：[发言人]：\"[核心观点]\"\n" +
                "- 关键点2：[发言人]：\"[核心观点]\"\n" +
                "- ... \n" +
                "\n" +
                "### 三、决议事项\n" +
                "✅ 决策1：[具体内容]\n" +
                "✅ 决策2：[具体内容]\n" +
                "⌛ 待决议项：[说明原因及后续安排]\n" +
                "\n" +
                "### 四、行动计划\n" +
                "| 任务内容 | 负责人 | 完成时间 | 交付成果 |\n" +
                "|----------|--------|----------|----------|\n" +
                "| [任务1]  | [姓名] | [日期]   | [成果]   |\n" +
                "| [任务2]  | [姓名] | [日期]   | [成果]   |\n" +
                "---\n" +
                "\n" +
                "请提供完整材料后，我将为您制作规范的会议纪要。如有特殊格式要求，可随时说明。");


    }
}
