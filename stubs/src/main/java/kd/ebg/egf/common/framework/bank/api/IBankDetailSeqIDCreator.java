/* Stands in for the host platform's type of a bank's detail sequence ID creator. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
