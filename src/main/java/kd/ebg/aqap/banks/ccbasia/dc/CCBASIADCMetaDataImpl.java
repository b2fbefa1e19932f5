/*
 * Registers this direct-connect bank version with the framework: HTTP transport settings,
 * localized names and version ID, the service classes that handle its requests, and the login and
 * key-upload fields an administrator fills in. The CUST_ID, USER_ID and PASSWORD names are the
 * same strings the request packer reads back as bank parameters when it builds every request
 * header, so renaming one side breaks the header. No batch or detail sequence ID creators are
 * supplied, and detail queries are declared multi-currency.
 */
package kd.ebg.aqap.banks.ccbasia.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccbasia.dc.services.balance.YNW503;
import kd.ebg.aqap.banks.ccbasia.dc.services.detail.YNW502;
import kd.ebg.aqap.banks.ccbasia.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.ccbasia.dc.services.payment.YN0W31;
import kd.ebg.aqap.banks.ccbasia.dc.services.payment.YN0W41;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class CCBASIADCMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    public static final String CUST_ID = "CUST_ID";
    public static final String USER_ID = "USER_ID";
    public static final String PASSWORD = "PASSWORD";
    public static final String CLIENT_SECRET = "client_secret";
    public static final String BANK_PUB = "bank_pub";
    public static final String TEST_DATE="testServerDate8";

    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        // Bank name and version name come from this module's resource bundle, while the login
        // labels below reuse keys from the ebg-aqap-banks-ccb-dc bundle.
        setBankName(ResManager.loadKDString("中国建设银行（亚洲）", "CCBASIADCMetaDataImpl_0",
                "ebg-aqap-banks-ccbasia-dc", new Object[0]));
        setBankVersionID("CCBASIA_DC");
        setBankShortName("CCB");
        setBankVersionName(
                ResManager.loadKDString("中国建设银行（亚洲）直联版", "CCBASIADCMetaDataImpl_1",
                        "ebg-aqap-banks-ccbasia-dc", new Object[0]));
        // Reuses the version name's resource key, so description and version name always show the
        // same text.
        setDescription(ResManager.loadKDString("中国建设银行（亚洲）直联版", "CCBASIADCMetaDataImpl_1",
                "ebg-aqap-banks-ccbasia-dc", new Object[0]));

        setKeyNames(Lists.newArrayList());

    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The five service implementations reported for this version: four transaction-code
        // classes plus PretreatmentImpl.
        return Lists.newArrayList(
                YNW503.class,
                YNW502.class,
                YN0W31.class,
                YN0W41.class,
                PretreatmentImpl.class
        );
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Three credential entries and the test server date, each with an empty default; only the
        // PASSWORD entry passes the extra trailing true flag.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(CUST_ID,
                        new MultiLangEnumBridge("网银客户号", "CcbDcMetaDataImpl_6",
                                "ebg-aqap-banks-ccb-dc"),
                        new MultiLangEnumBridge("标识企业身份，与网银的客户号一致。", "CcbDcMetaDataImpl_7",
                                "ebg-aqap-banks-ccb-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(USER_ID,
                        new MultiLangEnumBridge("操作员号", "CcbDcMetaDataImpl_8",
                                "ebg-aqap-banks-ccb-dc"),
                        new MultiLangEnumBridge("用户号/操作员号/提交人号/审核IC卡的卡号。", "CcbDcMetaDataImpl_9",
                                "ebg-aqap-banks-ccb-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(PASSWORD,
                        new MultiLangEnumBridge("操作员密码", "CcbDcMetaDataImpl_10",
                                "ebg-aqap-banks-ccb-dc"),
                        new MultiLangEnumBridge("密码", "CcbDcMetaDataImpl_11",
                                "ebg-aqap-banks-ccb-dc"),
                        "", false, false,true),
                BankLoginConfigUtil.getMlBankLoginConfig(TEST_DATE,
                        new MultiLangEnumBridge("测试服务器日期", "CCBASIADCMetaDataImpl_12",
                                "ebg-aqap-banks-ccbasia-dc"),
                        new MultiLangEnumBridge("测试环境的交易生效日期（yyyyMMdd），为空时取当天。", "CCBASIADCMetaDataImpl_13",
                                "ebg-aqap-banks-ccbasia-dc"),
                        "", false, false)
        );
    }

    @Override
    public List<BankLoginConfig> getPgpConfigSupplement() {
        // Two key entries, client_secret and bank_pub, both configured with the upload option and
        // labelled from this module's own bundle.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CLIENT_SECRET,
                        new MultiLangEnumBridge("示例软件私钥。", "CCBASIADCMetaDataImpl_10", "ebg-aqap-banks-ccbasia-dc"),
                        "",
                        false, true, "upload"),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        BANK_PUB,
                        new MultiLangEnumBridge("银行公钥。", "CCBASIADCMetaDataImpl_11", "ebg-aqap-banks-ccbasia-dc"),
                        "",
                        false, true, "upload")
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty lists, so this version supplies no custom batch or detail sequence ID creator.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on every call.
        return new BankBusinessConfig();
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        return true;
    }


}
