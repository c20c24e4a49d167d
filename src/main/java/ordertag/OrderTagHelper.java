package ordertag;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The option tags of a transcription order (speaker separation, timestamps, translation), as the
 * order detail page shows them: the options chosen for the order's first audio, joined by ",".
 */
public class OrderTagHelper {

    private OrderTagHelper() {
    }

    /**
     * Empty when there are no audios or no option is on. The order type is not used yet; every
     * type shows the options of its audio.
     */
    public static String buildTags(String type, List<AudioInfo> audios) {
        if (audios == null || audios.isEmpty() || audios.get(0) == null) {
            return "";
        }
        AudioInfo audio = audios.get(0);
        List<String> tags = new ArrayList<>();
        if (audio.isOpenSpeaker()) {
            tags.add(ResourceUtils.getString(R.string.order_tag_speaker));
        }
        if (audio.isOpenTimeStamp()) {
            tags.add(ResourceUtils.getString(R.string.order_tag_timestamp));
        }
        if (audio.getOpenTranslate() != 0) {
            tags.add(ResourceUtils.getString(R.string.order_tag_translate));
        }
        return String.join(",", tags);
    }
}
