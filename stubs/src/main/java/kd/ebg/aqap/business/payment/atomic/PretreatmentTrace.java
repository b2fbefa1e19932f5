/*
 * Stands in for the host platform's pretreatment base: records on the PaymentInfo the class that
 * is to send it and the route taken, and tells an overseas payment by its sub-business type.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class PretreatmentTrace {
    public static final String OVERSEA_PAY = "pay_for_overseaPay";

    protected void setImplClassName(PaymentInfo paymentInfo, String className) {
        paymentInfo.setImplClassName(className);
    }

    protected void setPayRouteTrace(PaymentInfo paymentInfo, BusiImplInfo busiImplInfo) {
        paymentInfo.setBusiImplInfo(busiImplInfo);
    }

    protected boolean isPay_for_overseaPay(PaymentInfo paymentInfo) {
        return OVERSEA_PAY.equals(paymentInfo.getSubBizType());
    }
}
