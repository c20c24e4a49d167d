// Stand-in for the X5 document reader (TbsReaderView of the TBS SDK), a renderer: the served SDK
// (44286) refuses to build it ("Current SDK not support TbsReaderView"), and the older one served
// (44085) only hands the file to a reader kernel that is downloaded at run time and that no
// registry serves. This plain stand-in shows the file's text: the paragraphs of a Word document,
// any other file read as text. Only what the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TbsReaderView extends FrameLayout {

    /** What the reader reports back; this stand-in reports nothing. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final Pattern RUN_TEXT = Pattern.compile("<w:t(?:\\s[^>]*)?>([^<]*)</w:t>");

    private final TextView mText;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        mText = new TextView(context);
        scroll.addView(mText);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file of this type can be shown: any file shows as text. */
    public boolean preOpen(String fileType, boolean showDownloadProgress) {
        return true;
    }

    /** Shows the text of the file that the bundle's "filePath" names. */
    public void openFile(Bundle bundle) {
        try {
            mText.setText(text(new File(bundle.getString("filePath"))));
        } catch (IOException e) {
            mText.setText("");
        }
    }

    public void onStop() {
    }

    private static String text(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry body = zip.getEntry("word/document.xml");
            if (body != null) {
                StringBuilder text = new StringBuilder();
                for (String paragraph : read(zip.getInputStream(body)).split("</w:p>")) {
                    Matcher run = RUN_TEXT.matcher(paragraph);
                    boolean any = false;
                    while (run.find()) {
                        text.append(run.group(1).replace("&lt;", "<").replace("&gt;", ">")
                                .replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
                        any = true;
                    }
                    if (any) {
                        text.append('\n');
                    }
                }
                return text.toString().trim();
            }
        } catch (java.util.zip.ZipException notAZip) {
            // a plain file
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
