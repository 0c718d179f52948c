package com.solvilix.biz.payment.model;

/**
 * The server's answer for an Alipay order, which the payment SDK is handed to pay.
 */
public class AlipayOrder {
}
