package com.norravel.entity;

/**
 * 企业服务联系方式，字段同 CustomService。
 */
public class CompanyService extends CustomService {
}
