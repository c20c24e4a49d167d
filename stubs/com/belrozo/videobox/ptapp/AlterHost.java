// Stand-in for the video-meeting engine (not served): a part of the meeting information that
// MeetingInfo only holds and hands back.
package com.belrozo.videobox.ptapp;

public class AlterHost {
}
