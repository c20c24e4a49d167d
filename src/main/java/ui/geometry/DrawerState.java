package ui.geometry;

/**
 * 抽屉状态
 */
public enum DrawerState {
    // 关闭状态
    Close,
    // 打开中
    Opening,
    // 关闭中
    Closing,
    // 完全打开状态
    Open
}
