package com.jalnorex.zpubdb.model;

/** 查询匹配条件*/
public enum QueryMatchMode {
    //相等时"="
    MATCH_EQUAL ,   
    //匹配查找时"like"
    MATCH_LIKE,     
}
