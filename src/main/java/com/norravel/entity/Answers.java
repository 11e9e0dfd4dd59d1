package com.norravel.entity;

/**
 * 职位匹配测试答案列表的类型，JobTest 只声明未使用。
 */
public class Answers {
}
