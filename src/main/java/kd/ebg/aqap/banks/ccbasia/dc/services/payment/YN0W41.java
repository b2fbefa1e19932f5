/*
 * Queries the bank for the outcome of one payment sent by YN0W31 and maps the answer to a payment
 * state. pack sends the payment's bank detail sequence id in both journal fields and asks for page
 * 1. parse decodes the reply, checks the header response code, and then reads the first LIST1
 * record under TX_INFO for the transaction result.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services.payment;

import java.util.List;

import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Constants;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Packer;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class YN0W41 extends AbstractQueryPayImpl implements IQueryPay, CCBASIA_DC_Constants {

    /**
     * One payment per query; pack and parse use only the first PaymentInfo of the request.
     */
    public int getBatchSize() {
        return 1;
    }

    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element root = CCBASIA_DC_Packer.createTransactionHeader(getBizCode());
        Element txInfo = JDomUtils.addChild(root, "TX_INFO");

        JDomUtils.addChild(txInfo, "CstPty_Py_Jrnl_No", paymentInfo.getBankDetailSeqId());
        JDomUtils.addChild(txInfo, "CstPty_TxnSrlNo", paymentInfo.getBankDetailSeqId());

        // Only page 1 is requested, and parse looks only at the first LIST1 record in the reply.
        JDomUtils.addChild(txInfo, "PAGE", "1");

        String rqstStr = JDomUtils.root2String(root, RequestContextUtils.getCharset());

        return CCBASIA_DC_Packer.encode(rqstStr);
    }

    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String bankResponse) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        bankResponse = CCBASIA_DC_Parser.decode(bankResponse);

        Element root = JDomUtils.string2Root(bankResponse, RequestContextUtils.getCharset());
        BankResponse response = CCBASIA_DC_Parser.parseResponse(root);
        String rspCode = response.getResponseCode();
        // A non-"000000" header code, or a success header with no LIST1 record, leaves the payment
        // UNKNOWN with the header code and message.
        if ("000000".equals(rspCode)) {

            List<Element> childList = root.getChild("TX_INFO").getChildren("LIST1");
            if (null == childList || childList.isEmpty()) {
                EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "",
                        rspCode, response.getResponseMessage());
            } else {
                // Both values are null when their element is absent; a missing result code then
                // falls to the SUBMITED branch below.
                String respResult = childList.get(0).getChildText("OvseaRvPy_Txn_Rslt_Cd");
                String errorMessage = childList.get(0).getChildText("Err_Inf");
                // 表示交易成功
                if ("04".equals(respResult)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUCCESS, "",
                            respResult, "");
                } else if ("05".equals(respResult)) {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.FAIL, "",
                            respResult, errorMessage);
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.SUBMITED, "",
                            respResult, errorMessage);
                }
            }
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfo, PaymentState.UNKNOWN, "",
                    rspCode, response.getResponseMessage());
        }

        return new EBBankPayResponse(paymentInfos);
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "YN0W41";
    }

    public String getBizDesc() {
        return "YN0W41";
    }

    public void configFactory(ConnectionFactory factory) {

        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
}
