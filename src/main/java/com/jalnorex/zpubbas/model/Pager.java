/*
 * Serializable holder for paging counters (total records, page size, current page number and total
 * pages) with plain getters and setters. No value is derived from another, so callers must keep
 * totalPage consistent with totalCount and pageSize themselves.
 */
package com.jalnorex.zpubbas.model;

import java.io.Serializable;

/**
 * ClassName Pager
 * Describe: 分页查询辅助类
 */

public class Pager implements Serializable
{
    @Override
    public String toString() {
        // Joins the fields with HTML line breaks, e.g. "Pager<br/>[m_iTotalCount=25,<br/>...", for
        // display in text that renders HTML.
        return this.getClass().getSimpleName()+"<br/>"+
                "[m_iTotalCount="+m_iTotalCount+",<br/>"+
                "m_iTotalPage="+m_iTotalPage+",<br/>"+
                "m_iPageNo="+m_iPageNo+",<br/>"+
                "m_iPageSize="+m_iPageSize+"]";
    }

    private static final long serialVersionUID = 8092671304634984363L;
    private int m_iTotalCount;//结果集的总数量
    private int m_iPageSize;//每页的记录数
    private int m_iPageNo;//当前第几页
    private int m_iTotalPage;//总页数

    public int getTotalCount() {return m_iTotalCount;}
    public void setTotalCount(int totalCount) {m_iTotalCount = totalCount;}
    public int getPageSize() {return m_iPageSize;}
    public void setPageSize(int pageSize) {m_iPageSize = pageSize;}
    public int getPageNo() {return m_iPageNo;}
    public void setPageNo(int pageNo) {m_iPageNo = pageNo;}
    public int getTotalPage() {return m_iTotalPage;}
    public void setTotalPage(int totalPage) {m_iTotalPage = totalPage;}
}
