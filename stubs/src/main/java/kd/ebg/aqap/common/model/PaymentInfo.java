/*
 * Stands in for the host platform's payment record: the fields the platform fills in (set by name
 * by the start), the route that pretreatment chose, and the state the bank's answer set.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private String bankDetailSeqId;
    private String subBizType;
    private String accNo;
    private String accName;
    private String accCountry;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeCountry;
    private String incomeSwiftCode;
    private String incomeBankLocalClearingCode;
    private String incomeBankName;
    private boolean is2SameBank;
    private String payCurrency;
    private BigDecimal actualAmount;
    private String payerFeeType;
    private String payerFeeCurrency;
    private String transactionRemarks;
    private String explanation;
    private String implClassName;
    private BusiImplInfo busiImplInfo;
    private PaymentState paymentState;
    private String bankStatus;
    private String bankResponseCode;
    private String bankResponseMessage;

    public String getBankDetailSeqId() {
        return bankDetailSeqId;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getAccCountry() {
        return accCountry;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public String getIncomeCountry() {
        return incomeCountry;
    }

    public String getIncomeSwiftCode() {
        return incomeSwiftCode;
    }

    public String getIncomeBankLocalClearingCode() {
        return incomeBankLocalClearingCode;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public boolean is2SameBank() {
        return is2SameBank;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public BigDecimal getActualAmount() {
        return actualAmount;
    }

    public String getPayerFeeType() {
        return payerFeeType;
    }

    public String getPayerFeeCurrency() {
        return payerFeeCurrency;
    }

    public String getTransactionRemarks() {
        return transactionRemarks;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public void setBusiImplInfo(BusiImplInfo busiImplInfo) {
        this.busiImplInfo = busiImplInfo;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getBankResponseCode() {
        return bankResponseCode;
    }

    public String getBankResponseMessage() {
        return bankResponseMessage;
    }

    public void setPaymentState(PaymentState paymentState, String bankStatus, String bankResponseCode,
            String bankResponseMessage) {
        this.paymentState = paymentState;
        this.bankStatus = bankStatus;
        this.bankResponseCode = bankResponseCode;
        this.bankResponseMessage = bankResponseMessage;
    }
}
