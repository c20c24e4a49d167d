/*
 * Carries a token string and a BaseOpenBean as one value; both are set only in the constructor and
 * have no setters.
 */
package app.data;

import com.elsavia.tjapp.entity.BaseOpenBean;

public class OpenResult {
    private String token;
    private BaseOpenBean openBean;

    public OpenResult(String token, BaseOpenBean openBean) {
        this.token = token;
        this.openBean = openBean;
    }

    public String getToken() {
        return token;
    }

    public BaseOpenBean getOpenBean() {
        return openBean;
    }
}
