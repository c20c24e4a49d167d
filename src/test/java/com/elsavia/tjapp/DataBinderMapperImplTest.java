/*
 * Inflates two layouts through data binding and checks the generated binding class and the views
 * held by its fields, then calls the app's mapper directly with known and unknown tags and
 * layouts.
 */
package com.elsavia.tjapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.ZanLayoutBinding;

import com.elsavia.tjapp.databinding.HeaderBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's binding mapper: which binding a layout's views get, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void inflatedLayoutGetsItsBindingWithTheViewsBound() {
        // With a null parent and attach set to false, the header layout is inflated on its own,
        // and data binding chooses its binding from the root's layout tag.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.header, null, false);
        assertTrue(binding instanceof HeaderBindingImpl);
        HeaderBindingImpl header = (HeaderBindingImpl) binding;
        assertNotNull("bound by its binding_2 tag", header.leftButton);
        assertEquals(R.id.include_head_retrun, header.leftButton.getId());
        assertEquals("bound by id alone", R.id.leftLayout, header.leftLayoutView.getId());
        assertNull("the layout tag is consumed", header.getRoot().getTag());
    }

    @Test
    public void likeAndDislikeIconsAreTheirOwnViews() {
        ZanLayoutBinding zan = ZanLayoutBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        assertEquals(R.id.iv_zan, zan.likeIcon.getId());
        assertEquals(R.id.iv_cai, zan.dislikeIcon.getId());
    }

    @Test
    public void tagsAndLayoutsTheMapperDoesNotKnow() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // A tag of the form layout/name_0 maps to that layout's id; an unknown name gives 0 rather
        // than throwing.
        assertEquals(R.layout.header, mapper.getLayoutId("layout/header_0"));
        assertEquals(0, mapper.getLayoutId("layout/nothing_0"));

        View plain = new FrameLayout(RuntimeEnvironment.getApplication());
        // A layout the mapper has no binding for gives null, even though the view carries no tag
        // at all.
        assertNull("a layout without binding", mapper.getDataBinder(null, plain, R.layout.activity_account_cancelation));
        // The view now carries another layout's tag while header is requested, so the mapper
        // throws, and its message names the expected layout.
        plain.setTag("layout/other_0");
        try {
            mapper.getDataBinder(null, plain, R.layout.header);
            fail("a view of another layout");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("header"));
        }
    }
}
