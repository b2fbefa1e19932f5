/* Stands in for the host platform's type of a bank's batch sequence ID creator. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
