/* Stands in for the host platform's stored key record of one bank connection. */
package kd.ebg.aqap.common.model;

public class CertInfo {
    private final String propertyID;
    private final String bankLoginID;
    private final String customID;
    private final String certID;
    private final byte[] fileContent;

    public CertInfo(String propertyID, String bankLoginID, String customID, String certID, byte[] fileContent) {
        this.propertyID = propertyID;
        this.bankLoginID = bankLoginID;
        this.customID = customID;
        this.certID = certID;
        this.fileContent = fileContent;
    }

    public String getPropertyID() {
        return propertyID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }

    public byte[] getFileContent() {
        return fileContent;
    }
}
