package app.markdown;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elsavia.tjapp.audio.ai.minutes.ImageTextMinutesFragment;
import com.elsavia.tjapp.audio.ai.minutes.MindMapFragment;

public class MinutesPagerAdapter extends FragmentStateAdapter {
    /**
     * createFragment hands out these same instances. When the host is recreated the pager restores
     * its pages itself and never asks for these, so the getters return the restored page when
     * there is one.
     */
    private final MindMapFragment mindMapFragment = new MindMapFragment();
    private final ImageTextMinutesFragment imageTextFragment = new ImageTextMinutesFragment();
    private final FragmentManager fragmentManager;

    public MinutesPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
        fragmentManager = fragment.getChildFragmentManager();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the image-text page and 1 the mind map. Any other position falls back to
        // image-text.
        switch (position) {
            case 0:
                return imageTextFragment;
            case 1:
                return mindMapFragment;
            default:
                return imageTextFragment;
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the cases in createFragment.
        return 2;
    }

    public ImageTextMinutesFragment getImageTextFragment() {
        // The pager tags each page "f" and its item id.
        Fragment page = fragmentManager.findFragmentByTag("f" + getItemId(0));
        return page instanceof ImageTextMinutesFragment ? (ImageTextMinutesFragment) page : imageTextFragment;
    }

    public MindMapFragment getMindMapFragment() {
        Fragment page = fragmentManager.findFragmentByTag("f" + getItemId(1));
        return page instanceof MindMapFragment ? (MindMapFragment) page : mindMapFragment;
    }
}
