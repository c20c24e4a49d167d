/*
 * Declares a firmware update flow that can be started, cancelled, observed through a
 * StateListener, queried for its UpdateState and destroyed. UpdateState lists download stages,
 * then preparation, pushing the package, updating and waiting for a restart, each with success,
 * failure or cancel outcomes where they apply, plus a low-battery state. The nested message
 * classes carry detail for a state change: ProgressMessage holds progress and total, and
 * ErrorMessage holds a code and text. Both extend the empty StateMessage, so one listener
 * parameter can carry either kind.
 */
package app.ota2;

public interface OtaUpdater {

    void start();

    void cancel();

    void setListener(StateListener listener);

    UpdateState getState();

    void destroy();


    /**
     * 升级流程状态
     */
    enum UpdateState {
        /** 无状态 */
        STATE_NONE,
        /** 下载固件包开始 */
        STATE_DOWNLOAD_START,
        /** 下载固件包中 */
        STATE_DOWNLOADING,
        /** 下载固件包成功 */
        STATE_DOWNLOAD_SUCCESS,
        /** 下载固件包失败 */
        STATE_DOWNLOAD_FAIL,
        /** 下载固件包被取消  */
        STATE_DOWNLOAD_CANCEL,
        /** 固件包下载完毕，准备升级  */
        STATE_OTA_PREPARE,
        /** 开始推送升级固件包 */
        STATE_PUSH_START,
        /** 正在推送升级固件包 */
        STATE_PUSHING,
        /** 推送固件包成功 */
        STATE_PUSH_SUCCESS,
        /** 推送固件包失败 */
        STATE_PUSH_FAIL,
        /** 开始升级 */
        STATE_UPDATE_START,
        /** 正在升级中 */
        STATE_UPDATING,
        // 等待重启中
        STATE_WAITING_RESTART,
        // 等待超时
        STATE_WAITING_OVERTIME,
        /** 升级成功 */
        STATE_UPDATE_SUCCESS,
        /** 升级失败 */
        STATE_UPDATE_FAIL,
        /** 升级失败, 请手动关闭页面。  */
        STATE_UPDATE_FAIL_EXIT,
        /** 低电量不能升级 */
        STATE_LOW_BATTERY;
    }

    class ProgressMessage extends StateMessage {
        /**
         * Public, mutable counters; progress/total gives the completed fraction, e.g. 3 of 10.
         */
        public int progress;
        public int total;

        public ProgressMessage(int progress, int total) {
            this.progress = progress;
            this.total = total;
        }

        @Override
        public String toString() {
            // Produces text such as "ProgressMessage{progress=3, total=10}".
            return "ProgressMessage{" +
                    "progress=" + progress +
                    ", total=" + total +
                    '}';
        }
    }

    class ErrorMessage extends StateMessage {

        public int errorCode;
        public String message;

        public ErrorMessage(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }

        @Override
        public String toString() {
            // Quotes the message, e.g. "ErrorMessage{errorCode=2, message='timeout'}".
            return "ErrorMessage{" +
                    "errorCode=" + errorCode +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    /**
     * Carries no data; a plain instance marks a state change that has no extra detail.
     */
    class StateMessage {
    }
}
