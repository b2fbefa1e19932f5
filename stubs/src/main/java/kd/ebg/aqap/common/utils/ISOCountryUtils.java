/*
 * Stands in for the host platform's country look-up, answered from java.util.Locale's ISO tables:
 * by two- or three-letter code, or by English or Chinese name; null when none matches.
 */
package kd.ebg.aqap.common.utils;

import java.util.Locale;
import java.util.function.Predicate;

import kd.ebg.egf.common.framework.bank.info.CountryISOCode;

public class ISOCountryUtils {
    private static final ISOCountryUtils INSTANCE = new ISOCountryUtils();

    public static ISOCountryUtils getInstance() {
        return INSTANCE;
    }

    public CountryISOCode getCountryInfoByName(String name) {
        return find(country -> country.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)
                || country.getDisplayCountry(Locale.CHINESE).equals(name));
    }

    public CountryISOCode getCountryInfo(String code) {
        return find(country -> country.getCountry().equalsIgnoreCase(code)
                || country.getISO3Country().equalsIgnoreCase(code));
    }

    private static CountryISOCode find(Predicate<Locale> matches) {
        for (String code : Locale.getISOCountries()) {
            Locale country = new Locale("", code);
            if (matches.test(country)) {
                return new CountryISOCode(country.getISO3Country());
            }
        }
        return null;
    }
}
