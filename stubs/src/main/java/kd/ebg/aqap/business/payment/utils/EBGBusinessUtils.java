/* Stands in for the host platform's payment helpers: sets state, bank status, code and message. */
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String bankStatus,
            String code, String message) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, bankStatus, code, message);
        }
    }

    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String bankStatus, String code,
            String message) {
        paymentInfo.setPaymentState(state, bankStatus, code, message);
    }
}
