package com.solvilix.biz.payment.model;

/**
 * The server's answer for an order paid through UnionPay's Alipay mini program, which the payment SDK is handed to pay.
 */
public class UmsAliMPOrder {
}
