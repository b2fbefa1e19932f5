/*
 * Queries the current balance of one account in one currency through bank transaction YNW503. pack
 * builds an XML request whose TX_INFO carries the account number and currency, serializes it in
 * the request charset and hands it to CCBASIA_DC_Packer.encode. parse reverses that with
 * CCBASIA_DC_Parser.decode, checks the response code and maps the returned amounts onto a single
 * BalanceInfo. Both directions use the same request charset, so request and reply are read and
 * written in that encoding.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services.balance;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;

import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Constants;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Packer;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class YNW503 extends AbstractBalanceImpl implements IBalance, CCBASIA_DC_Constants {
    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        // The header is keyed by getBizCode, so the transaction code sent always matches the one
        // this class reports.
        Element root = CCBASIA_DC_Packer.createTransactionHeader(getBizCode());
        Element txInfo = JDomUtils.addChild(root, "TX_INFO");
        JDomUtils.addChild(txInfo, "ACCNO1", bankBalanceRequest.getAcnt().getAccNo());
        JDomUtils.addChild(txInfo, "CcyCd", bankBalanceRequest.getBankCurrency());

        String rqstStr = JDomUtils.root2String(root, RequestContextUtils.getCharset());

        return CCBASIA_DC_Packer.encode(rqstStr);
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String s) {
        String origin = CCBASIA_DC_Parser.decode(s);
        Element root = JDomUtils.string2Root(origin, RequestContextUtils.getCharset());

        BankResponse response = CCBASIA_DC_Parser.parseResponse(root);

        // Any code other than 000000 stops parsing with a service exception that carries the
        // bank's code and message, so a rejected query returns no balance.
        if (!"000000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil
                    .serviceException(ShowTipUtil.getResponseErrorTips(response.getResponseCode(), response.getResponseMessage()));
        }

        Element txInfo = root.getChild("TX_INFO");
        String balanceStr = txInfo.getChildTextTrim("BAL");
        String aviBalanceStr = txInfo.getChildTextTrim("ACC_AVL_BAL");
        String FRZ_AMT = txInfo.getChildTextTrim("FRZ_AMT");
        String ccycd = txInfo.getChildTextTrim("CCYCD");

        BalanceInfo balance = new BalanceInfo();

        // The balance timestamp is the local clock at parse time, not a time read from the reply.
        setBalanceDateTime(balance, LocalDateTime.now());
        setBankAcnt(balance, bankBalanceRequest.getAcnt());
        // Both the requested currency and the CCYCD value from the reply are passed, and the
        // inherited setter decides how to use them.
        setBankCurrency(balance, bankBalanceRequest.getBankCurrency(), ccycd);
        setCurrentBalance(balance, balanceStr);
        setAvailableBalance(balance, aviBalanceStr);
        setFreezeBalance(balance, FRZ_AMT);


        // The reply always yields exactly one balance entry.
        return new EBBankBalanceResponse(Lists.newArrayList(balance));
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "YNW503";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
}
