/* Stands in for the host platform's stored key bytes and the cipher version they were stored with. */
package kd.ebg.egf.common.framework.security.manage;

public class CipherInfo {
    private final byte[] fileBytes;
    private final String cipherVersion;

    public CipherInfo(byte[] fileBytes, String cipherVersion) {
        this.fileBytes = fileBytes;
        this.cipherVersion = cipherVersion;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getCipherVersion() {
        return cipherVersion;
    }
}
