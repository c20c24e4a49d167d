/*
 * Builds the photo browser with the one-picture list the store page passes, checks the pager holds
 * one page per picture, then shoots the screen and checks it for usability.
 */
package com.elsavia.tjapp.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo browser the store page opens for a picture its web page names. */
@RunWith(RobolectricTestRunner.class)
public class PhotosBrowseTest {

    @Test
    public void showsThePictureTheStorePageSent() {
        ArrayList<String> photoUrls = new ArrayList<>();
        photoUrls.add("https://pictures.example/card.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosBrowseActivity.class);
        intent.putExtra("PHOTOS_HAS_SELECTED", photoUrls); // as StoreWebViewBottomFragment builds it
        PhotosBrowseActivity page = Robolectric.buildActivity(PhotosBrowseActivity.class, intent).setup().get();
        // Idling runs work posted during setup before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = page.findViewById(R.id.vp_image);
        // One URL in the extra gives one page.
        assertEquals(1, pager.getAdapter().getItemCount());
        Finger.shot(page.getWindow().getDecorView(), "results-photos-browse");
        Finger.assertUsable(page.getWindow().getDecorView());
    }
}
