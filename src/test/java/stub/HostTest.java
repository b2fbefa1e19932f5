/*
 * Drives a Host built from login properties and a temporary accounts CSV through registration,
 * balance, detail, payment and status query calls against an in-process bank stub. One host and
 * one sequence counter are shared by every test, so payments made in one test stay on the stub's
 * books for the rest. Each test uses its own accounts where balances or row counts are checked. A
 * test that changes the request context restores it in a finally block so later tests see the
 * original login.
 */
package stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.aqap.banks.ccbasia.dc.services.CCBASIA_DC_Parser;
import kd.ebg.aqap.banks.ccbasia.dc.services.payment.YN0W31;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

import org.jdom2.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostTest {
    /**
     * This equals the testServerDate8 login value 20261201. Detail queries use it as their range,
     * and payments are expected to carry it as EfDt.
     */
    private static final LocalDate TEST_DAY = LocalDate.of(2026, 12, 1);
    /**
     * Started once in start and stopped in stop, so all tests talk to the same bank stub and
     * accounts.
     */
    private static Host host;
    /**
     * It is pre-incremented in pay, giving ids T1, T2 and so on. These stay unique across the
     * class, so received and query find exactly one payment.
     */
    private static int sequence;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        // The columns are account, name, currency, balance and frozen amount. BAL has 1000.00 with
        // 100.00 frozen, so 900.00 is available. POOR has 500.00 with 100.00 frozen, so 400.00 is
        // available.
        Path accounts = Files.write(dir.resolve("accounts.csv"), Arrays.asList("accNo,accName,currency,balance,frozen",
                "BAL,Balance Ltd,HKD,1000.00,100.00", "PAYER,Payer Ltd,HKD,1000000.00,0.00",
                "POOR,Poor Ltd,USD,500.00,100.00", "PAYEE,Payee Ltd,HKD,0.00,0.00",
                "PAGED,Paged Ltd,HKD,1000.00,0.00"));
        Properties login = new Properties();
        login.setProperty("CUST_ID", "C1");
        login.setProperty("USER_ID", "U1");
        login.setProperty("PASSWORD", "secret");
        // This fixes the server date the payment and detail code use, which TEST_DAY and the EfDt
        // assertion rely on.
        login.setProperty("testServerDate8", "20261201");
        host = new Host(login, accounts);
    }

    @AfterAll
    static void stop() {
        host.bank.stop();
    }

    /** An overseas payment from HK, with name/value pairs added or replacing the defaults. */
    private static PaymentInfo pay(String payer, String payee, String amount, String... more) throws Exception {
        Map<String, String> fields = new HashMap<>();
        // The first call yields "T1" because the counter is incremented before it is read.
        fields.put("bankDetailSeqId", "T" + ++sequence);
        fields.put("subBizType", "pay_for_overseaPay");
        fields.put("accNo", payer);
        fields.put("accCountry", "HK");
        fields.put("incomeAccNo", payee);
        fields.put("incomeCountry", "HKG");
        fields.put("actualAmount", amount);
        // Extra pairs are put after the defaults, so a repeated name replaces a default. An odd
        // count of extra strings throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < more.length; i += 2) {
            fields.put(more[i], more[i + 1]);
        }
        return host.pay(fields);
    }

    @Test
    void registrationListsFieldsKeysAndServices() {
        String text = host.bank();
        assertTrue(text.contains("ID CCBASIA_DC"), text);
        // The registration text shows the PASSWORD field with the value set in start.
        assertTrue(text.contains("PASSWORD  操作员密码 - 密码 [secret]"), text);
        assertTrue(text.contains("  testServerDate8  "), text);
        assertTrue(text.contains("client_secret  示例软件私钥。 [upload]"), text);
        assertTrue(text.contains(YN0W31.class.getName()), text);
        assertTrue(text.contains("foreign bank: true, property items: 0"), text);
    }

    @Test
    void balanceAndBankErrorCode() throws Exception {
        BalanceInfo balance = host.balance("BAL", "HKD");
        assertEquals(new BigDecimal("1000.00"), balance.getCurrentBalance());
        // The available balance is expected to be the balance less the frozen amount: 1000.00 -
        // 100.00 = 900.00.
        assertEquals(new BigDecimal("900.00"), balance.getAvailableBalance());
        assertEquals(new BigDecimal("100.00"), balance.getFreezeBalance());
        assertEquals("HKD", balance.getBankCurrency());

        // An unknown account gets bank code E10001, which must surface as a RuntimeException whose
        // message names that code.
        Exception e = assertThrows(RuntimeException.class, () -> host.balance("NONE", "HKD"));
        assertTrue(e.getMessage().contains("E10001"), e.getMessage());
    }

    @Test
    void detailEscapesDetAndComposesSummary() throws Exception {
        // The explanation holds '<', '>', '&' and quotes, so it must be escaped in the DET message
        // and read back unchanged.
        pay("PAYER", "PAYEE", "25.50", "explanation", "Invoice <7> & 'x'");

        List<DetailInfo> rows = host.detail("PAYEE", "HKD", TEST_DAY, TEST_DAY);
        // One row, since no other test pays into PAYEE; the routing test uses PAYEE2.
        assertEquals(1, rows.size());
        DetailInfo row = rows.get(0);
        assertEquals(new BigDecimal("25.50"), row.getCreditAmount());
        // PAYEE starts at 0.00, so after one credit the running balance equals the 25.50 amount.
        assertEquals(new BigDecimal("25.50"), row.getBalance());
        assertEquals("PAYER", row.getOppAccNo());
        assertEquals("Remittance in,Invoice <7> & 'x'", row.getExplanation());
        assertEquals(TEST_DAY, row.getTransTime().toLocalDate());
    }

    @Test
    void detailPagesPast200Rows() throws Exception {
        // 201 one-unit payments exceed 200 rows, so the detail query must fetch a second page.
        for (int i = 0; i < 201; i++) {
            pay("PAGED", "ELSEWHERE", "1");
        }
        List<DetailInfo> rows = host.detail("PAGED", "HKD", TEST_DAY, TEST_DAY);
        assertEquals(201, rows.size());
        // The last row's balance is 1000.00 - 201 = 799.00, so rows are expected in posting order
        // across both pages.
        assertEquals(new BigDecimal("799.00"), rows.get(200).getBalance());
    }

    @Test
    void routingSendsOverseasPaymentsOnlyByYN0W31() throws Exception {
        assertEquals(YN0W31.class.getName(), pay("PAYER", "PAYEE2", "1").getImplClassName());
        // A sub-business type other than the overseas one is refused, and the message names the
        // rejected type.
        Exception e = assertThrows(RuntimeException.class, () -> pay("PAYER", "X", "1", "subBizType", "other"));
        assertTrue(e.getMessage().contains("other"), e.getMessage());
    }

    @Test
    void paymentIsSubmittedOrUnknownForAnUnknownPayer() throws Exception {
        PaymentInfo sent = pay("PAYER", "X", "10");
        assertEquals(PaymentState.SUBMITED, sent.getPaymentState());
        assertEquals("000000", sent.getBankResponseCode());
        // A payer the stub does not know is answered E10001 at submission, which leaves the state
        // UNKNOWN rather than FAIL.
        PaymentInfo unknown = pay("NOBODY", "X", "10");
        assertEquals(PaymentState.UNKNOWN, unknown.getPaymentState());
        assertEquals("E10001", unknown.getBankResponseCode());
    }

    @Test
    void paymentCarriesTypeRoundedAmountFeeCodeAndTestDate() throws Exception {
        // 100.129 is expected as 100.12, so the third decimal is dropped rather than rounded up.
        // Fee type "02" is expected as charge code "2".
        Element local = host.bank.received(pay("PAYER", "X", "100.129", "payerFeeType", "02").getBankDetailSeqId());
        // A payer in HK paying into HKG is expected as transaction type 01.
        assertEquals("01", local.getChildText("Ovsea_RvPy_Txn_TpCd"));
        assertEquals("100.12", local.getChildText("Rqs_Amt"));
        assertEquals("2", local.getChildText("DstAbrdCst_ChrgTo_Cd"));
        assertEquals("20261201", local.getChildText("EfDt"));

        // A China payee at the same bank gives type 02. The amount 5 is sent with two decimals,
        // and fee type "03" becomes "3".
        Element sameBank = host.bank.received(pay("PAYER", "X", "5", "incomeCountry", "China", "is2SameBank", "true",
                "payerFeeType", "03").getBankDetailSeqId());
        assertEquals("02", sameBank.getChildText("Ovsea_RvPy_Txn_TpCd"));
        assertEquals("5.00", sameBank.getChildText("Rqs_Amt"));
        assertEquals("3", sameBank.getChildText("DstAbrdCst_ChrgTo_Cd"));

        // CN without the same-bank flag gives type 04. With no payerFeeType the charge code is
        // "0".
        Element otherBank = host.bank.received(pay("PAYER", "X", "5", "incomeCountry", "CN").getBankDetailSeqId());
        assertEquals("04", otherBank.getChildText("Ovsea_RvPy_Txn_TpCd"));
        assertEquals("0", otherBank.getChildText("DstAbrdCst_ChrgTo_Cd"));

        // An empty payee country also falls to type 04.
        Element noCountry = host.bank.received(pay("PAYER", "X", "5", "incomeCountry", "").getBankDetailSeqId());
        assertEquals("04", noCountry.getChildText("Ovsea_RvPy_Txn_TpCd"));
    }

    @Test
    void statusQuerySucceedsFailsOrStaysUnknown() throws Exception {
        PaymentInfo covered = host.query(pay("PAYER", "X", "10").getBankDetailSeqId());
        assertEquals(PaymentState.SUCCESS, covered.getPaymentState());

        // POOR has 400.00 available, less than 900, so the query reports FAIL with code 05 and a
        // message mentioning the shortfall.
        PaymentInfo short1 = host.query(pay("POOR", "X", "900").getBankDetailSeqId());
        assertEquals(PaymentState.FAIL, short1.getPaymentState());
        assertEquals("05", short1.getBankResponseCode());
        assertTrue(short1.getBankResponseMessage().contains("short"), short1.getBankResponseMessage());

        // Unlike submission, the query of an unknown payer's payment is answered 000000 yet still
        // leaves the state UNKNOWN.
        PaymentInfo unknown = host.query(pay("NOBODY", "X", "10").getBankDetailSeqId());
        assertEquals(PaymentState.UNKNOWN, unknown.getPaymentState());
        assertEquals("000000", unknown.getBankResponseCode());
    }

    @Test
    void missingKeyAndUnreadableReplyAreServiceErrors() {
        RequestContext context = RequestContextUtils.getRequestContext();
        // The context is swapped to a login id with no key configured, keeping the bank
        // parameters, so the balance call must fail on the missing key.
        RequestContextUtils.setRequestContext(new RequestContext("UTF-8", "other-login", Host.CUSTOM_ID,
                context.getBankParameters()));
        try {
            Exception e = assertThrows(RuntimeException.class, () -> host.balance("BAL", "HKD"));
            assertTrue(e.getMessage().contains("公私钥证书必填"), e.getMessage());
        } finally {
            // Restoring the original context keeps later tests on the configured login whatever
            // this test throws.
            RequestContextUtils.setRequestContext(context);
        }
        // Text that does not decode as an envelope must make the parser throw a RuntimeException.
        assertThrows(RuntimeException.class, () -> CCBASIA_DC_Parser.decode("bm90IGFuIGVudmVsb3Bl"));
    }
}
