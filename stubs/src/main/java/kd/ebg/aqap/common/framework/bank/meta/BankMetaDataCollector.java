/* Stands in for the host platform's marker of a bank's registration class. */
package kd.ebg.aqap.common.framework.bank.meta;

public interface BankMetaDataCollector {
}
