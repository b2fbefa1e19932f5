/*
 * Builds and reads the bank's single overseas payment request. pack turns the one PaymentInfo of a
 * request into an XML transaction under TX_INFO, choosing a transaction type from the payer and
 * payee countries, then serializes and encodes it. parse decodes the reply and sets the submission
 * state. Final outcomes come from YN0W41, the default query class, which looks the payment up by
 * the same bank detail sequence id sent here.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services.payment;

import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Constants;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Packer;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Parser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.ISOCountryUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.bank.info.CountryISOCode;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class YN0W31 extends AbstractPayImpl implements IPay, CCBASIA_DC_Constants {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(YN0W31.class);

    /**
     * Batch of one: pack reads only the first PaymentInfo, so any further payments in a request
     * would be ignored.
     */
    public int getBatchSize() {
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return YN0W41.class;
    }

    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element root = CCBASIA_DC_Packer.createTransactionHeader(getBizCode());
        Element txInfo = JDomUtils.addChild(root, "TX_INFO");

        // Both the journal number and the serial number carry the bank detail sequence id, the
        // same key YN0W41 sends when querying this payment.
        JDomUtils.addChild(txInfo, "CstPty_Py_Jrnl_No", paymentInfo.getBankDetailSeqId());
        JDomUtils.addChild(txInfo, "CstPty_TxnSrlNo", paymentInfo.getBankDetailSeqId());

        //获取国家
        String ctry = paymentInfo.getAccCountry();
        logger.info("付款方 国家/地区：" + ctry);
        CountryISOCode payerCountry = getCountry(ctry);
        CountryISOCode incomeCountry = getCountry(paymentInfo.getIncomeCountry());
        // transaction type derived from payer/payee country and same-bank flag
        String payType;
        // Example: payer and payee both resolving to CHN give "01"; payer HKG and payee CHN at the
        // same bank give "02"; payee CHN at another bank, or any other foreign payee, gives "04".
        // The same-country test runs first, so a CHN-to-CHN same-bank payment is "01", not "02".
        // A country that neither lookup recognises, an empty one included, matches nothing, so
        // such a payment gets "04".
        if (payerCountry != null && incomeCountry != null && payerCountry.geteChart3().equals(incomeCountry.geteChart3())) {
            // payer and payee in the same country
            payType = "01";
        } else if (incomeCountry != null && "CHN".equals(incomeCountry.geteChart3()) && paymentInfo.is2SameBank()) {
            // payee in China at the same bank
            payType = "02";
        } else {
            payType = "04";
        }
        JDomUtils.addChild(txInfo, "Ovsea_RvPy_Txn_TpCd", payType);

        JDomUtils.addChild(txInfo, "Pyr_Cst_AccNo", paymentInfo.getAccNo());
        JDomUtils.addChild(txInfo, "Pyr_Nm_Adr", paymentInfo.getAccName());

        JDomUtils.addChild(txInfo, "RcvPrt_Cst_AccNo", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(txInfo, "RcvPrt_Nm_Adr", paymentInfo.getIncomeAccName());

        // The payee's local clearing code goes into the SWIFT field whenever the SWIFT code is
        // null or empty.
        String swiftCode = StringUtils.isEmpty(paymentInfo.getIncomeSwiftCode())
                ? paymentInfo.getIncomeBankLocalClearingCode() : paymentInfo.getIncomeSwiftCode();

        JDomUtils.addChild(txInfo, "RPPDBnkSWIFT_Cd", swiftCode);
        JDomUtils.addChild(txInfo, "RPPDBnk_Nm_Adr", paymentInfo.getIncomeBankName());

        JDomUtils.addChild(txInfo, "CcyCd", paymentInfo.getPayCurrency());

        // Only when the pay currency is exactly "156" is a Bnk_Rmrk element added, filled from the
        // transaction remarks.
        if ("156".equals(paymentInfo.getPayCurrency())) {

            JDomUtils.addChild(txInfo, "Bnk_Rmrk", paymentInfo.getTransactionRemarks());
        }
        // Rounds toward zero at two decimals, so 100.129 is sent as "100.12" and 5 as "5.00".
        JDomUtils.addChild(txInfo, "Rqs_Amt", paymentInfo.getActualAmount().setScale(2, RoundingMode.DOWN).toString());

        // a configured test date overrides the current date
        String eftDt = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // BASIC_ISO_DATE yields an eight-digit yyyyMMdd string; a non-empty testServerDate8 value
        // is sent exactly as configured, with no format check.
        String testDate = RequestContextUtils.getBankParameterValue("testServerDate8");
        if (!StringUtils.isEmpty(testDate)) {
            eftDt = testDate;
        }
        JDomUtils.addChild(txInfo, "EfDt", eftDt);
        String chargeTo;
        // Payer fee type "02" maps to "2" and "03" to "3"; every other value, null included, maps
        // to "0".
        if ("02".equals(paymentInfo.getPayerFeeType())) {
            chargeTo = "2";
        } else if ("03".equals(paymentInfo.getPayerFeeType())) {
            chargeTo = "3";
        } else {
            chargeTo = "0";
        }
        JDomUtils.addChild(txInfo, "DstAbrdCst_ChrgTo_Cd", chargeTo);
        JDomUtils.addChild(txInfo, "Rmt_Pstcrpt", paymentInfo.getExplanation());
        JDomUtils.addChild(txInfo, "Cost_CcyCd", paymentInfo.getPayerFeeCurrency());

        String rqstStr = JDomUtils.root2String(root, RequestContextUtils.getCharset());

        return CCBASIA_DC_Packer.encode(rqstStr);
    }

    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String bankResponse) {

        // The reply is decoded first and only then read as XML in the request charset.
        bankResponse = CCBASIA_DC_Parser.decode(bankResponse);
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();

        Element root = JDomUtils.string2Root(bankResponse, RequestContextUtils.getCharset());
        BankResponse response = CCBASIA_DC_Parser.parseResponse(root);

        // Only "000000" marks the payments SUBMITED; any other code sets UNKNOWN rather than FAIL,
        // so a rejected reply never fails the payment here. The bank code and message are stored
        // in both cases.
        if ("000000".equals(response.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "",
                    response.getResponseCode(), response.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "",
                    response.getResponseCode(), response.getResponseMessage());
        }
        return new EBBankPayResponse(paymentInfos);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "YN0W31";
    }

    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }


    public void configFactory(ConnectionFactory factory) {

        // Every connection made for this class sends a form-urlencoded Content-Type header.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Looks the value up as a country name first and, when that finds nothing, retries the same
     * string with getCountryInfo; pack calls it for both payer and payee.
     */
    public CountryISOCode getCountry(String country) {

        CountryISOCode countryCode = ISOCountryUtils.getInstance().getCountryInfoByName(country);
        if (null == countryCode) {
            countryCode = ISOCountryUtils.getInstance().getCountryInfo(country);
        }
        return countryCode;
    }

}
