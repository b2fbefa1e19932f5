/*
 * Checks that a message wrapped by SMFaceClientUtil with one side's private key and the other's
 * public key unwraps on the other side, in both directions.
 */
package kd.ebg.aqap.banks.ccbasia.dc.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import stub.BankServer;

class SMFaceClientUtilTest {
    @Test
    void envelopeWrappedByOneSideIsUnwrappedByTheOther() throws Exception {
        String[] enterprise = BankServer.keyPair();
        String[] bank = BankServer.keyPair();
        SMFaceClientUtil enterpriseSide = new SMFaceClientUtil(enterprise[0], bank[1]);
        // The enterprise public key is passed without its first two characters while the bank key
        // is passed whole, so both key string forms are exercised.
        SMFaceClientUtil bankSide = new SMFaceClientUtil(bank[0], enterprise[1].substring(2));
        // Non-ASCII text plus '<' and '&' checks that nothing is lost or escaped in the round
        // trip.
        String text = "<TX><DET>付款 & 摘要</DET></TX>";

        assertEquals(text, bankSide.decryptResponseMessage(enterpriseSide.encryptRequestMessage(text)));
        assertEquals(text, enterpriseSide.decryptResponseMessage(bankSide.encryptRequestMessage(text)));
    }
}
