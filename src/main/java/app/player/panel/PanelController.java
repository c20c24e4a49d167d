/*
 * Common contract for player panels: show, hide, state code, progress.
 */
package app.player.panel;

/**
 * 播放面板控制器接口
 */
public interface PanelController {
    // 设置进度
    void setProgress(float progress);

    void setState(int state);

    int getState();

    // 隐藏/显示面板
    void hide();

    void show();
}
