/*
 * Contract for a pager adapter that gives an icon resource for each page.
 */
package com.valvalio.hodo.android.widget.pagerview;

public interface IconPagerAdapter {
    /**
     * 获取图片资源ID
     */
    int getIconResId(int position);

    /**
     * 获取页数
     *
     */
    int getCount();
}
