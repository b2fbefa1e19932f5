/*
 * The start: does the host platform's part and no more. It creates the plug-in's registration,
 * fills the request context with the login values from stubs/host.properties, makes the
 * enterprise's SM2 key pair, starts the bank's stand-in and puts the keys into the key store. Then
 * it runs each job as the platform would (pack, send through ConnectionFactory, parse), one method
 * a job, for commands read one a line from standard input.
 */
package stub;

import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.ebg.aqap.banks.ccbasia.dc.CCBASIADCMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

public class Host {
    static final String BANK_LOGIN_ID = "ccbasia-login-1";
    static final String CUSTOM_ID = "customer-1";
    private static final String USAGE = "commands: bank | balance ACCNO CCY | detail ACCNO CCY yyyyMMdd yyyyMMdd"
            + " | pay name=value ... | query SEQID";
    private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S*)");

    private final CCBASIADCMetaDataImpl metaData = new CCBASIADCMetaDataImpl();
    private final Map<String, PaymentInfo> payments = new HashMap<>();
    final BankServer bank;

    public Host(Properties loginValues, Path accounts) throws Exception {
        metaData.baseConfigInit();
        metaData.metaDataInit();
        Map<String, String> parameters = new HashMap<>();
        for (BankLoginConfig field : metaData.getBankLoginBanksConfig()) {
            parameters.put(field.getKey(), loginValues.getProperty(field.getKey(), field.getDefaultValue()));
        }
        RequestContextUtils.setRequestContext(
                new RequestContext(metaData.getCharSet(), BANK_LOGIN_ID, CUSTOM_ID, parameters));
        String[] enterprise = BankServer.keyPair();
        bank = new BankServer(accounts, enterprise[1], 0);
        Map<String, String> keys = new HashMap<>();
        keys.put(CCBASIADCMetaDataImpl.CLIENT_SECRET, enterprise[0]);
        keys.put(CCBASIADCMetaDataImpl.BANK_PUB, bank.getPublicKey());
        for (BankLoginConfig key : metaData.getPgpConfigSupplement()) {
            SpringContextUtil.getBean(UserCertRepository.class).save(new CertInfo(key.getKey(), BANK_LOGIN_ID,
                    CUSTOM_ID, key.getKey(), keys.get(key.getKey()).getBytes(StandardCharsets.UTF_8)));
        }
    }

    public static void main(String[] args) throws Exception {
        Properties loginValues = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/host.properties"), StandardCharsets.UTF_8)) {
            loginValues.load(in);
        }
        Host host = new Host(loginValues, Paths.get("stubs/accounts.csv"));
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                try {
                    out.println(host.run(line));
                } catch (Exception e) {
                    out.println("error: " + (e.getMessage() == null ? e : e.getMessage()));
                }
            }
        }
        host.bank.stop();
    }

    public String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "bank":
                    return bank();
                case "balance":
                    BalanceInfo b = balance(words[1], words[2]);
                    return b.getBankAcnt().getAccNo() + " " + b.getBankCurrency() + ": balance " + b.getCurrentBalance()
                            + ", available " + b.getAvailableBalance() + ", frozen " + b.getFreezeBalance();
                case "detail":
                    StringBuilder text = new StringBuilder();
                    List<DetailInfo> rows = detail(words[1], words[2], date(words[3]), date(words[4]));
                    for (DetailInfo d : rows) {
                        text.append(d.getTransTime()).append(d.getDebitAmount().signum() > 0
                                ? "  debit " + d.getDebitAmount() : "  credit " + d.getCreditAmount())
                                .append("  balance ").append(d.getBalance()).append("  ").append(d.getOppAccNo())
                                .append(' ').append(d.getOppAccName()).append(" (").append(d.getOppBankName())
                                .append(")  ").append(d.getExplanation()).append('\n');
                    }
                    return text.append(rows.size()).append(" rows").toString();
                case "pay":
                    Map<String, String> fields = new LinkedHashMap<>();
                    Matcher m = FIELD.matcher(line);
                    while (m.find()) {
                        fields.put(m.group(1), m.group(2).replace("\"", ""));
                    }
                    return state(pay(fields));
                case "query":
                    return state(query(words[1]));
                default:
                    throw new IllegalArgumentException(USAGE);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException(USAGE);
        }
    }

    /** The registration the platform reads. */
    public String bank() {
        StringBuilder text = new StringBuilder();
        text.append("bank: ").append(metaData.getBankName()).append(" (").append(metaData.getBankShortName())
                .append(")\nversion: ").append(metaData.getBankVersionName()).append(", ID ")
                .append(metaData.getBankVersionID()).append("\ndescription: ").append(metaData.getDescription())
                .append("\nprotocol: ").append(metaData.getExchangeProtocol()).append(", charset ")
                .append(metaData.getCharSet()).append(", timeout ").append(metaData.getTimeOut())
                .append("\nkey names: ").append(metaData.getKeyNames()).append("\nlogin fields:\n");
        fields(text, metaData.getBankLoginBanksConfig());
        text.append("key fields:\n");
        fields(text, metaData.getPgpConfigSupplement());
        text.append("services:\n");
        for (Class<? extends IBankService> service : metaData.getBizImplClasses()) {
            text.append("  ").append(service.getName()).append('\n');
        }
        BankPropertyConfig properties = metaData.getPropertyConfig();
        text.append("foreign bank: ").append(properties.isForeignBank()).append(", property items: ")
                .append(properties.getAllPropertyConfigItems().size()).append("\nbatch sequence ID creators: ")
                .append(metaData.getBatchSeqIDClasses()).append(", detail sequence ID creators: ")
                .append(metaData.getDetailSeqIDClasses()).append("\nmulti-currency details: ")
                .append(metaData.isDetailSupportMultiCurrency());
        return text.toString();
    }

    public BalanceInfo balance(String accNo, String currency) throws Exception {
        IBalance service = service(IBalance.class);
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo, null), currency);
        return service.parse(request, send(service, service.pack(request))).getBalances().get(0);
    }

    /** Every row of the range, asking page after page until the service marks the last one. */
    public List<DetailInfo> detail(String accNo, String currency, LocalDate from, LocalDate to) throws Exception {
        AbstractDetailImpl service = service(AbstractDetailImpl.class);
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo, null), currency, from, to);
        List<DetailInfo> rows = new ArrayList<>();
        do {
            rows.addAll(service.parse(request, send(service, service.pack(request))).getDetails());
        } while (!service.isLastPage());
        return rows;
    }

    /** Fills a PaymentInfo by field name, routes it, and sends it by the class the route names. */
    public PaymentInfo pay(Map<String, String> fields) throws Exception {
        PaymentInfo info = new PaymentInfo();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            Field field = PaymentInfo.class.getDeclaredField(entry.getKey());
            field.setAccessible(true);
            Class<?> type = field.getType();
            String value = entry.getValue();
            field.set(info, type == boolean.class ? Boolean.valueOf(value)
                    : type == BigDecimal.class ? new BigDecimal(value) : value);
        }
        service(IPretreat.class).appendData(info);
        IPay service = sender(info);
        BankPayRequest request = new BankPayRequest(Lists.newArrayList(info));
        payments.put(info.getBankDetailSeqId(), info);
        return service.parse(request, send(service, service.pack(request))).getPaymentInfos().get(0);
    }

    /** Asks the bank for the outcome of a payment sent earlier, through its sender's query class. */
    public PaymentInfo query(String bankDetailSeqId) throws Exception {
        PaymentInfo info = payments.get(bankDetailSeqId);
        if (info == null) {
            throw new IllegalArgumentException("No payment " + bankDetailSeqId + " was sent in this session");
        }
        IQueryPay service = sender(info).defaultQueryClass().newInstance();
        BankPayRequest request = new BankPayRequest(Lists.newArrayList(info));
        return service.parse(request, send(service, service.pack(request))).getPaymentInfos().get(0);
    }

    private <T extends IBankService> T service(Class<T> type) throws ReflectiveOperationException {
        for (Class<? extends IBankService> service : metaData.getBizImplClasses()) {
            if (type.isAssignableFrom(service)) {
                return type.cast(service.newInstance());
            }
        }
        throw new IllegalStateException("No " + type.getSimpleName() + " service is registered");
    }

    /** The payment service that the route recorded on the payment names. */
    private static IPay sender(PaymentInfo info) throws ReflectiveOperationException {
        return (IPay) Class.forName(info.getImplClassName()).newInstance();
    }

    private String send(IBankService service, String body) throws Exception {
        ConnectionFactory factory = new ConnectionFactory(bank.getUrl());
        service.configFactory(factory);
        return factory.send(body);
    }

    private static void fields(StringBuilder text, List<BankLoginConfig> fields) {
        for (BankLoginConfig field : fields) {
            text.append("  ").append(field.getKey()).append("  ").append(field.getName());
            if (field.getDescription() != null) {
                text.append(" - ").append(field.getDescription());
            }
            text.append(field.isSecret() ? " [secret]" : "")
                    .append(field.getType() == null ? "" : " [" + field.getType() + "]").append('\n');
        }
    }

    private static String state(PaymentInfo info) {
        return info.getBankDetailSeqId() + ": " + info.getPaymentState() + " (" + info.getBankResponseCode()
                + (StringUtils.isEmpty(info.getBankResponseMessage()) ? "" : " " + info.getBankResponseMessage())
                + ")";
    }

    private static LocalDate date(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
    }
}
