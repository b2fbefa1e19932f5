/*
 * Element and bank-parameter names shared by the packer and parser.
 */
package kd.ebg.aqap.banks.ccbasia.dc.services;

public interface CCBASIA_DC_Constants {
    String REQUEST_SN="REQUEST_SN";
    String CUST_ID="CUST_ID";
    String USER_ID="USER_ID";
    String PASSWORD="PASSWORD";
    String TX="TX";
    String TX_INFO="TX_INFO";
    String TX_CODE="TX_CODE";
    String LANGUAGE="LANGUAGE";
    String RETURN_CODE="RETURN_CODE";
    String RETURN_MSG="RETURN_MSG";
}
