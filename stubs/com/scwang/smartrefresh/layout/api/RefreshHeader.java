// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; 1.x is not served on Maven Central): RefreshHeader.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
