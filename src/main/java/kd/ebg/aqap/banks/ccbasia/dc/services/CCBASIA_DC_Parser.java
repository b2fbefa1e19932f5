/*
 * Turns the bank's reply back into data in three steps. decode decrypts the body with
 * SMFaceClientUtil and removes the Base64 layer. parseString2RootRep escapes free text inside DET
 * elements and parses the result into a JDOM root, and parseResponse copies RETURN_CODE and
 * RETURN_MSG from that root into a BankResponse.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services;

import kd.ebg.aqap.banks.ccbasia.dc.utils.Dao;
import kd.ebg.aqap.banks.ccbasia.dc.utils.SMFaceClientUtil;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;

public class CCBASIA_DC_Parser implements CCBASIA_DC_Constants{
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(CCBASIA_DC_Parser.class);

    public static BankResponse parseResponse(Element root) {
        BankResponse rsp = new BankResponse();
        // RETURN_CODE is read through checkUnNullableElement, while a missing RETURN_MSG makes
        // getChildTextTrim return null.
        String return_code = ParserUtils.checkUnNullableElement(root, RETURN_CODE);
        String return_msg = root.getChildTextTrim(RETURN_MSG);
        rsp.setResponseCode(return_code);
        rsp.setResponseMessage(return_msg);
        return rsp;
    }

    public static Element parseString2RootRep(String rspStr) {
        rspStr = escapeDetText(rspStr);
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.string2Root(rspStr, encoding);
    }

    // Escapes the raw text inside each <DET> element so the response parses as XML
    private static String escapeDetText(String xml) {
        StringBuilder builder = new StringBuilder();
        int end;
        // Each pass copies up to and including the next opening tag, escapes the body up to the
        // first closing tag, then drops the consumed part; "<R><DET>a<b</DET></R>" becomes
        // "<R><DET>a&lt;b</DET></R>".
        while (xml.contains("<DET>")) {
            int start = xml.indexOf("<DET>");
            builder.append(xml.substring(0, start + "<DET>".length()));
            end = xml.indexOf("</DET>");
            String summary = xml.substring(start + "<DET>".length(), end);
            // Ampersand is replaced first, so the entities added by the later replacements are not
            // escaped a second time.
            summary = summary.replace("&", "&amp;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;")
                    .replace("'", "&apos;")
                    .replace("\"", "&quot;");
            builder.append(summary).append("</DET>");
            xml = xml.substring(end + "</DET>".length());
        }
        // Text after the last DET element, or the whole input when there is none, is appended
        // unchanged.
        builder.append(xml);
        return builder.toString();
    }


    public static String decode(String rspStr) {
        String kingdeePrivateKey = Dao.getPrivateKey();
        String bankPublicKey = Dao.getPublicKey();

        SMFaceClientUtil smfaceUtil = new SMFaceClientUtil(kingdeePrivateKey, bankPublicKey);

        try {
            String base64Response = smfaceUtil.decryptResponseMessage(rspStr);

            // The decrypted text is Base64 in the context charset; decoding it yields the original
            // XML bytes, which are read back with the same charset.
            String origin = new String(Base64.decodeBase64(base64Response.getBytes(RequestContextUtils.getCharset())), RequestContextUtils.getCharset());
            logger.info("解密后报文：" + origin);
            return origin;
        } catch (Throwable e) {
            // Decryption or decoding failures are logged and rethrown as a service exception.
            logger.error("解密异常", e);
            throw EBExceiptionUtil.serviceException(e);
        }
    }

}
