/*
 * Generic click callback that passes the clicked view, its bound item and its index.
 */
package com.lanrato.riversdk.listener;

import android.view.View;

/**
 * 监听item的点击
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
