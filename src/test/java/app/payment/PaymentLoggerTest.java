/*
 * Checks that PaymentLogger reports each failed payment under the ErrorReporter log tag, with tags
 * for channel, error code, result message and identity. For logAlipayPayFailure the result message
 * is not carried as raw text, while logWechatPayFailure carries it unchanged. A null order leaves
 * only the bare title with a NullPointerException attached.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.biz.payment.model.AlipayOrder;
import com.solvilix.biz.payment.model.WechatOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentLoggerTest {

    /**
     * Returns the most recent entry under the ErrorReporter tag. It throws if nothing has been
     * logged there yet.
     */
    private static ShadowLog.LogItem lastReport() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorReporter");
        return logs.get(logs.size() - 1);
    }

    @Test
    public void reportsEachFailedPaymentWithItsChannel() {
        PaymentLogger.logAlipayPayFailure("order=1", new AlipayOrder(), "u1", "4000", "ab");
        String alipay = lastReport().msg;
        assertTrue(alipay, alipay.startsWith("支付失败 tags "));
        assertTrue(alipay, alipay.contains("pay_channel=alipay") && alipay.contains("pay_error_code=4000"));
        assertTrue(alipay, alipay.contains("pay_result_msg=YWI=") && alipay.contains("identity=u1"));

        // An empty result message is replaced by a fixed placeholder text in the report.
        PaymentLogger.logAlipayPayFailure("order=2", new AlipayOrder(), "u1", "4000", "");
        assertTrue(lastReport().msg.contains("pay_result_msg=empty info"));

        PaymentLogger.logWechatPayFailure("order=3", new WechatOrder(), "u1", "-1", "ab");
        String wechat = lastReport().msg;
        assertTrue(wechat, wechat.contains("pay_channel=wechat") && wechat.contains("pay_result_msg=ab"));

        // A null order makes building the tags throw, so the report falls back to the title alone
        // with the exception attached.
        PaymentLogger.logAlipayPayFailure("order=4", null, "u1", "4000", "ab");
        ShadowLog.LogItem failed = lastReport();
        assertEquals("支付失败", failed.msg);
        assertTrue(failed.throwable instanceof NullPointerException);
    }
}
