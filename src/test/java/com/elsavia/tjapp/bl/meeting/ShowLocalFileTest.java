package com.elsavia.tjapp.bl.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local document opened from the file search: its title; an empty file is dropped (showing a real one needs the X5 reader, which refuses to run off a phone). */
@RunWith(RobolectricTestRunner.class)
public class ShowLocalFileTest {

    private static ShowLocalFileActivity open(File file) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setRemarkName("Weekly notes");
        recordInfo.setPath(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowLocalFileActivity.class);
        intent.putExtra("filetitle", recordInfo.getRemarkName()); // as QueryFileActivity builds it
        Bundle bundle = new Bundle();
        bundle.putSerializable("audio_info", recordInfo);
        intent.putExtra("filepath", recordInfo.getPath());
        intent.putExtra("fileid", recordInfo.getFileId());
        intent.putExtras(bundle);
        ShowLocalFileActivity page = Robolectric.buildActivity(ShowLocalFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the file is shown 500 ms later
        return page;
    }

    @Test
    public void showsTheTitleAndDropsAnEmptyDocument() throws Exception {
        File empty = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty.docx");
        empty.createNewFile();
        ShowLocalFileActivity page = open(empty);
        assertEquals("Weekly notes", ((TextView) page.findViewById(R.id.titleCenter)).getText().toString());
        assertFalse(empty.exists());
    }
}
