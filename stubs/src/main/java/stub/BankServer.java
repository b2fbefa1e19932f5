/*
 * Stands in for the bank's server: HTTP on 127.0.0.1 with its own SM2 key pair and the enterprise's
 * public key. Each request is unwrapped with the plug-in's own SMFaceClientUtil, roles swapped
 * (requestXml form field, envelope, Base64, XML), and answered the same way. Accounts come from a
 * CSV file (accNo,accName,currency,balance,frozen, after a header line) and change as payments go
 * through. Handles YNW503 (balance), YNW502 (details, paged), YN0W31 (overseas payment) and
 * YN0W41 (payment status); RETURN_CODE 000000 is success.
 */
package stub;

import com.google.common.io.CharStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.banks.ccbasia.dc.utils.SMFaceClientUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

public class BankServer {
    private static final String BANK_NAME = "China Construction Bank (Asia)";
    private static final String OK = "000000";
    private static final String NO_ACCOUNT = "E10001";
    private static final String UNKNOWN_TX = "E10002";
    private static final XMLOutputter XML = new XMLOutputter();

    private final String[] keys = keyPair();
    private final String enterprisePublicKey;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Payment> payments = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BankServer(Path accountsCsv, String enterprisePublicKey, int port) throws IOException {
        this.enterprisePublicKey = enterprisePublicKey;
        List<String> lines = Files.readAllLines(accountsCsv, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",");
            if (f.length == 5) {
                accounts.put(f[0].trim(), new Account(f[0].trim(), f[1].trim(), f[2].trim(),
                        new BigDecimal(f[3].trim()), new BigDecimal(f[4].trim())));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** A fresh SM2 key pair on sm2p256v1: the private key D and the public key 04||X||Y, in hex. */
    public static String[] keyPair() {
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, sm2.getN().subtract(BigInteger.ONE),
                new SecureRandom());
        return new String[] {d.toString(16), Hex.toHexString(sm2.getG().multiply(d).getEncoded(false))};
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String getPublicKey() {
        return keys[1];
    }

    /** The TX_INFO of the payment received under this journal number, or null. */
    public Element received(String journalNo) {
        Payment payment = payments.get(journalNo);
        return payment == null ? null : payment.request;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = CharStreams.toString(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        int status = 200;
        String reply;
        try {
            SMFaceClientUtil envelope = new SMFaceClientUtil(keys[0], enterprisePublicKey);
            String cipher = URLDecoder.decode(form.substring(form.indexOf("requestXml=") + 11), "UTF-8");
            String xml = new String(Base64.decodeBase64(envelope.decryptResponseMessage(cipher)),
                    StandardCharsets.UTF_8);
            String answer = answer(JDomUtils.string2Root(xml, "UTF-8"));
            reply = envelope.encryptRequestMessage(Base64.encodeBase64String(answer.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(Element request) {
        String txCode = request.getChildText("TX_CODE");
        Element in = request.getChild("TX_INFO");
        String code = OK;
        String message = "OK";
        String info;
        try {
            if ("YNW503".equals(txCode)) {
                info = balance(account(in.getChildText("ACCNO1")));
            } else if ("YNW502".equals(txCode)) {
                info = details(in);
            } else if ("YN0W31".equals(txCode)) {
                info = pay(in);
            } else if ("YN0W41".equals(txCode)) {
                info = payStatus(payments.get(in.getChildText("CstPty_Py_Jrnl_No")));
            } else {
                throw new BankError(UNKNOWN_TX, "Unknown transaction code " + txCode);
            }
        } catch (BankError e) {
            code = e.code;
            message = e.getMessage();
            info = "";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TX>" + tag("REQUEST_SN", request.getChildText("REQUEST_SN"))
                + tag("TX_CODE", txCode) + tag("RETURN_CODE", code) + tag("RETURN_MSG", message)
                + "<TX_INFO>" + info + "</TX_INFO></TX>";
    }

    private Account account(String accNo) throws BankError {
        Account account = accounts.get(String.valueOf(accNo));
        if (account == null) {
            throw new BankError(NO_ACCOUNT, "No such account: " + accNo);
        }
        return account;
    }

    private static String balance(Account account) {
        return tag("BAL", account.balance.toPlainString())
                + tag("ACC_AVL_BAL", account.available().toPlainString())
                + tag("FRZ_AMT", account.frozen.toPlainString()) + tag("CCYCD", account.currency);
    }

    private String pay(Element in) throws BankError {
        Account payer = account(in.getChildText("Pyr_Cst_AccNo"));
        BigDecimal amount = new BigDecimal(in.getChildText("Rqs_Amt"));
        Payment payment = new Payment(in);
        if (payer.available().compareTo(amount) >= 0) {
            LocalDate date = LocalDate.parse(in.getChildText("EfDt"), DateTimeFormatter.BASIC_ISO_DATE);
            String note = in.getChildText("Rmt_Pstcrpt");
            payer.post(new Row(date, amount.negate(), in.getChildText("RcvPrt_Cst_AccNo"),
                    in.getChildText("RcvPrt_Nm_Adr"), in.getChildText("RPPDBnk_Nm_Adr"), "Remittance out", note));
            Account payee = accounts.get(String.valueOf(in.getChildText("RcvPrt_Cst_AccNo")));
            if (payee != null) {
                payee.post(new Row(date, amount, payer.accNo, payer.name, BANK_NAME, "Remittance in", note));
            }
            payment.result = "04";
        } else {
            payment.result = "05";
            payment.error = "Available balance " + payer.available().toPlainString() + " is short of " + amount;
        }
        payments.put(in.getChildText("CstPty_Py_Jrnl_No"), payment);
        return tag("CstPty_Py_Jrnl_No", in.getChildText("CstPty_Py_Jrnl_No"));
    }

    private static String payStatus(Payment payment) {
        return payment == null ? "" : "<LIST1>" + tag("OvseaRvPy_Txn_Rslt_Cd", payment.result)
                + tag("Err_Inf", payment.error) + "</LIST1>";
    }

    private String details(Element in) throws BankError {
        Account account = account(in.getChildText("ACCNO1"));
        LocalDate from = LocalDate.parse(in.getChildText("STARTDATE"), DateTimeFormatter.BASIC_ISO_DATE);
        LocalDate to = LocalDate.parse(in.getChildText("ENDDATE"), DateTimeFormatter.BASIC_ISO_DATE);
        int page = Integer.parseInt(in.getChildText("PAGE"));
        int size = Integer.parseInt(in.getChildText("TOTAL_RECORD"));
        List<Row> rows = new ArrayList<>();
        for (Row row : account.rows) {
            if (!row.date.isBefore(from) && !row.date.isAfter(to)) {
                rows.add(row);
            }
        }
        StringBuilder info = new StringBuilder(tag("TOTAL_PAGE", String.valueOf((rows.size() + size - 1) / size)));
        info.append("<DETAILLIST>");
        for (Row row : rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size()))) {
            // DET goes out unescaped, as the bank sends it; every other value is escaped.
            info.append("<DETAILINFO>").append(tag("ACCNO2", row.oppAccNo)).append(tag("ACC_NAME1", row.oppName))
                    .append(tag("AMT", row.amount.abs().toPlainString()))
                    .append(tag("FLAG1", row.amount.signum() < 0 ? "0" : "1"))
                    .append(tag("AMT1", row.balance.toPlainString())).append("<DET>").append(row.det).append("</DET>")
                    .append(tag("MESSAGE", row.message)).append(tag("TRANDATE", row.date.toString()))
                    .append(tag("REAL_TRANDATE", row.date.toString())).append(tag("TRANTIME", row.time))
                    .append(tag("CADBank_Nm", row.oppBank)).append("</DETAILINFO>");
        }
        return info.append("</DETAILLIST>").toString();
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + (value == null ? "" : XML.escapeElementEntities(value)) + "</" + name
                + ">";
    }

    private static class BankError extends Exception {
        private final String code;

        BankError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Account {
        private final String accNo;
        private final String name;
        private final String currency;
        private final BigDecimal frozen;
        private BigDecimal balance;
        private final List<Row> rows = new ArrayList<>();

        Account(String accNo, String name, String currency, BigDecimal balance, BigDecimal frozen) {
            this.accNo = accNo;
            this.name = name;
            this.currency = currency;
            this.balance = balance;
            this.frozen = frozen;
        }

        BigDecimal available() {
            return balance.subtract(frozen);
        }

        void post(Row row) {
            balance = balance.add(row.amount);
            row.balance = balance;
            rows.add(row);
        }
    }

    private static class Row {
        private final LocalDate date;
        private final String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        private final BigDecimal amount;
        private final String oppAccNo;
        private final String oppName;
        private final String oppBank;
        private final String message;
        private final String det;
        private BigDecimal balance;

        Row(LocalDate date, BigDecimal amount, String oppAccNo, String oppName, String oppBank, String message,
                String det) {
            this.date = date;
            this.amount = amount;
            this.oppAccNo = oppAccNo;
            this.oppName = oppName;
            this.oppBank = oppBank;
            this.message = message;
            this.det = det == null ? "" : det;
        }
    }

    private static class Payment {
        private final Element request;
        private String result;
        private String error;

        Payment(Element request) {
            this.request = request;
        }
    }
}
