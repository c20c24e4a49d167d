package com.elsavia.tjapp.ticket;

import com.elsavia.tjapp.ViewContract;

/**
 * What TickListViewModel reports to the ticket list screen.
 */
public interface TicketListContract {

    interface TicketCountView extends ViewContract {
        /** type: the tab index (0 coupons, 1 device tickets, 2 member gifts). */
        void updateTabTitles(int type, int count);
    }
}
