package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.main.home.FunCenterAdapter;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.utils.ClickThrottle;
import com.elsavia.tjapp.utils.LoginHelper;

class EntranceClickHandler implements FunCenterAdapter.OnItemClickListener {
    
    final HomePage page;
    
    EntranceClickHandler(HomePage page) {
        this.page = page;
    }
    
    @Override
    public void onItemClick(FunctionEntranceEntity entity) {
        // Ignored clicks (the page going away, or a tap within a second of the last) return before
        // any login check, so no login page opens for them.
        if (page.isPageDestroyed() || ClickThrottle.isFastClick()) {
            return;
        }

        // 检查是否需要登录
        if (entity.getLoginState() == 1) { // 1表示需要登录
            // 检查用户是否已登录
            if (!AccountManager.getInstance().isLogin()) {
                // 用户未登录，跳转到登录页面
                // 传递当前入口信息，以便登录成功后自动跳转

                if (page.getActivity()==null) return;
                // The entity travels in the callback so the same entrance opens after login. With
                // no activity attached, the click is dropped.
                new LoginHelper().startLogin(page.getActivity(), new LoginResultCallback(this, entity));
                return;
            }
        }
        
        // 如果不需要登录或用户已登录，直接处理入口点击
        page.handleFunctionEntrance(entity);
    }
}
