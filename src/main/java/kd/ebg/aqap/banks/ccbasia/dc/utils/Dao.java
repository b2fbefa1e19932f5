/*
 * Loads the bank connection's key text for the current request. getCert finds a certificate record
 * by property ID, using the bank login ID and custom ID taken from the request context, then
 * decrypts the stored bytes and returns the key. getPrivateKey and getPublicKey call getCert with
 * fixed IDs, so a request context must be set before either is called.
 */
package kd.ebg.aqap.banks.ccbasia.dc.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;

public class Dao {

    public static String getCert(String propertyID) {
        UserCertRepository userCertRepository = SpringContextUtil.getBean(UserCertRepository.class);
        CertInfo certInfo = userCertRepository
                .findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(propertyID,
                        RequestContextUtils.getRequestContext().getBankLoginID(),
                        RequestContextUtils.getRequestContext().getCustomID());
        // A missing record ends the call with a localized service exception, so callers do not get
        // null from a missing record.
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                    "公私钥证书必填，请在”查询与支付>银企连接配置>银企连接通道配置>证书密钥配置“内配置。",
                    "Dao_0", "ebg-aqap-banks-ccbasia-dc", new Object[0]));
        }
        CipherInfo cipherInfo =
                CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        // The stored bytes are decrypted using the record's custom ID, cipher version and cert ID,
        // and the key text is then read from the result.
        return CipherInfoUtil.getKey(DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(),
                cipherInfo.getCipherVersion(), certInfo.getCertID()));
    }

    public static String getPrivateKey() {
        return getCert("client_secret");
    }

    public static String getPublicKey() {
        return getCert("bank_pub");
    }

}
