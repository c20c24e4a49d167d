package com.elsavia.tjapp.customui.recordlayout.chapter;

/**
 * 章节生成触发的门控状态
 */
class TriggerGate {
    /**
     * A trigger that arrives while not ready is kept here until consumePending sees ready.
     */
    private boolean pending;    // 当前是否有未消费的触发
    private boolean disabled;   // 标记逻辑是否被禁用

    /**
     * 外部触发调用
     *
     * @param ready 当前是否满足"可立即执行"的条件
     * @return true = 立即执行，false = 已登记挂起
     */
    boolean handleTrigger(boolean ready) {
        // 已被禁用则直接拒绝
        if (disabled) return false;
        // 条件不满足，挂起，等候
        if (!ready) {
            pending = true;
            return false;
        }
        // 条件满足，理所当然地去吧
        pending = false;
        // A ready trigger also clears an earlier pending one, so the work runs once.
        return true;
    }

    /**
     * 内部状态变化回调（每次状态变化都会回调）
     *
     * @param ready 当前是否满足"可立即执行"的条件
     * @return true = 现在可以执行（有挂起 + 现在ready）
     */
    boolean consumePending(boolean ready) {
        // 已禁用或没有挂起，无事可做
        if (disabled || !pending) return false;
        // 条件没满足，继续苟着
        if (!ready) return false;
        // 搞它！消费挂起
        pending = false;
        return true;
    }

    /**
     * 禁用，并清除挂起
     */
    void disable() {
        // Triggers that arrive while disabled are dropped, not remembered as pending.
        disabled = true;
        pending = false;
    }

    /**
     * 重置
     */
    void reset() {
        disabled = false;
        pending = false;
    }

    /**
     * 查询是否启用
     */
    boolean isEnabled() {
        return !disabled;
    }

    void setEnabled(boolean enabled) {
        // Disabling here keeps pending, but enabling clears it, so no trigger survives a disable
        // and enable cycle.
        this.disabled = !enabled;
        // 启用时清除挂起状态
        if (enabled) {
            pending = false;
        }
    }
}
