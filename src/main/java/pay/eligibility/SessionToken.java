package pay.eligibility;

/**
 * 会话令牌状态机
 *
 * <ul>
 *   <li>会话版本号递增，旧回调自动失效</li>
 *   <li>支持会话取消和确认</li>
 * </ul>
 *
 */
public final class SessionToken {
    /**
     * Every reset increments version, so each session gets a new number and calls that carry an
     * older one are rejected.
     */
    private int version;
    private String token;
    private boolean active;
    private boolean verified;
    private boolean dirty;

    /**
     * 开始新会话
     *
     * <p>如果 token 为空，或会话已激活且 token 相同，则忽略本次开始请求。</p>
     *
     * @param newToken 新的会话 token
     * @return 会话版本号；返回 -1 表示 token 为空，或与已激活会话的 token 相同
     */
    public int beginSession(String newToken) {
        if (newToken == null || newToken.isEmpty()) {
            return -1;
        }
        // 相同token视为重复 begin，忽略之
        if (active && newToken.equals(token)) {
            return -1;
        }
        // Bumps version before the new token is stored: starting from 0, the first session gets 1.
        reset();
        token = newToken;
        active = true;
        return version;
    }

    /**
     * 确认会话结果
     *
     * @param sessionVersion 会话版本号
     * @param sessionToken 会话 token
     * @param verifiedFlag 是否确认通过
     * @param trackReady 跟踪是否就绪
     * @return 是否匹配并更新
     */
    public boolean confirm(int sessionVersion, String sessionToken, boolean verifiedFlag, boolean trackReady) {
        if (sessionVersion != version || sessionToken == null || !sessionToken.equals(token)) {
            return false;
        }
        verified = verifiedFlag;
        // dirty holds only when both flags are true; isVerified reads it.
        dirty = verifiedFlag && trackReady;
        return true;
    }

    /**
     * 是否已验证通过
     *
     * @param sessionToken 会话 token
     * @return 是否已验证通过
     */
    public boolean isVerified(String sessionToken) {
        // Needs a matching token and both verified and trackReady to be true.
        return matches(sessionToken) && dirty;
    }

    /**
     * 重置会话状态
     *
     * <p>递增版本号，使旧会话的资源标识失效
     */
    public void reset() {
        version += 1;
        token = null;
        active = false;
        verified = false;
        dirty = false;
    }

    /**
     * 检查 token 是否匹配当前会话
     *
     * @param sessionToken 会话 token
     * @return 是否匹配且已验证
     */
    public boolean matches(String sessionToken) {
        return verified && sessionToken != null && sessionToken.equals(token);
    }
}
