package com.alnevio.online.callback;

import java.util.List;

/**
 *
 * 描述:列表提供者
 */
public interface ListProvider {
    /**
     * 获取列表项目
     */
    List getItems();
}
