/*
 * Gives the waveform view six samples and draws it onto a 400×100 bitmap canvas; the test passes
 * as long as drawing throws nothing, since no pixels are checked.
 */
package com.elsavia.tjapp.customui.waveformview;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recording's waveform view, drawn as a screen draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingWaveformViewTest {

    @Test
    public void waveformDrawsARecordingsSamples() {
        RecordingWaveformView view = new RecordingWaveformView(RuntimeEnvironment.getApplication());
        view.setModel(new short[] {120, -340, 560, -780, 900, -1000});
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }
}
