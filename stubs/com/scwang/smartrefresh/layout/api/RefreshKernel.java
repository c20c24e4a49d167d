// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout; 1.x is not served on Maven Central): RefreshKernel (what the layout lets its header ask of it).
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel requestDrawBackgroundFor(@NonNull RefreshInternal internal, int backgroundColor);
}
