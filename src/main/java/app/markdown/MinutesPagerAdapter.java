package app.markdown;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elsavia.tjapp.audio.ai.minutes.ImageTextMinutesFragment;
import com.elsavia.tjapp.audio.ai.minutes.MindMapFragment;

public class MinutesPagerAdapter extends FragmentStateAdapter {
    /**
     * createFragment hands out these same instances, so the getters refer to the fragments the
     * adapter supplied.
     */
    private final MindMapFragment mindMapFragment = new MindMapFragment();
    private final ImageTextMinutesFragment imageTextFragment = new ImageTextMinutesFragment();

    public MinutesPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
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
        return imageTextFragment;
    }

    public MindMapFragment getMindMapFragment() {
        return mindMapFragment;
    }
}
