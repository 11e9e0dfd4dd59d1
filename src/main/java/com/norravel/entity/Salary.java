package com.norravel.entity;

/**
 * 选项字典项(薪资、学历、工作年限等)，字段同 JobCategory 的 Id、Name。
 */
public class Salary extends JobCategory {
}
