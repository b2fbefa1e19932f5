/*
 * Fetches account transaction details for a date range through bank transaction YNW502, one page
 * at a time. pack sends the account, the currency, the start and end dates in basic ISO form,
 * empty filter fields, the current page and a page size of 200. parse decodes the reply, rejects
 * error codes and turns each DETAILINFO element into a DetailInfo. Paging state lives in the
 * inherited current-page and last-page fields. parse marks the page as last unless the bank
 * reports more pages and this page was full; in that case it advances the page number for the next
 * pack call.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services.detail;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Constants;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Packer;
import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Parser;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class YNW502 extends AbstractDetailImpl implements IDetail, IHisDetail, CCBASIA_DC_Constants {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(YNW502.class);

    @Override
    public String pack(BankDetailRequest rqst) {
        Element root = CCBASIA_DC_Packer.createTransactionHeader(getBizCode());
        Element txInfo = JDomUtils.addChild(root, "TX_INFO");
        JDomUtils.addChild(txInfo, "ACCNO1", rqst.getAcnt().getAccNo());
        JDomUtils.addChild(txInfo, "CcyCd", rqst.getBankCurrency());
        JDomUtils.addChild(txInfo, "STARTDATE", rqst.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(txInfo, "ENDDATE", rqst.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(txInfo, "BARGAIN_FLAG", "");
        JDomUtils.addChild(txInfo, "CHECK_ACC_NO", "");
        JDomUtils.addChild(txInfo, "CHECK_ACC_NAME", "");
        JDomUtils.addChild(txInfo, "REMARK", "");
        JDomUtils.addChild(txInfo, "LOW_AMT", "");
        JDomUtils.addChild(txInfo, "HIGH_AMT", "");
        // Page counting starts at 1 here, so an initial page of 0 is moved to 1 before it is sent,
        // and parse later increments from this value.
        if ("0".equalsIgnoreCase(getCurrentPage())) {
            setCurrentPage("1");
        }
        JDomUtils.addChild(txInfo, "PAGE", getCurrentPage());
        // 200 is the page size requested, and parse checks the number of returned rows against the
        // same 200 to decide whether more pages exist.
        JDomUtils.addChild(txInfo, "TOTAL_RECORD", "200");

        String rqstStr = JDomUtils.root2String(root, RequestContextUtils.getCharset());

        return CCBASIA_DC_Packer.encode(rqstStr);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String res) {
        // Because the page is marked as last by default, every early return below, and any failure
        // before the paging check, ends paging.
        setLastPage(true);
        String origin = CCBASIA_DC_Parser.decode(res);

        Element root = CCBASIA_DC_Parser.parseString2RootRep(origin);

        BankResponse response = CCBASIA_DC_Parser.parseResponse(root);

        if (!"000000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(response.getResponseCode(), response.getResponseMessage()));
        }
        Element txInfo = root.getChild("TX_INFO");
        // Besides the response code, a non-empty ERR_LEVEL at the root is treated as an error, and
        // its ERR_MSG becomes the exception text.
        String err_level = root.getChildText("ERR_LEVEL");
        if (!StringUtils.isEmpty(err_level)) {
            throw EBExceiptionUtil.serviceException(root.getChildText("ERR_MSG"));
        }

        List<DetailInfo> detailInfos = new ArrayList<>(8);
        Element DETAILLIST = txInfo.getChild("DETAILLIST");
        List<Element> details = DETAILLIST.getChildren("DETAILINFO");
        // An empty page returns before TOTAL_PAGE is read, so it still ends paging.
        if (CollectionUtil.isEmpty(details)) {
            return new EBBankDetailResponse(detailInfos);
        }
        String totalPageStr = txInfo.getChildTextTrim("TOTAL_PAGE");
        // If TOTAL_PAGE or the current page is not a number, the outer catch logs the error and
        // throws it on, so the page's rows are not lost behind an empty answer.
        try {
            int totalPage = Integer.parseInt(totalPageStr);
            int curPage = Integer.parseInt(getCurrentPage());
            // A TOTAL_PAGE of 0 discards any rows on the page.
            if (0 == totalPage) {
                return new EBBankDetailResponse(detailInfos);
            }
            // Example: page 1 of 3 with 200 rows moves to page 2 and keeps paging. Page 3 of 3
            // stays the last page, and so does page 1 of 3 with only 150 rows.
            if (curPage < totalPage && details.size() == 200) {// 未到最后一页且本页满 200 条
                this.setLastPage(false);// 银行存在更多明细
                this.setCurrentPage(curPage + 1);
            }
            BankAcnt bankAcnt = bankDetailRequest.getAcnt();
            for (int i = 0; i < details.size(); i++) {
                // Each row has its own catch. A row with a non-numeric AMT or a date that cannot
                // be parsed is logged with its index and dropped, and the rest of the page is
                // kept.
                try {
                    Element detailElement = details.get(i);
                    String oppAccNo = detailElement.getChildTextTrim("ACCNO2");//对方帐号
                    String oppAccName = detailElement.getChildTextTrim("ACC_NAME1");//对方户名
                    DetailInfo detailInfo = new DetailInfo();
                    detailInfo.setAccNo(bankAcnt.getAccNo());
                    detailInfo.setAccName(bankAcnt.getAccName());
                    detailInfo.setOppAccNo(oppAccNo);
                    detailInfo.setOppAccName(oppAccName);
                    detailInfo.setCurrency(bankDetailRequest.getBankCurrency());
                    String amtStr = detailElement.getChildTextTrim("AMT");//发生额
                    String dORcFlag = detailElement.getChildTextTrim("FLAG1");//借贷标志 0付款（借方发生额），=1：收款（贷方发生额）
                    // Only FLAG1 values 0 and 1 are accepted, and the other side of the entry is
                    // set to zero. A row with any other flag is logged and skipped.
                    if ("0".equals(dORcFlag)) {
                        detailInfo.setDebitAmount(new BigDecimal(amtStr));
                        detailInfo.setCreditAmount(BigDecimal.ZERO);
                    } else if ("1".equals(dORcFlag)) {
                        detailInfo.setCreditAmount(new BigDecimal(amtStr));
                        detailInfo.setDebitAmount(BigDecimal.ZERO);
                    } else {
                        logger.info("返回未知的借贷标识:" + dORcFlag);
                        continue;
                    }

                    String balStr = detailElement.getChildTextTrim("AMT1");//余额
                    // The running balance is optional, and when AMT1 is empty the balance is left
                    // unset.
                    if (!StringUtils.isEmpty(balStr)) {
                        detailInfo.setBalance(new BigDecimal(balStr));
                    }
                    String det = detailElement.getChildTextTrim("DET");
                    String message = detailElement.getChildTextTrim("MESSAGE");
                    String exp = composeMsg(det, message);
                    detailInfo.setExplanation(exp);//摘要
                    //交易日期
                    String transDate = detailElement.getChildTextTrim("TRANDATE");//交易日期
                    String realTransDate = detailElement.getChildTextTrim("REAL_TRANDATE");//实际交易日期
                    String oppBankName = detailElement.getChildText("CADBank_Nm");//对方开户银行
                    detailInfo.setOppBankName(oppBankName);
                    String transTime = detailElement.getChildTextTrim("TRANTIME");//交易时间
                    // The date part always ends up as TRANDATE's text, because it starts as
                    // REAL_TRANDATE and is replaced by TRANDATE whenever the two differ. A missing
                    // TRANTIME becomes 000000, which is midnight. All non-digits are stripped
                    // before parsing, so yyyy-MM-dd plus HH:mm:ss becomes a 14-digit
                    // yyyyMMddHHmmss string.
                    String completeDateTime = realTransDate;
                    // When TRANDATE is missing, the local clock at parse time is used as the
                    // transaction time.
                    if (StringUtils.isEmpty(transDate)) {
                        detailInfo.setTransTime(LocalDateTime.now());
                    } else {
                        if (!transDate.equals(realTransDate)) {
                            completeDateTime = transDate;
                        }
                        if (StringUtils.isEmpty(transTime)) {
                            completeDateTime += "000000";
                        } else {
                            completeDateTime += transTime;
                        }
                        completeDateTime = completeDateTime.replaceAll("[^0-9]", "");
                        detailInfo.setTransTime(LocalDateTime
                                .parse(completeDateTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                    }

                    // The transaction date is taken from the transaction time, so the two never
                    // disagree.
                    detailInfo.setTransDate(detailInfo.getTransTime().toLocalDate());

                    // The whole raw element is kept as JSON alongside the mapped fields.
                    String json = MatchRule.getInstance().getDetailJsonWithStructuredData(detailElement);
                    detailInfo.setJsonMap(json);

                    detailInfos.add(detailInfo);
                } catch (Exception e) {
                    logger.info("第{}条明细解析失败，异常信息:{}", i, e.getMessage());
                }

            }
        } catch (Exception e) {
            logger.error("明细解析失败", e);
            throw EBExceiptionUtil.serviceException(e);
        }

        return new EBBankDetailResponse(detailInfos);
    }

    /**
     * Example: DET A and MESSAGE B give B,A. Texts that are equal after trimming give MESSAGE
     * once, one empty side gives the other side, and two empty sides give an empty string.
     */
    private String composeMsg(String det, String message) {
        if (!StringUtils.isEmpty(det) && !StringUtils.isEmpty(message)) {
            if (det.trim().equals(message.trim())) {
                return message;
            }
        }

        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(message)) {
            sb.append(message);
        }
        if (!StringUtils.isEmpty(det)) {
            if (!StringUtils.isEmpty(message)) {
                sb.append(",");
            }
            sb.append(det);
        }
        return sb.toString();
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "YNW502";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public boolean isSupportPage() {
        return true;
    }
}
