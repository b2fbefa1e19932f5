/*
 * Stands in for the host platform's common type of a bank's services. A service that talks to the
 * bank sets up the connection in configFactory.
 */
package kd.ebg.egf.common.framework.bank.api;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    default void configFactory(ConnectionFactory factory) {
    }
}
