/*
 * Works out how many pages an item total fills and checks whether the given page index is the last
 * one. The list overload also ends the refresh and limits the list to pull-from-start, so no
 * further page load can be triggered.
 */
package com.norravel.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 加载到最后一页时，清除掉PullToRefreshListView对象的底部加载功能。
 * @param pull
 * @param total 总数
 * @param PageIndex 当前页数
 * @param PageSize 每页大小
 */
public class ClosePullFromEnd {
    public static void closePull(PullToRefreshListView pull, int total, int PageIndex, int PageSize) {
        // PageSize must not be zero, because this division throws ArithmeticException.
        int totalpage = total/PageSize;
        /*判断总数是否大于每页大小，小于的话不分页，直接置总页数为1*/
        if(PageSize < total){
            /*判断整除时有没有余数*/
            int yushu = total%PageSize;
            // For example, total 25 and PageSize 10 give 25/10=2 with remainder 5, so there are 3
            // pages.
            totalpage = totalpage + (yushu > 0 ? 1 : 0);
        }else {
            // A total of at most one page, including zero, counts as a single page, so PageIndex
            // is 1-based.
            totalpage = 1;
        }
        if (totalpage == PageIndex) {
            /*置为已经加载完毕,禁用掉pullFromEnd事件*/
            pull.onRefreshComplete();
            pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Does the same page count as above without touching a list, and returns true only on the last
     * page.
     */
    public static boolean closePull(int total, int PageIndex, int PageSize){
        int totalpage = total/PageSize;
        /*判断总数是否大于每页大小，小于的话不分页，直接置总页数为1*/
        if(PageSize < total){
            /*判断整除时有没有余数*/
            int yushu = total%PageSize;
            totalpage = totalpage + (yushu > 0 ? 1 : 0);
        }else {
            totalpage = 1;
        }
        if (totalpage == PageIndex) {
            return true;
        }
        return false;
    }
}
