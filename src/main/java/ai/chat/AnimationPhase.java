package ai.chat;

/**
 * NONE hides the status card. ANIM plays the entrance once and then becomes NORMAL.
 */
public enum AnimationPhase {
    NONE,   // 未初始化 / 未显示动画
    ANIM,   // 正在播
    NORMAL  // 正常展示态
}
