/*
 * Routes each payment to this bank's overseas payment implementation before it is sent. appendData
 * asks getBusiImplInfo which implementation handles the payment and records that choice with
 * setPayRouteTrace. getBusiImplInfo names YN0W31 for payments that isPay_for_overseaPay accepts
 * and throws a service exception for all others.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services.payment;

import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    public PretreatmentImpl() {
        super();
    }

    public void appendData(PaymentInfo paymentInfo) {
        setPayRouteTrace(paymentInfo, getBusiImplInfo(paymentInfo));
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }


    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }

    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        // Any sub-business type this check rejects ends with an exception whose message is built
        // from that sub-business type, so no BusiImplInfo is returned.
        if (isPay_for_overseaPay(paymentInfo)) {
            setImplClassName(paymentInfo, YN0W31.class.getName());
        } else {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getSubBizTypeCheckMsg(paymentInfo.getSubBizType()));
        }
        busiImplInfo.setPackageKey("");
        return busiImplInfo;
    }


}
