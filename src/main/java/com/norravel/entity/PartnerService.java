package com.norravel.entity;

/**
 * 合作伙伴联系方式，字段同 CustomService。
 */
public class PartnerService extends CustomService {
}
