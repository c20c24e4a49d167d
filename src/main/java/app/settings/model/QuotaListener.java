/*
 * Callback for quota updates: a new QuotaBean, or the quota being cleared.
 */
package app.settings.model;

import com.elsavia.tjapp.main.viewmodel.QuotaBean;

public interface QuotaListener {
    void onQuotaChanged(QuotaBean quota);

    void onQuotaCleared();
}
