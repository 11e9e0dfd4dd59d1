package com.norravel.entity;

/**
 * 求职攻略列表中的一篇，字段同 TitleId。
 */
public class JobGuides extends TitleId {
}
