package com.solvilix.biz.payment.model;

/**
 * The server's answer for a WeChat Pay order, which the payment SDK is handed to pay.
 */
public class WechatOrder {
}
