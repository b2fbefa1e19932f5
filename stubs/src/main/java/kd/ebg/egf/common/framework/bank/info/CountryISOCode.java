/* Stands in for the host platform's country record: its ISO 3166 three-letter code. */
package kd.ebg.egf.common.framework.bank.info;

public class CountryISOCode {
    private final String eChart3;

    public CountryISOCode(String eChart3) {
        this.eChart3 = eChart3;
    }

    public String geteChart3() {
        return eChart3;
    }
}
