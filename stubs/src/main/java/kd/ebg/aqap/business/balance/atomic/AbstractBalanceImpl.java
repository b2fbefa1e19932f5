/*
 * Stands in for the host platform's balance service base: amounts are parsed as BigDecimal, and the
 * currency the bank returned is kept when there is one, else the one asked for.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractBalanceImpl implements IBalance {
    protected void setBalanceDateTime(BalanceInfo info, LocalDateTime dateTime) {
        info.setBalanceDateTime(dateTime);
    }

    protected void setBankAcnt(BalanceInfo info, BankAcnt acnt) {
        info.setBankAcnt(acnt);
    }

    protected void setBankCurrency(BalanceInfo info, String asked, String returned) {
        info.setBankCurrency(StringUtils.isEmpty(returned) ? asked : returned);
    }

    protected void setCurrentBalance(BalanceInfo info, String amount) {
        info.setCurrentBalance(amount(amount));
    }

    protected void setAvailableBalance(BalanceInfo info, String amount) {
        info.setAvailableBalance(amount(amount));
    }

    protected void setFreezeBalance(BalanceInfo info, String amount) {
        info.setFreezeBalance(amount(amount));
    }

    private static BigDecimal amount(String text) {
        return StringUtils.isEmpty(text) ? null : new BigDecimal(text);
    }
}
