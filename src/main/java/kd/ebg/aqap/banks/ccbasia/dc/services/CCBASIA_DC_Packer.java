/*
 * Builds the outgoing request: createTransactionHeader assembles the common TX header from bank
 * parameters in the current request context, and encode turns finished XML into the encrypted form
 * body. Encoding runs Base64 over the request bytes, then encrypts that text with SMFaceClientUtil
 * using the two keys from Dao. It then URL-encodes the ciphertext behind the encryptType=SMFace
 * prefix.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services;

import java.net.URLEncoder;

import kd.ebg.aqap.banks.ccbasia.dc.utils.Dao;
import kd.ebg.aqap.banks.ccbasia.dc.utils.SMFaceClientUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;

public class CCBASIA_DC_Packer implements CCBASIA_DC_Constants{
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CCBASIA_DC_Packer.class);
    public static Element createTransactionHeader(String tx_code) {
        Element element = new Element(TX);
        // Each header gets a fresh 16-digit sequence number as REQUEST_SN.
        JDomUtils.addChild(element, REQUEST_SN, String.valueOf(Sequence.gen16NumSequence()));
        String custid = RequestContextUtils.getBankParameterValue(CUST_ID);
        String userid = RequestContextUtils.getBankParameterValue(USER_ID);
        String password = RequestContextUtils.getBankParameterValue(PASSWORD);
        JDomUtils.addChild(element, CUST_ID, custid);
        JDomUtils.addChild(element, USER_ID, userid);
        JDomUtils.addChild(element, PASSWORD, password);
        JDomUtils.addChild(element, TX_CODE, tx_code);
        // Children are added in a fixed order: REQUEST_SN, CUST_ID, USER_ID, PASSWORD, TX_CODE,
        // LANGUAGE.
        JDomUtils.addChild(element, LANGUAGE, "CN");
        return element;

    }

    public static String encode(String rqstStr) {
        // Mask the operator password before logging the request
        String loggedRequest = rqstStr == null ? null
                : rqstStr.replaceAll("(?s)<PASSWORD>.*?</PASSWORD>", "<PASSWORD>******</PASSWORD>");
        logger.info("请求报文原文：" + loggedRequest);

        String kingdeePrivateKey = Dao.getPrivateKey();
        String bankPublicKey = Dao.getPublicKey();

        SMFaceClientUtil smfaceUtil = new SMFaceClientUtil(kingdeePrivateKey, bankPublicKey);
        try {
            // Both the byte conversion and URL-encoding use the request context charset, the same
            // charset the parser uses when decoding.
            String base64Request = Base64.encodeBase64String(rqstStr.getBytes(RequestContextUtils.getCharset()));
            String cipherRequest = smfaceUtil.encryptRequestMessage(base64Request);
            return "encryptType=SMFace&requestXml=" + URLEncoder.encode(cipherRequest, RequestContextUtils.getCharset());
        } catch (Throwable e) {
            logger.error("加密异常", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

}
