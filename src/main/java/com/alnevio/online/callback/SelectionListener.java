package com.alnevio.online.callback;

import java.util.ArrayList;

/**
 * 选择变化监听
 */
public interface SelectionListener {
    void onSelectionChanged(ArrayList selectedIds);
}
