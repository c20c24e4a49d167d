// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; 1.x is not served on Maven Central): OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
