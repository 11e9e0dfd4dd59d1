package com.norravel.entity;

/**
 * 求职攻略详情中的一条问答，字段同 Question。
 */
public class QAs extends Question {
}
