/* Stands in for the host platform's payment status query type. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {
    String pack(BankPayRequest request);

    EBBankPayResponse parse(BankPayRequest request, String response);
}
