/*
 * Marks a URL as core-function when it contains that page name; null never matches.
 */
package com.elsavia.tjapp.web;

/**
 * 核心功能相关的URL管理
 */
final class CoreFunctionUrls {

    /**
     * 是否是核心功能的URL
     */
    static boolean isCoreFunctionUrl(String url){
        return url != null && url.contains("coreFunction.html");
    }

}
