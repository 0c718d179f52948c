/*
 * Reports failed payments for three channels to ErrorReporter, all with the same title. Each
 * report carries order info, the payment object's toString, identity and result code as extras,
 * and the channel name and error message as tags. If building the report throws, for example on a
 * null payment object, the throwable is caught and reported in place of the payment report.
 */
package app.payment;

import android.text.TextUtils;

import com.solvilix.biz.payment.model.AlipayOrder;
import com.solvilix.biz.payment.model.UmsAliMPOrder;
import com.solvilix.biz.payment.model.WechatOrder;

import report.ErrorReporter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class PaymentLogger {

    public static void logAlipayPayFailure(
            String orderInfo, AlipayOrder payment,
            String identity,
            String errorMsg,
            String resultCode) {
        try {
            Map<String, Object> extras = new HashMap<>();
            extras.put("order-info", orderInfo);
            // A null payment throws NullPointerException here, which sends control to the catch
            // block.
            extras.put("payment-info", payment.toString());
            extras.put("identity", identity);
            // Only the Alipay channel Base64-encodes the result code from its UTF-8 bytes; for
            // example "abc" becomes "YWJj". A null or empty code is stored as "empty info".
            extras.put("pay_result_msg", TextUtils.isEmpty(resultCode) ? "empty info" : Base64.getEncoder().encodeToString(resultCode.getBytes(StandardCharsets.UTF_8)));
            Map<String, String> tags = new HashMap<>();
            tags.put("pay_channel", "alipay");
            // The pay_error_code tag carries errorMsg, while resultCode goes to the pay_result_msg
            // extra above.
            tags.put("pay_error_code", errorMsg);

            ErrorReporter.report("支付失败", extras, tags, "支付失败");
        } catch (Throwable throwable) {
            // Reports the throwable itself under the same title, so a failure while building the
            // report is still recorded.
            ErrorReporter.report(throwable, "支付失败");
        }
    }

    public static void logUmsAlipayMpPayFailure(
            String orderInfo,
            UmsAliMPOrder payment,
            String identity,
            String errorMsg,
            String resultCode
    ) {
        try {
            Map<String, Object> extras = new HashMap<>();
            extras.put("order-info", orderInfo);
            extras.put("payment-info", payment.toString());
            extras.put("identity", identity);
            // Unlike the Alipay path, the result code is stored as given, with no encoding or
            // empty check.
            extras.put("pay_result_msg", resultCode);

            Map<String, String> tags = new HashMap<>();
            tags.put("pay_channel", "ums_alipay_mp");
            tags.put("pay_error_code", errorMsg);

            ErrorReporter
                    .report("支付失败",
                            extras, tags, "支付失败");
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "支付失败");
        }
    }

    public static void logWechatPayFailure(
            String orderInfo, WechatOrder payment,
            String identity,
            String errorMsg,
            String resultCode) {
        try {
            Map<String, Object> extras = new HashMap<>();
            extras.put("order-info", orderInfo);
            extras.put("payment-info", payment.toString());
            extras.put("identity", identity);
            // Stored as given, the same as the UMS channel and unlike the Alipay encoding.
            extras.put("pay_result_msg", resultCode);

            Map<String, String> tags = new HashMap<>();
            tags.put("pay_channel", "wechat");
            tags.put("pay_error_code", errorMsg);

            ErrorReporter
                    .report(
                            "支付失败",
                            extras,
                            tags,
                            "支付失败");
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable, "支付失败");
        }
    }

}
