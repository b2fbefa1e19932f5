/* Stands in for the host platform's key store: CertInfo records kept in memory. */
package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {
    private final Map<String, CertInfo> certs = new ConcurrentHashMap<>();

    public void save(CertInfo certInfo) {
        certs.put(id(certInfo.getPropertyID(), certInfo.getBankLoginID(), certInfo.getCustomID()), certInfo);
    }

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String propertyID, String bankLoginID,
            String customID) {
        return certs.get(id(propertyID, bankLoginID, customID));
    }

    private static String id(String propertyID, String bankLoginID, String customID) {
        return propertyID + "|" + bankLoginID + "|" + customID;
    }
}
