/*
 * Fills Pager objects with page number, page size, total count and total page, and cuts a list
 * into one page of 15 items. The list, count and JSON builders fix the page size at 15 and compute
 * the total page in one of two ways: split and the Old builders store the last zero-based page
 * index (30 items give 1), while the others store the page count rounded up (30 items give 2).
 * Most builders hand their numbers to one of the two four-field createPager setters.
 */
package com.jalnorex.zpubuibas.util;

import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubbas.model.Pager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerUtil {
    /**
     * Returns a map with the page's items under "list" and its Pager under "pager". page is
     * zero-based, so for 40 items page 1 is subList(15, 30) and page 2 is subList(30, 40), while
     * page 3 starts at 45 and makes subList throw IndexOutOfBoundsException.
     */
    public static <T> Map<String, Object> split(List<T> list, int page) throws Exception {
        int size = list.size();
        int max = size / 15;
        int toIndex = (page + 1) * 15;
        int listLength = list.size();
        Map<String, Object> map = new HashMap<>();
        list = list.subList(page * 15, toIndex > listLength ? listLength : toIndex);
       // ｛ "list":[ "data1“，”data2“ ] , "pager": { }｝
        Pager pager = new Pager();
        pager.setPageNo(page);
        pager.setPageSize(15);
        pager.setTotalCount(size);
        // totalPage becomes the last zero-based page index: 14 items give 0, 15 give 0, 16 give 1
        // and 30 give 1.
        if (max == 0) {
            pager.setTotalPage(0);
        } else if (size % 15 == 0) {
            pager.setTotalPage(max - 1);
        } else {
            pager.setTotalPage(max);
        }
        map.put("pager", pager);
        map.put("list", list);
        return map;
    }

    public static Pager createPager(int pageNo, int pageSize, int totalCount, int totalPage) throws Exception {
        Pager pager = new Pager();
        pager.setPageNo(pageNo);
        pager.setPageSize(pageSize);
        pager.setTotalCount(totalCount);
        pager.setTotalPage(totalPage);
        return pager;
    }
    public static void createPager(Pager pager, int pageNo, int pageSize, int totalCount, int totalPage) throws Exception {
        pager.setPageNo(pageNo);
        pager.setPageSize(pageSize);
        pager.setTotalCount(totalCount);
        pager.setTotalPage(totalPage);

    }


    public static Pager createPagerOld(int pageNo, JSONObject data) throws Exception {
        int totalCount = data.getInteger("total");
        // Same last-index rule as split: a total of 30 gives 1, and 31 gives 2.
        int totalPage = totalCount / 15;
        if (totalPage == 0) {
            totalPage = 0;
        } else if (totalCount % 15 == 0) {
            totalPage = totalPage - 1;
        }
        return createPager(pageNo, 15, totalCount, totalPage);
    }

    /**
     * Page count: 31 gives 3 and 30 gives 2, any total from 1 to 14 gives 1, and 0 gives 0.
     */
    public static Pager createPager(int pageNo, JSONObject data) throws Exception {
        // If total is absent and getInteger yields null, unboxing to int throws
        // NullPointerException.
        int totalCount = data.getInteger("total");
        int totalPage = totalCount / 15;
        if (totalPage == 0) {
            totalPage = totalCount > 0 ? 1 : 0;
        } else if (totalCount % 15 != 0) {
            totalPage = totalPage + 1;
        }
        return createPager(pageNo, 15, totalCount, totalPage);
    }

    /**
     * Console demo of one-based paging over 11 numbers: fen is 11, so totalPage is 1, and the
     * single pass prints subList(0, 11) as the last page.
     */
    public static void main(String args[]) {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            list.add(i);
        }
            int totalCount = list.size();// 获取到查询出来的结果总数量
            int fen = totalCount % 15;
            int totalPage = 0;  // 总页数
            if (fen > 0) {
                totalPage = (totalCount / 15) + 1;
            } else {
                totalPage = totalCount / 15;
            }
            for (int pageNo = 1; pageNo <= totalPage; pageNo++) { // pageNo 从1 开始计算
                    // 判断当前的页是否是末页
                if (fen == 0) { // 说明数据是pageSize 的倍数
                        // Reached only when the count is a multiple of 15, so every page is full;
                        // for example, 30 items give subList(0, 15) and then subList(15, 30).
                        List<Integer> pageList = list.subList((pageNo - 1) * 15, 15 * pageNo);
                    System.out.println("aaaaaaaaaaa"+pageList);
                } else {
                    if (pageNo == totalPage) {
                            // 最后一页
                        List<Integer> pageList = list.subList((pageNo - 1) * 15, totalCount);
                        System.out.println(pageNo+"--------------"+pageList);
                    } else {
                        List<Integer> pageList = list.subList((pageNo - 1) * 15, 15 * pageNo);
                        System.out.println(pageNo+"============="+pageList);
                    }
                }
            }
    }



    public static Pager createPagerOld(int pageNo, int totalCount) throws Exception{
        int totalPage = totalCount / 15;
        if (totalPage == 0) {
            totalPage = 0;
        } else if (totalCount % 15 == 0) {
            totalPage = totalPage - 1;
        }
        return createPager(pageNo, 15, totalCount, totalPage);
    }
    /**
     * Page count rounded up: 0 gives 0, 1 to 15 give 1, and 16 gives 2.
     */
    public static Pager createPager(int pageNo, int totalCount) throws Exception{
        int totalPage = totalCount / 15;
        if (totalPage == 0) {
            totalPage = totalCount > 0 ? 1 : 0;
        } else if (totalCount % 15 != 0) {
            totalPage = totalPage + 1;
        }
        return createPager(pageNo, 15, totalCount, totalPage);
    }
    /**
     * Unlike the count builder above, a total of 0 here yields 1 page rather than 0, and the
     * result fills the given Pager in place.
     */
    public static void createPager(Pager page, int pageNo, int totalCount) throws Exception{
        int totalPage = totalCount / 15;
        if (totalPage == 0) {
            totalPage = 1;
        } else if (totalCount % 15 != 0) {
            totalPage = totalPage + 1;
        }
        createPager(page, pageNo, 15, totalCount, totalPage);

    }
}
