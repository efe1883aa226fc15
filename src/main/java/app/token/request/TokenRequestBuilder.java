package app.token.request;

import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.AmountInfo;
import org.elnenor.token.network.model.Denomination;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.DisputeDetails;
import org.elnenor.token.network.model.KycInfo;
import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.network.model.LoadUserInfo;
import org.elnenor.token.network.model.PayUserInfo;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.RegistrationUserInfo;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.VerifyTokenInfo;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.CLUtilities;

/**
 * The Class TokenRequestBuilder constructs the XML request payloads by replacing the
 * placeholders of each template with the given values and returns the built XML payloads.
 */
public class TokenRequestBuilder {

    /** The instance. */
    private static TokenRequestBuilder instance;

    /**
     * Instantiates a new token request builder.
     */
    private TokenRequestBuilder() {
    }

    /**
     * Gets the single instance of TokenRequestBuilder.
     *
     * @return single instance of TokenRequestBuilder
     */
    public static TokenRequestBuilder getInstance() {
        // The single instance is created on the first call. The builder holds no state, so every
        // call shares the same object.
        if (instance == null) {
            instance = new TokenRequestBuilder();
        }
        return instance;
    }

    /**
     * Replace aadhaar.
     *
     * @param xmlRequest Given XML Request Template
     * @param aadhaarNumber Given Aadhaar Number
     * @return XML Request Template with Replaced Aadhaar Number
     */
    private String replaceAadhaar(String xmlRequest, String aadhaarNumber) {
        xmlRequest = xmlRequest.replace("@aadhaarNumber", escapeXml(aadhaarNumber));
        return xmlRequest;
    }

    /**
     * Escapes the XML special characters of a value placed into a template.
     *
     * @param value the value to place into the XML
     * @return the value with XML special characters replaced by entities
     */
    private static String escapeXml(String value) {
        // A null value comes back as null. String.replace then throws a NullPointerException, so
        // every unguarded placeholder in this class needs a non-null value.
        if (value == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(value.length());
        // Each character is escaped once, in a single pass, so an entity already written is never
        // escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Replace account.
     *
     * @param xmlRequest Given XML Request Template
     * @param ac The Account object with its required details
     * @param acPlaceHolder Payee/Payer placeholder
     * @return XML Request Template with Replaced A/c Details
     */
    private String replaceAccount(String xmlRequest, Ac ac, String acPlaceHolder) {
        // String.valueOf turns a null address type, name or value into the text "null" rather than
        // failing, unlike the plain escapeXml calls elsewhere.
        String acInfo = "";
        /* Add Account and Address Type Attributes */
        acInfo = acInfo.concat("<Ac addrType=\"" + escapeXml(String.valueOf(ac.getAddrType())) + "\">");
        /* Iterate the Account and Add the account Details */
        for (DetailItem pair : ac.getDetailList()) {
            acInfo = acInfo.concat("<Detail name=\"" + escapeXml(String.valueOf(pair.getName()))
                    + "\" value=\"" + escapeXml(String.valueOf(pair.getValue())) + "\"/>");
        }
        acInfo = acInfo.concat("</Ac>");
        // The placeholder is "@" + acPlaceHolder + "AC". For example, "PAYEE" gives "@PAYEEAC",
        // matching the markers in the ReqPay template.
        xmlRequest = xmlRequest.replace("@" + acPlaceHolder + "AC", acInfo);
        return xmlRequest;
    }

    /**
     * Fill amount.
     *
     * @param xmlRequest Given XML Request Template
     * @param amountinfo The AmountInfo object with its required details
     * @return Returns XML Request Template with Filled Amount details
     */
    private String fillAmount(String xmlRequest, AmountInfo amountinfo) {
        xmlRequest = xmlRequest.replace("@amount", escapeXml(amountinfo.getAmount()));
        xmlRequest = xmlRequest.replace("@currency", escapeXml(amountinfo.getCurrency()));
        String denominationEntries = "";
        for (Denomination denomination : amountinfo.getDenominationList()) {
            // Each entry ends in a space. For two denominations the result is `<Denomination
            // value="500" count="2"/> <Denomination .../> `.
            denominationEntries = denominationEntries + "<Denomination value=\""
                    + escapeXml(String.valueOf(denomination.getValue())) + "\" count=\""
                    + escapeXml(String.valueOf(denomination.getCount())) + "\"/> ";
        }
        xmlRequest = xmlRequest.replace("@denominationEntries", denominationEntries);
        return xmlRequest;
    }

    /**
     * Fill amount block.
     *
     * @param xmlRequest Given XML Request Template
     * @param amountinfo The AmountInfo object with its required details
     * @return Returns XML Request Template with Filled Amount Block
     */
    private String fillAmountBlock(String xmlRequest, AmountInfo amountinfo) {
        String amountBlock = "";
        amountBlock = amountBlock.concat("<Amount value=\"" + escapeXml(String.valueOf(amountinfo.getAmount())) + "\" curr=\""
                + escapeXml(String.valueOf(amountinfo.getCurrency())) + "\">"
                + "<Denominations>");
        for (Denomination denomination : amountinfo.getDenominationList()) {
            amountBlock = amountBlock.concat("<Denomination value=\"" + escapeXml(String.valueOf(denomination.getValue()))
                    + "\" count=\"" + escapeXml(String.valueOf(denomination.getCount()))
                    + "\"/>");
        }
        amountBlock = amountBlock.concat("</Denominations></Amount>");
        // String.replace fills every "@AMOUNT" at once. ReqPay has two of them, one under the
        // payee and one under the payer, so both get the same block.
        xmlRequest = xmlRequest.replace("@AMOUNT", amountBlock);
        return xmlRequest;
    }

    /**
     * Fill DeviceInfo.
     *
     * @param xmlRequest Given XML Request Template
     * @param deviceInfo The DeviceInfo object with its required details
     * @param deviceInfoPlaceHolder The Device Info Placeholder: Payer/Payee or blank
     * @return Returns XML Request Template with DeviceInfo Details
     */
    private String fillDeviceInfo(String xmlRequest, DeviceInfo deviceInfo, String deviceInfoPlaceHolder) {
        // Each tag is filled only when its value is non-null. A null value leaves the literal
        // placeholder, for example "@GEOCODE", in the request instead of throwing.
        if (deviceInfo.getDeviceId() != null) {
            // With a prefix of "Payer" or "Payee" the placeholder becomes, for example,
            // "@PayeeDEVICEID". This keeps the two parties' tags in one template apart. A blank
            // prefix gives "@DEVICEID".
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "DEVICEID", escapeXml(deviceInfo.getDeviceId()));
        }
        if (deviceInfo.getGeoCode() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "GEOCODE", escapeXml(deviceInfo.getGeoCode()));
        }
        if (deviceInfo.getLocation() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "LOCATION", escapeXml(deviceInfo.getLocation()));
        }
        if (deviceInfo.getIp() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "IP", escapeXml(deviceInfo.getIp()));
        }
        if (deviceInfo.getDeviceType() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "DEVICETYPE", escapeXml(deviceInfo.getDeviceType()));
        }
        if (deviceInfo.getId() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "ID", escapeXml(deviceInfo.getId()));
        }
        if (deviceInfo.getOs() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "OPSYS", escapeXml(deviceInfo.getOs()));
        }
        if (deviceInfo.getApp() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "APP", escapeXml(deviceInfo.getApp()));
        }
        if (deviceInfo.getCapability() != null) {
            // CAPABILITY is always written as "1" whenever a capability is present. The capability
            // value itself is never placed into the XML.
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "CAPABILITY", "1");
        }
        if (deviceInfo.getIsp() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "ISP", escapeXml(deviceInfo.getIsp()));
        }
        if (deviceInfo.getOsVersion() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "OSVERSION", escapeXml(deviceInfo.getOsVersion()));
        }
        /* "@OS" is a prefix of "@OSVERSION", so it is replaced only after it */
        if (deviceInfo.getOs() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "OS", escapeXml(deviceInfo.getOs()));
        }
        if (deviceInfo.getManufacturer() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "MANUFACTURER",
                    escapeXml(deviceInfo.getManufacturer()));
        }
        if (deviceInfo.getModel() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "MODEL", escapeXml(deviceInfo.getModel()));
        }
        if (deviceInfo.getPackageName() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "PACKAGENAME",
                    escapeXml(deviceInfo.getPackageName()));
        }
        if (deviceInfo.getMVersion() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "MVERSION",
                    escapeXml(deviceInfo.getMVersion()));
        }
        if (deviceInfo.getIsp() != null) {
            xmlRequest = xmlRequest.replace("@" + deviceInfoPlaceHolder + "ISP",
                    escapeXml(deviceInfo.getIsp()));
        }
        return xmlRequest;
    }

    /**
     * Fill header.
     *
     * @param xmlRequest Given XML Request Template
     * @param msgId Given Message Id
     * @param creationDate The Creation Date
     * @return XML Request Template with Replaced Header Details
     */
    private String fillHeader(String xmlRequest, String msgId, String creationDate) {
        // Only templates that carry "@ver" and "@reqType" receive "2.0" and "Type2". Templates
        // with literal "1.0|2.0" or "Type1|Type2" keep that text unchanged.
        xmlRequest = xmlRequest.replace("@ver", "2.0");
        // Every "@ts" in the template is replaced, including the Txn ts attribute in ReqPay, so
        // both timestamps carry the same value. Concatenating with "" turns a null date into the
        // text "null".
        xmlRequest = xmlRequest.replace("@ts", escapeXml(creationDate + ""));
        // The org id is inserted without escaping.
        xmlRequest = xmlRequest.replace("@orgId", CLUtilities.getInstance().getProdOrgId());
        xmlRequest = xmlRequest.replace("@msgId", escapeXml(msgId));
        xmlRequest = xmlRequest.replace("@reqType", "Type2");
        return xmlRequest;
    }

    /**
     * Fill KYC Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param kycInfo The KycInfo object with its required details
     * @return XML Request Template with Replaced KYC Details
     */
    private String fillKyc(String xmlRequest, KycInfo kycInfo) {
        // None of these four values is null-checked, so each must be non-null; a null one makes
        // replace throw.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(kycInfo.getUserId()));
        xmlRequest = xmlRequest.replace("@country", escapeXml(kycInfo.getCountry()));
        xmlRequest = xmlRequest.replace("@kycType", escapeXml(kycInfo.getKycType()));
        xmlRequest = xmlRequest.replace("@aadhaarConsent", escapeXml(kycInfo.getAadhaarConsent()));
        return xmlRequest;
    }

    /**
     * Fill LinkedAccount Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param linkedAccountInfo the LinkedAccountInfo Object with its required details
     * @return XML Request Template with Replaced LinkedAccount Details
     */
    private String fillLinkedAccount(String xmlRequest, LinkedAccountInfo linkedAccountInfo) {
        // All five values must be non-null, or replace throws.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(linkedAccountInfo.getUserId()));
        xmlRequest = xmlRequest.replace("@vpa", escapeXml(linkedAccountInfo.getVpa()));
        xmlRequest = xmlRequest.replace("@walletAddress", escapeXml(linkedAccountInfo.getWalletAddress()));
        xmlRequest = xmlRequest.replace("@accountId", escapeXml(linkedAccountInfo.getAccId()));
        xmlRequest = xmlRequest.replace("@mobile", escapeXml(linkedAccountInfo.getMobile()));
        return xmlRequest;
    }

    /**
     * Fill PayUser Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param payUserInfo PayUserInfo Object
     * @param userPlaceHolder Payer/Payee placeHolder
     * @return XML Request Template with Replaced PayUser Details
     */
    private String fillPayUser(String xmlRequest, PayUserInfo payUserInfo, String userPlaceHolder) {
        // The placeholders are the prefix plus a field name. For example, "Payer" + "UserId" gives
        // "@PayerUserId". User id, name, remarks, transfer amount and vpa must be non-null.
        xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "UserId", escapeXml(payUserInfo.getUserId()));
        xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "Name", escapeXml(payUserInfo.getName()));
        xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "Remarks", escapeXml(payUserInfo.getRemarks()));
        // A null or empty wallet address becomes an empty attribute value rather than a failure.
        if ((payUserInfo.getWalletAddress() != null) && (!payUserInfo.getWalletAddress().isEmpty())) {
            xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "WalletAddress", escapeXml(payUserInfo.getWalletAddress()));
        } else {
            xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "WalletAddress", "");
        }
        xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "TranferAmount", escapeXml(payUserInfo.getTranferAmount()));
        xmlRequest = xmlRequest.replace("@" + userPlaceHolder + "Vpa", escapeXml(payUserInfo.getVpa()));
        // The request logged here is only partly filled, and it is logged once per party.
        AppLogger.getInstance().log("Pay User Details : ", xmlRequest);
        return xmlRequest;
    }

    /**
     * Fill Payee Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param payeeInfo PayeeInfo Object
     * @return XML Request Template with Replaced Payee Details
     */
    private String fillPayee(String xmlRequest, Payee payeeInfo) {
        // Sequence number and address are unguarded and must be non-null. Name, type and code are
        // optional, and their placeholders stay in place when null.
        xmlRequest = xmlRequest.replace("@PayeeSeqNum", escapeXml(payeeInfo.getSeqNum()));
        xmlRequest = xmlRequest.replace("@PayeeAddr", escapeXml(payeeInfo.getAddr()));
        if (payeeInfo.getName() != null) {
            xmlRequest = xmlRequest.replace("@PayeeName", escapeXml(payeeInfo.getName()));
        }
        if (payeeInfo.getType() != null) {
            xmlRequest = xmlRequest.replace("@PayeeType", escapeXml(payeeInfo.getType()));
        }
        if (payeeInfo.getCode() != null) {
            xmlRequest = xmlRequest.replace("@PayeeCode", escapeXml(payeeInfo.getCode()));
        }

        return xmlRequest;
    }

    /**
     * Fill Payer Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param payerInfo PayerInfo Object
     * @return XML Request Template with Replaced Payer Details
     */
    private String fillPayer(String xmlRequest, Payer payerInfo) {
        // Every payer field is optional. A null field leaves its placeholder text in the request.
        if (payerInfo.getAddr() != null) {
            xmlRequest = xmlRequest.replace("@PayerAddr", escapeXml(payerInfo.getAddr()));
        }
        if (payerInfo.getCode() != null) {
            xmlRequest = xmlRequest.replace("@PayerCode", escapeXml(payerInfo.getCode()));
        }
        if (payerInfo.getName() != null) {
            xmlRequest = xmlRequest.replace("@PayerName", escapeXml(payerInfo.getName()));
        }
        if (payerInfo.getSeqNum() != null) {
            xmlRequest = xmlRequest.replace("@PayerSeqNum", escapeXml(payerInfo.getSeqNum()));
        }
        if (payerInfo.getType() != null) {
            xmlRequest = xmlRequest.replace("@PayerType", escapeXml(payerInfo.getType()));
        }
        if (payerInfo.getKycType() != null) {
            xmlRequest = xmlRequest.replace("@KYCType", escapeXml(payerInfo.getKycType()));
        }
        return xmlRequest;
    }

    /**
     * Fill Registration Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param registrationUserInfo RegistrationUserInfo Object
     * @return XML Request Template with Replaced RegistrationUser Details
     */
    private String fillRegistrationUser(String xmlRequest,
            RegistrationUserInfo registrationUserInfo) {
        // A null field leaves its placeholder, for example "@mobile", in the output.
        if (registrationUserInfo.getName() != null) {
            xmlRequest = xmlRequest.replace("@name", escapeXml(registrationUserInfo.getName()));
        }
        if (registrationUserInfo.getMobile() != null) {
            xmlRequest = xmlRequest.replace("@mobile", escapeXml(registrationUserInfo.getMobile()));
        }
        if (registrationUserInfo.getWalletType() != null) {
            xmlRequest = xmlRequest.replace("@walletType", escapeXml(registrationUserInfo.getWalletType()));
        }
        if (registrationUserInfo.getVpa() != null) {
            xmlRequest = xmlRequest.replace("@addr", escapeXml(registrationUserInfo.getVpa()));
        }
        return xmlRequest;
    }

    /**
     * Fill VerifyToken Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param verifyTokenInfo VerifyTokenInfo Object
     * @return XML Request Template with Replaced VerifyToken Details
     */
    private String fillVerifyToken(String xmlRequest, VerifyTokenInfo verifyTokenInfo) {
        // With a null token id, "@tokenId" stays in the request.
        if (verifyTokenInfo.getTokenId() != null) {
            xmlRequest = xmlRequest.replace("@tokenId", escapeXml(verifyTokenInfo.getTokenId()));
        }
        return xmlRequest;
    }

    /**
     * Fill Transaction Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param txnInfo TxnInfo object
     * @return XML Request Template with Replaced Transaction Details
     */
    private String fillTxn(String xmlRequest, Txn txnInfo) {
        // Fills "@pspOrgId" with the org id, unescaped, the same as the header.
        xmlRequest = xmlRequest.replace("@pspOrgId", CLUtilities.getInstance().getProdOrgId());
        xmlRequest = xmlRequest.replace("@id", escapeXml(txnInfo.getId()));
        // A null or empty note falls back to the transaction type, so LOAD requests read
        // note="LOAD" either way.
        if ((txnInfo.getNote() != null) && (!txnInfo.getNote().isEmpty())) {
            xmlRequest = xmlRequest.replace("@note", escapeXml(txnInfo.getNote()));
        } else {
            xmlRequest = xmlRequest.replace("@note", escapeXml(txnInfo.getTxnType()));
        }
        // Every field below, apart from mobile, must be non-null, since escapeXml passes a null
        // through to replace, which throws. An empty string such as the blank ref category is
        // accepted.
        xmlRequest = xmlRequest.replace("@refId", escapeXml(txnInfo.getRefId()));
        xmlRequest = xmlRequest.replace("@refUrl", escapeXml(txnInfo.getRefUrl()));
        xmlRequest = xmlRequest.replace("@txnts", escapeXml(txnInfo.getTs()));
        xmlRequest = xmlRequest.replace("@txnType", escapeXml(txnInfo.getTxnType()));
        xmlRequest = xmlRequest.replace("@custRef", escapeXml(txnInfo.getCustRef()));
        xmlRequest = xmlRequest.replace("@refCategory", escapeXml(txnInfo.getRefCategory()));
        xmlRequest = xmlRequest.replace("@type", escapeXml(txnInfo.getType()));
        xmlRequest = xmlRequest.replace("@orgTxnId", escapeXml(txnInfo.getOrgTxnId()));
        xmlRequest = xmlRequest.replace("@purpose", escapeXml(txnInfo.getPurpose()));
        xmlRequest = xmlRequest.replace("@initiationMode", escapeXml(txnInfo.getInitiationMode()));
        xmlRequest = xmlRequest.replace("@subType", escapeXml(txnInfo.getSubType()));
        xmlRequest = xmlRequest.replace("@orgRespCode", escapeXml(txnInfo.getTxnType()));
        // With a null or empty mobile, "@MOBILE" stays in the request.
        if (txnInfo.getMobile() != null && !txnInfo.getMobile().isEmpty()) {
            xmlRequest = xmlRequest.replace("@MOBILE", escapeXml(txnInfo.getMobile()));
        }
        return xmlRequest;
    }

    /**
     * Fill LoadUser Details.
     *
     * @param xmlRequest Given XML Request Template
     * @param loadUser LoadUser Object
     * @return XML Request Template with Replaced LoadUser Details.
     */
    private String fillLoadUser(String xmlRequest, LoadUserInfo loadUser) {
        // User id, account link id and wallet address must all be non-null.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(loadUser.getUserId()));
        xmlRequest = xmlRequest.replace("@accountLinkId", escapeXml(loadUser.getAccId()));
        xmlRequest = xmlRequest.replace("@walletAddress", escapeXml(loadUser.getWalletAddress()));
        return xmlRequest;
    }

    /** Build Request User Kyc Payload.
     *
     * @param msgId given Message Id
     * @param deviceInfo given deviceInfo Object
     * @param kycInfo given KYCInfo Object
     * @param aadhaarNumber given aadhaar number
     * @return XML Request Template with Replaced Values
     */
    public String buildReqUserKyc(String msgId, DeviceInfo deviceInfo, KycInfo kycInfo,
            String aadhaarNumber) {
        String template = "<token:ReqUserKyc xmlns:token=\"http://elnenor.org/token/schema/\"><Head ver=\"1.0|2.0\" "
                + "ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\" prodType=\"PSO\"/><ReqDetails type=\"Type1|Type2\"><User><DeviceInfo>"
                + "<Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/><Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/>"
                + "<Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/>"
                + "<Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo><Details><Detail name=\"userId\" value=\"@userId\"/> "
                + "<Detail name=\"country\" value=\"@country\"/><Detail name=\"kycType\" value=\"@kycType\"/>"
                + "<Detail name=\"aadhaarConsent\" value=\"@aadhaarConsent\"/></Details><Creds><Cred type=\"AADHAAR\" subType=\"NUMBER\">"
                + " <Datacode>@aadhaarNumber</Datacode></Cred></Creds></User></ReqDetails></token:ReqUserKyc>";
        // The header is filled first using the current time. The device and KYC fills that follow
        // touch only their own placeholders.
        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        xmlRequest = fillKyc(xmlRequest, kycInfo);
        /* The logged copy carries a masked Aadhaar number */
        String loggedRequest = replaceAadhaar(xmlRequest, "XXXXXXXXXXXX");
        xmlRequest = replaceAadhaar(xmlRequest, aadhaarNumber);
        AppLogger.getInstance().log("ReqUserKyc Request : ", loggedRequest);
        return xmlRequest;
    }

    /** Build Request User Reg (Registration) Payload.
     *
     * @param msgId Given Message Id
     * @param deviceInfo Given deviceInfo Object
     * @param registerUserInfo given Registration User Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqUserReg(String msgId, DeviceInfo deviceInfo,
            RegistrationUserInfo registerUserInfo) {
        String template = "<token:ReqUserReg xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"@reqType\"><User><Device><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/>"
                + "<Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></Device>"
                + "<Details><Detail name=\"name\" value=\"@name\"/><Detail name=\"mobile\" value=\"@mobile\"/>"
                + "<Detail name=\"type\" value=\"@walletType\"/><Detail name=\"addr\" value=\"@addr\"/></Details>"
                + "</User></ReqDetails></token:ReqUserReg>";

        // Registration fills device tags before user details. "@mobile" and "@addr" do not overlap
        // any device tag, so the order between them does not matter.
        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        xmlRequest = fillRegistrationUser(xmlRequest, registerUserInfo);
        AppLogger.getInstance().log("ReqUserReg Request", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Verify Token Payload.
     *
     * @param msgId Given Message Id
     * @param deviceInfo given DeviceInfo Object
     * @param verifyTokenInfo Given verifyTokenInfo Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqVerifyToken(String msgId, DeviceInfo deviceInfo,
            VerifyTokenInfo verifyTokenInfo) {
        String template = "<token:ReqVerifyToken xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"Type1|Type2\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"tokenId\" value=\"@tokenId\"/></Details></User></ReqDetails>"
                + "</token:ReqVerifyToken>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        xmlRequest = fillVerifyToken(xmlRequest, verifyTokenInfo);
        AppLogger.getInstance().log("ReqVerifyToken Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Pay (Load) Payload.
     *
     * @param msgId Given Message Id
     * @param deviceInfo Given DeviceInfo Object
     * @param ac Given PayerAc Object
     * @param payeeAc Given PayeeAc object
     * @param amountInfo Given amountInfo Object
     * @param mobile Given Mobile Number
     * @param payee Given Payee Object
     * @param payer Given Payer Object
     * @param dateString Given Date String
     * @return XML Request Template with Replaced Values
     */
    public String buildReqPay(String msgId, DeviceInfo deviceInfo, Ac ac, Ac payeeAc,
            AmountInfo amountInfo, String mobile, Payee payee, Payer payer, String dateString) {
        String template = "<token:ReqPay xmlns:token=\"http://elnenor.org/token/schema/\"><Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\""
                + " msgId=\"@msgId\" prodType=\"PSO\" />"
                + "<Txn id=\"@id\" note=\"@note\"  custRef=\"@custRef\" refId=\"@refId\" "
                + "refUrl=\"@refUrl\" ts=\"@ts\"  type=\"@txnType\" purpose=\"51\"  initiationMode=\"@initiationMode\"/>"
                + "<Payees><Payee addr=\"@PayeeAddr\" name=\"@PayeeName\"  seqNum=\"@PayeeSeqNum\" type=\"@PayeeType\">"
                + "<Device><Tag name=\"MOBILE\" value=\"@MOBILE\"/><Tag name=\"LOCATION\" value=\"@LOCATION\"/>"
                + "<Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/>"
                + "<Tag name=\"APP\" value=\"@APP\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/><Tag name=\"TELECOM\" value=\"@TELECOM\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\" /></Device>"
                + "@AMOUNT@PAYEEAC</Payee></Payees>"
                + "<Payer addr=\"@PayerAddr\" name=\"@PayerName\" seqNum=\"1\" type=\"ENTITY\">@AMOUNT@PAYERAC</Payer></token:ReqPay>";

        // The header and the Txn ts both take dateString rather than the current time, because
        // fillHeader replaces every "@ts".
        String xmlRequest = fillHeader(template, msgId, dateString);
        // The fixed LOAD transaction is built here. Only msgId, mobile and dateString vary between
        // calls.
        Txn txnInfo = new Txn();
        txnInfo.setMobile(mobile);
        txnInfo.setId(msgId);
        txnInfo.setNote("LOAD");
        txnInfo.setTxnType("LOAD");
        txnInfo.setSubType("LOAD");
        txnInfo.setCustRef("0");
        txnInfo.setRefId("0");
        txnInfo.setRefUrl("http://upi");
        txnInfo.setRefCategory("");
        txnInfo.setInitiationMode("00");
        txnInfo.setOrgTxnId(CLUtilities.getInstance().getProdOrgId());
        txnInfo.setTs(dateString);
        txnInfo.setPurpose("56");
        // This runs before fillDeviceInfo. Lowercase "@id" and uppercase "@ID" are distinct
        // placeholders, so the transaction id and the device ID do not collide.
        xmlRequest = fillTxn(xmlRequest, txnInfo);
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        // The payee account fills "@PAYEEAC" and the payer account fills "@PAYERAC". Each Ac must
        // be non-null, along with its detail list.
        xmlRequest = replaceAccount(xmlRequest, payeeAc, "PAYEE");
        xmlRequest = replaceAccount(xmlRequest, ac, "PAYER");
        // The amount info and its denomination list must be non-null.
        xmlRequest = fillAmountBlock(xmlRequest, amountInfo);
        xmlRequest = fillPayee(xmlRequest, payee);
        xmlRequest = fillPayer(xmlRequest, payer);
        AppLogger.getInstance().log("ReqReqPay (Load) Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Get Meta Payload.
     *
     * @param msgId Given Message Id
     * @param txnInfo given TxnInfo Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqGetMeta(String msgId, Txn txnInfo) {
        String template = "<token:ReqGetMeta xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" "
                + "msgId=\"@msgId\" prodType=\"PSO\" /><Txn "
                + "id=\"@id\" note=\"@note\"  refId=\"@refId\" "
                + "refUrl=\"@refUrl\" ts=\"@ts\"  type=\"@txnType\" /></token:ReqGetMeta>";

        // The header timestamp also fills the Txn ts attribute here, because both use "@ts".
        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillTxn(xmlRequest, txnInfo);
        AppLogger.getInstance().log("ReqMeta Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Get All Dispute Payload.
     *
     * @param msgId Given Message Id
     * @param deviceInfo given deviceInfo Object
     * @param userId given UserId
     * @param walletAddr given walletAddress
     * @return XML Request Template with Replaced Values
     */
    public String buildReqGetAllDispute(String msgId, DeviceInfo deviceInfo, String userId,
            String walletAddr) {
        String template = "<token:ReqGetAllDispute xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"Type1|Type2\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"userId\" value=\"@userId\"/><Detail name=\"walletAddress\" value=\"@walletAddress\"/></Details>"
                + "</User></ReqDetails></token:ReqGetAllDispute>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        // Both values must be non-null, or replace throws.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(userId));
        xmlRequest = xmlRequest.replace("@walletAddress", escapeXml(walletAddr));
        AppLogger.getInstance().log("ReqGetAllDispute Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Get All Txn Payload.
     *
     * @param msgId given Message Id
     * @param deviceInfo given deviceInfo Object
     * @param addr given address
     * @param walletAddr given WalletAddress
     * @return XML Request Template with Replaced Values
     */
    public String buildReqGetAllTxn(String msgId, DeviceInfo deviceInfo, String addr,
            String walletAddr) {
        String template = "<token:ReqGetAllTxn xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"@reqType\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"addr\" value=\"@addr\"/><Detail name=\"walletAddress\" value=\"@walletAddr\"/></Details></User>"
                + "</ReqDetails></token:ReqGetAllTxn>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        // "@addr" is replaced before "@walletAddr". The two do not overlap, because the wallet
        // placeholder uses a capital "A".
        xmlRequest = xmlRequest.replace("@addr", escapeXml(addr));
        xmlRequest = xmlRequest.replace("@walletAddr", escapeXml(walletAddr));
        AppLogger.getInstance().log("ReqGetAllTxn Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request DeLinkAccount Payload.
     *
     * @param msgId given Message Id
     * @param deviceInfo given deviceInfo Object
     * @param loadUser given LoadUser Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqDeLinkAccount(String msgId, DeviceInfo deviceInfo, LoadUserInfo loadUser) {
        String template = "<token:ReqDeLinkAccount xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"1.0|2.0\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"Type1|Type2\"><User>"
                + "<DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/><Tag name=\"LOCATION\" value=\"@LOCATION\" />"
                + "<Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/>"
                + "<Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/><Tag name=\"OSVERSION\" value=\"@OSVERSION\"/>"
                + "<Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/><Tag name=\"MODEL\" value=\"@MODEL\"/>"
                + "<Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/><Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"userId\" value=\"@userId\"/><Detail name=\"accountLinkId\" value=\"@accountLinkId\"/>"
                + "<Detail name=\"walletAddress\" value=\"@walletAddress\"/></Details></User></ReqDetails>" + "</token:ReqDeLinkAccount>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        xmlRequest = fillLoadUser(xmlRequest, loadUser);
        AppLogger.getInstance().log("ReqDeLinkAccount Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request GetSign Payload.
     *
     * @param msgId given Message Id
     * @param deviceInfo given DeviceInfo Object
     * @param payLoad given PayLoad
     * @param dateString given Date String
     * @return XML Request Template with Replaced Values
     */
    public String buildReqGetSign(String msgId, DeviceInfo deviceInfo, String payLoad,
            String dateString) {
        String template = "<token:ReqGetSign xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"Type1|Type2\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" />"
                + "<Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/>"
                + "<Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/>"
                + "<Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/>"
                + "<Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"payload\" value=\"@payload\"/></Details></User>"
                + "</ReqDetails></token:ReqGetSign>";

        String xmlRequest = fillDeviceInfo(fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp()), deviceInfo, "");
        xmlRequest = xmlRequest.replace("@payload", escapeXml(payLoad));
        AppLogger.getInstance().log("ReqGetSign Request: ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request Get Txn Payload.
     *
     * @param msgId given Message Id
     * @param deviceInfo given DeviceInfo Object
     * @param addr given Address
     * @param walletAddr given WalletAddress
     * @param txnId given Transaction ID
     * @return XML Request Template with Replaced Values
     */
    public String buildReqGetTxn(String msgId, DeviceInfo deviceInfo, String addr,
            String walletAddr, String txnId) {
        String template = "<token:ReqGetTxn xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"1.0|2.0\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"Type1|Type2\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/>"
                + "<Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/>"
                + "<Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/>"
                + "<Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/>"
                + "<Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo> "
                + "<Details><Detail name=\"addr\" value=\"@addr\"/>"
                + "<Detail name=\"walletAddress\" value=\"@walletAddr\"/>"
                + "<Detail name=\"TxnId\" value=\"@txnId\"/></Details></User></ReqDetails></token:ReqGetTxn>";

        // The header is filled first, then the device tags, then the details.
        String xmlRequest = fillDeviceInfo(fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp()), deviceInfo, "");
        xmlRequest = xmlRequest.replace("@addr", escapeXml(addr));
        xmlRequest = xmlRequest.replace("@walletAddr", escapeXml(walletAddr));
        xmlRequest = xmlRequest.replace("@txnId", escapeXml(txnId));
        // The transaction id is also logged on its own, ahead of the full request.
        AppLogger.getInstance().log("ReqGetTxn Transaction ID : ", txnId);
        AppLogger.getInstance().log("ReqGetTxn Request", xmlRequest);
        return xmlRequest;
    }

    /** Build Request LinkAccount Payload.
     *
     * @param msgId given Message ID
     * @param deviceInfo given DeviceInfo Object
     * @param linkedAccountInfo given LinkedAccountInfo object
     * @param debitCardDetails given Debit Card Details
     * @return XML Request Template with Replaced Values
     */
    public String buildReqLinkAccount(String msgId, DeviceInfo deviceInfo,
            LinkedAccountInfo linkedAccountInfo, String debitCardDetails) {
        String template = "<token:ReqLinkAccount xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"@reqType\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" value=\"@GEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/><Tag name=\"TYPE\" value=\"@DEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/><Tag name=\"APP\" value=\"@APP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@MVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"userId\" value=\"@userId\"/><Detail name=\"walletAddress\" value=\"@walletAddress\"/>"
                + "<Detail name=\"vpa\" value=\"@vpa\"/><Detail name=\"accountId\" value=\"@accountId\"/><Detail name=\"mobile\" value=\"@mobile\"/></Details>"
                + "<Creds><Cred type=\"BANK\" subType=\"DETAILS\"><Datacode>@debitCardDetails</Datacode></Cred></Creds></User></ReqDetails>"
                + "</token:ReqLinkAccount>";

        // Device and account details are filled before the card details, so only
        // "@debitCardDetails" is left for the masked and real copies.
        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        xmlRequest = fillLinkedAccount(xmlRequest, linkedAccountInfo);
        /* The logged copy carries masked card details */
        String loggedRequest = xmlRequest.replace("@debitCardDetails", "XXXX");
        xmlRequest = xmlRequest.replace("@debitCardDetails", escapeXml(debitCardDetails));
        AppLogger.getInstance().log("ReqLinkAccount Request: ", loggedRequest);
        return xmlRequest;
    }

    /** Build Request PayCollect Payload.
     *
     * @param msgId given Message ID
     * @param payerDeviceInfo given Payer DeviceInfo Object
     * @param payerUser given Payer User Object
     * @param amountInfo given Amount Info Object
     * @param payeeDeviceInfo given Payee DeviceInfo Object
     * @param payeeUser given Payee User Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqPayCollect(String msgId, DeviceInfo payerDeviceInfo, PayUserInfo payerUser,
            AmountInfo amountInfo, DeviceInfo payeeDeviceInfo, PayUserInfo payeeUser) {
        String template = "<token:ReqPay  xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/>"
                + "<ReqDetails type=\"COLLECT\"><Payer><Details><Detail name=\"userId\" value=\"@PayerUserId\"/>"
                + "<Detail name=\"name\" value=\"@PayerName\"/><Detail name=\"remarks\" value=\"@PayerRemarks\"/>"
                + "<Detail name=\"walletAddress\" value=\"\"/><Detail name=\"tranferAmount\" value=\"@PayerTranferAmount\"/>"
                + "<Detail name=\"vpa\" value=\"@PayerVpa\"/><Detail name=\"type\" value=\"COLLECT\"/></Details>"
                + "<Amount value=\"@amount\" curr=\"@currency\"><Denominations>@denominationEntries</Denominations></Amount>"
                + "</Payer><Payee><DeviceInfo><Tag name=\"DEVICEID\" value=\"@PayeeDEVICEID\"/><Tag name=\"GEOCODE\" value=\"@PayeeGEOCODE\"/>"
                + "<Tag name=\"LOCATION\" value=\"@PayeeLOCATION\" /><Tag name=\"IP\" value=\"@PayeeIP\"/><Tag name=\"TYPE\" value=\"@PayeeDEVICETYPE\"/>"
                + "<Tag name=\"ID\" value=\"@PayeeID\"/><Tag name=\"OS\" value=\"@PayeeOPSYS\"/><Tag name=\"APP\" value=\"@PayeeAPP\"/>"
                + "<Tag name=\"CAPABILITY\" value=\"@PayeeCAPABILITY\"/><Tag name=\"ISP\" value=\"@PayeeISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@PayeeOSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@PayeeMANUFACTURER\"/>"
                + "<Tag name=\"MODEL\" value=\"@PayeeMODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PayeePACKAGENAME\"/>"
                + "<Tag name=\"MVERSION\" value=\"@PayeeMVERSION\"/></DeviceInfo>"
                + "<Details><Detail name=\"userId\" value=\"@PayeeUserId\"/><Detail name=\"name\" value=\"@PayeeName\"/>"
                + "<Detail name=\"remarks\" value=\"@PayeeRemarks\"/><Detail name=\"walletAddress\" value=\"@PayeeWalletAddress\"/>"
                + "<Detail name=\"tranferAmount\" value=\"@PayeeTranferAmount\"/><Detail name=\"vpa\" value=\"@PayeeVpa\"/>"
                + "<Detail name=\"type\" value=\"COLLECT\"/></Details></Payee>" + "</ReqDetails></token:ReqPay>";

        // Each party's device tags and user details use their own "Payer" or "Payee" prefix, so
        // filling one never touches the other. The payer's wallet address is a fixed empty value
        // in the template.
        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, payerDeviceInfo, "Payer");
        xmlRequest = fillPayUser(xmlRequest, payerUser, "Payer");
        // Fills "@amount", "@currency" and "@denominationEntries" in the payer's Amount element.
        // The amount and currency must be non-null.
        xmlRequest = fillAmount(xmlRequest, amountInfo);
        xmlRequest = fillDeviceInfo(xmlRequest, payeeDeviceInfo, "Payee");
        xmlRequest = fillPayUser(xmlRequest, payeeUser, "Payee");
        AppLogger.getInstance().log("ReqPayCollectRequest Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request RaiseDispute Payload.
     *
     * @param msgId given Message ID
     * @param deviceInfo given deviceInfo Object
     * @param disputeDetails given DisputeDetails Object
     * @return XML Request Template with Replaced Values
     */
    public String buildReqRaiseDispute(String msgId, DeviceInfo deviceInfo,
            DisputeDetails disputeDetails) {
        String template = "<token:ReqRaiseDispute xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/>"
                + "<ReqDetails type=\"Type1|Type2\"><User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/>"
                + "<Tag name=\"GEOCODE\" value=\"@GEOCODE\"/><Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/>"
                + "<Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/>"
                + "<Tag name=\"APP\" value=\"@APP\"/><Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/><Tag name=\"MODEL\" "
                + "value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/><Tag name=\"MVERSION\" value=\"@MVERSION\"/>"
                + "</DeviceInfo><Details><Detail name=\"userId\" value=\"@userId\"/>" + "<Detail name=\"txnId\" value=\"@txnId\"/>"
                + "<Detail name=\"disputeOf\" value=\"@disputeOf\"/><Detail name=\"disputeTitle\" value=\"@disputeTitle\"/>"
                + "<Detail name=\"remarks\" value=\"@remarks\"/></Details>" + "</User></ReqDetails></token:ReqRaiseDispute>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        // Every dispute field must be non-null, or replace throws.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(disputeDetails.getUserID()));
        xmlRequest = xmlRequest.replace("@txnId", escapeXml(disputeDetails.getTransactionId()));
        xmlRequest = xmlRequest.replace("@disputeOf", escapeXml(disputeDetails.getDisputeOf()));
        xmlRequest = xmlRequest.replace("@disputeTitle", escapeXml(disputeDetails.getDisputeTitle()));
        xmlRequest = xmlRequest.replace("@remarks", escapeXml(disputeDetails.getRemarks()));
        AppLogger.getInstance().log("ReqRaiseDispute Request : ", xmlRequest);
        return xmlRequest;
    }

    /** Build Request UpdateDefault Payload.
     *
     * @param msgId given Message ID
     * @param deviceInfo given deviceInfo Object
     * @param userId given User Id
     * @param accountId given Account Id
     * @return XML Request Template with Replaced Values
     */
    public String buildReqUpdateDefault(String msgId, DeviceInfo deviceInfo, String userId,
            String accountId) {
        String template = "<token:ReqUpdateDefault xmlns:token=\"http://elnenor.org/token/schema/\">"
                + "<Head ver=\"@ver\" ts=\"@ts\" orgId=\"@orgId\" msgId=\"@msgId\"/><ReqDetails type=\"@reqType\">"
                + "<User><DeviceInfo><Tag name=\"DEVICEID\" value=\"@DEVICEID\"/><Tag name=\"GEOCODE\" "
                + "value=\"@GEOCODE\"/><Tag name=\"LOCATION\" value=\"@LOCATION\" /><Tag name=\"IP\" value=\"@IP\"/>"
                + "<Tag name=\"TYPE\" value=\"@DEVICETYPE\"/><Tag name=\"ID\" value=\"@ID\"/><Tag name=\"OS\" value=\"@OPSYS\"/>"
                + "<Tag name=\"APP\" value=\"@APP\"/><Tag name=\"CAPABILITY\" value=\"@CAPABILITY\"/><Tag name=\"ISP\" value=\"@ISP\"/>"
                + "<Tag name=\"OSVERSION\" value=\"@OSVERSION\"/><Tag name=\"MANUFACTURER\" value=\"@MANUFACTURER\"/><Tag name=\"MODEL\" "
                + "value=\"@MODEL\"/><Tag name=\"PACKAGENAME\" value=\"@PACKAGENAME\"/><Tag name=\"MVERSION\" value=\"@MVERSION\"/>"
                + "</DeviceInfo><Details><Detail name=\"userId\" value=\"@userId\"/>"
                + "<Detail name=\"accountId\" value=\"@accountId\"/></Details></User></ReqDetails>" + "</token:ReqUpdateDefault>";

        String xmlRequest = fillHeader(template, msgId, CLUtilities.getInstance().getCurrentTimestamp());
        xmlRequest = fillDeviceInfo(xmlRequest, deviceInfo, "");
        // The user id and account id must be non-null, or replace throws.
        xmlRequest = xmlRequest.replace("@userId", escapeXml(userId));
        xmlRequest = xmlRequest.replace("@accountId", escapeXml(accountId));
        AppLogger.getInstance().log("ReqUpdateDefault Request: ", xmlRequest);
        return xmlRequest;
    }

}
