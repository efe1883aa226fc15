/*
 * Calls the app's own TspInteractionManager directly against the reset wallet server, after a real
 * handshake and sign-in. Each string answer goes through the app's ResponseParser, and the
 * server's state is checked straight from WalletServer. The helpers share state through
 * PreferenceStore: phone number, user name and wallet address are written there before each call,
 * and changing them switches which user and wallet the next call acts for. The tests cover
 * creating and fetching a wallet, loading, paying, unloading, collecting, account linking,
 * disputes and porting a UPI number.
 */
package org.elnenor.token.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.common.model.HistoryDetails;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.network.model.DisputeDetails;
import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.network.model.LoadUserInfo;
import org.elnenor.token.network.model.AmountInfo;
import org.elnenor.token.network.model.MetaResponse;
import org.elnenor.token.network.model.PayResponse;
import org.elnenor.token.network.model.PayUserInfo;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.model.GetAllRaiseDispute;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.util.Base64;

import in.org.npci.commonlibrary.Data;
import payments.crypto.MessageEncryptor;
import org.elnenor.token.onboarding.OnboardingTest;
import response.ResponseParser;
import walletserver.WalletServer;

/** The app's wallet calls against the server stand-in, each answer read by the app's own parser. */
@RunWith(RobolectricTestRunner.class)
public class WalletServiceTest {

    /**
     * The app's client, used for every call, whose requests read the preferences held below.
     */
    private TspInteractionManager tsp;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
        // The app has done its handshake and sign-in before any test calls the server directly.
        OnboardingTest.reachTerms();
        Context app = RuntimeEnvironment.getApplication();
        tsp = TspInteractionManager.getInstance();
        prefs = PreferenceStore.getInstance(app);
    }

    /** Creates (or finds) the wallet of a mobile number as onboarding does, and makes it the app's own. */
    private String wallet(String mobileNo, String name) {
        prefs.putString("PHONE_NUMBER", mobileNo);
        prefs.putString("USER_NAME", name);
        // createWallet is not passed the name, so the name reaches the server only through
        // USER_NAME set just above.
        CommonResponse created = parse(tsp.createWallet("t", null, mobileNo, null, "CREATE"));
        // Makes the new wallet the app's own, so later loads, history and disputes act on it; a
        // second call to wallet() switches to the later one.
        prefs.putString("USER_WALLET_ADDRESS", created.walletAddress);
        return created.walletAddress;
    }

    /** A PIN block as the PIN component seals it, to the key list the server lists. */
    private List<CredsItem> pin(String subType, String pin) throws Exception {
        // The ListKeys answer's respPayload is Base64, and it decodes to the UTF-8 key list that
        // the encryptor seals to.
        String keys = new String(Base64.decode(parse(tsp.listKeys(RuntimeEnvironment.getApplication(), "t",
                new ArrayList<>(), "", "ListKeys", "")).respPayload, Base64.NO_WRAP), StandardCharsets.UTF_8);
        Data data = new MessageEncryptor(keys, "ERUPEE").encryptPayload("NPCI", pin, "u", "n",
                "000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f", true).getData();
        CredsItem cred = new CredsItem();
        cred.type = "PIN";
        cred.subType = subType;
        // The credential value is the sealed block in Base64, as the PIN component would send it.
        cred.dataValue = data.getEncryptedBase64String();
        // List.of is immutable, so it is copied into the ArrayList type that the client methods
        // take.
        return new ArrayList<>(List.of(cred));
    }

    private static CommonResponse parse(String answer) {
        // Every answer is parsed with the same parser and tag that the tests compare against.
        return new ResponseParser().parseResponse(answer, "test");
    }

    private CommonResponse load(String amount) {
        AmountDetails amountDetails = new AmountDetails();
        amountDetails.amount = amount;
        amountDetails.currency = "INR";
        // The nanoTime suffix gives each load its own request id, so two loads in one test never
        // share one.
        return parse(tsp.loadWalletRequest("LOAD" + System.nanoTime(), null, null, null, amountDetails, "", null, null, ""));
    }

    private static BigDecimal sum(CommonResponse answer) {
        BigDecimal total = BigDecimal.ZERO;
        for (org.elnenor.token.network.model.Denomination d : answer.denominationList) {
            // Each denomination must list one serial number per token counted.
            assertEquals(Integer.parseInt(d.getCount()), d.getSerialNumber().size());
            // Adds value × count: for example, value 50 with count 4 adds 200.
            total = total.add(new BigDecimal(d.getValue()).multiply(new BigDecimal(d.getCount())));
        }
        return total;
    }

    @Test
    public void newWalletIsFoundAgainAndItsDeviceIsRegistered() {
        CommonResponse banks = parse(tsp.fetchBankList("t"));
        // The first listed bank must be the app's own provider, and its wallet address must match
        // what meta info returns.
        assertEquals(CLUtilities.getInstance().getTspId(), banks.bankList.get(0).tspId);
        MetaResponse meta = tsp.fetchMetaInfo("M1", new Txn());
        assertEquals(banks.bankList.get(0).walletAddress, meta.getTspWalletAddress());
        prefs.putString("PHONE_NUMBER", "919000000001");
        // FETCH before any wallet exists for the number returns no wallet address.
        assertNull(parse(tsp.createWallet("t", null, "919000000001", null, "FETCH")).walletAddress);

        String address = wallet("919000000001", "Asha Rao");
        // Fetching again by the same number finds the wallet just made, along with the name sent
        // through the preferences.
        CommonResponse found = parse(tsp.createWallet("t", null, "919000000001", null, "FETCH"));
        assertEquals(address, found.walletAddress);
        assertEquals("Asha Rao", found.walletDetailList.get(0).name);
        CommonResponse device = parse(tsp.checkDevice("t", null, false));
        assertEquals("DR", device.deviceStatus);
    }

    @Test
    public void loadDebitsTheLinkedAccountIntoTokensThatHistoryAndStatusShow() throws Exception {
        String address = wallet("919000000002", "Ravi Kumar");
        CommonResponse accounts = parse(tsp.fetchAccountList("t", null, "919000000002", null));
        String accountId = accounts.accountList.get(0).accId;
        // "00" is the success code, checked here before any load is tried.
        assertEquals("00", parse(tsp.setWalletPin("t", accountId, null, new ArrayList<>(), "KYC", "set", "")).errCode);

        CommonResponse loaded = load("385.50");
        assertEquals("S", loaded.status);
        // The tokens issued must add up to exactly the amount loaded.
        assertEquals(0, new BigDecimal("385.50").compareTo(sum(loaded)));
        // The account started with 10000.00: 10000.00 − 385.50 = 9614.50 remain.
        assertEquals(0, new BigDecimal("9614.50").compareTo(WalletServer.start().accounts("919000000002").get(0).balance));
        // 10000.00 is more than the 9614.50 left, so the load is refused.
        assertEquals("Z9", load("10000.00").errCode); // more than the account holds

        // Page 1 of size 10; the only transaction so far, the load, is first and is a credit.
        HistoryDetails entry = parse(tsp.fetchTxnHistory("t", null, "", address, "1", "10")).transactionHistoryList.get(0);
        assertEquals(loaded.txn_id, entry.txnId);
        assertEquals("CR", entry.drCrFlag);
        assertEquals("S", parse(tsp.checkTxnStatus("t", null, "51", loaded.txn_id, "", "")).status);
        WalletTransaction detail = tsp.fetchTransaction("G1", DeviceInfoHelper.getInstance().getDeviceInfo(), "", address,
                loaded.txn_id).getTransactions().get(0);
        assertEquals("385.50", detail.getTxnAmount());
        assertEquals(address, detail.getToWalletAddress());
    }

    @Test
    public void payMovesTokensToThePayeeOfAUpiNumberAndUnloadRedeemsTheRest() throws Exception {
        // The payee is made first; wallet() leaves the payer as the app's own, so the preferences
        // are switched to the payee to register its UPI number and then back.
        String payeeAddress = wallet("919000000004", "Meera Iyer");
        String payerAddress = wallet("919000000003", "John Dsouza");
        prefs.putString("PHONE_NUMBER", "919000000004");
        prefs.putString("USER_WALLET_ADDRESS", payeeAddress);
        assertEquals("00", parse(tsp.registerVpaMapper("ADD", "ACTIVE", "")).errCode);
        prefs.putString("PHONE_NUMBER", "919000000003");
        prefs.putString("USER_WALLET_ADDRESS", payerAddress);
        // The payer's account goes from 10000 to 9300 and the wallet holds 700.
        load("700.00");
        // The PIN is set with subtype NTPIN, and the same digits sealed as TPIN authorise the pay
        // and unload below.
        assertEquals("00", parse(tsp.setWalletPin("P1", "", null, pin("NTPIN", "246810"), "PIN", "set", "")).errCode);
        List<CredsItem> tpin = pin("TPIN", "246810");

        Payee payee = new Payee();
        // The UPI number is the mobile number without its leading 91, followed by the selected
        // bank's suffix.
        payee.setAddr("9000000004" + NetworkConstants.selectedBank);
        CommonResponse validated = parse(tsp.validateAddress("t", null, null, null, null, payee, ""));
        assertEquals(payeeAddress, validated.walletDetails.walletAddress);
        // After validation, the payment is addressed to the payee's wallet address itself.
        payee.setAddr(validated.walletDetails.walletAddress);

        AmountDetails amount = new AmountDetails();
        amount.amount = "250.00";
        CommonResponse paid = parse(tsp.transferPayment("PAY1", null, amount, tpin, null, null, null, null, payee, ""));
        assertEquals("S", paid.status);
        assertEquals(0, new BigDecimal("250").compareTo(sum(paid)));
        assertEquals(0, new BigDecimal("250").compareTo(WalletServer.start().wallets().get(payeeAddress).tokens
                .values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)));

        AmountDetails rest = new AmountDetails();
        rest.amount = "450.00";
        // 700 − 250 paid = 450 is redeemed, so the account ends at 9300 + 450 = 9750.
        assertEquals("S", parse(tsp.unloadWalletRequest("UNL1", null, rest, tpin, null, null, null, null, null, "", "54", "0")).status);
        assertEquals(0, new BigDecimal("9750").compareTo(WalletServer.start().accounts("919000000003").get(0).balance));
        amount.amount = "1.00";
        // The wallet is now empty, so even 1.00 is refused.
        assertEquals("Z9", parse(tsp.transferPayment("PAY2", null, amount, tpin, null, null, null, null, payee, "")).errCode);

        AmountInfo asked = new AmountInfo(); // the payee collects from the payer
        asked.setAmount("40.00");
        asked.setCurrency("INR");
        DeviceInfo device = DeviceInfoHelper.getInstance().getDeviceInfo();
        // A collect: the payer's details go first, and the payee that asks for 40.00 goes last.
        PayResponse collect = tsp.payTransfer("C1", device, new PayUserInfo("", "", payerAddress, "40.00", "John Dsouza",
                payerAddress + NetworkConstants.selectedBank), asked, device,
                new PayUserInfo("", "lunch", payeeAddress, "40.00", "Meera Iyer", ""));
        assertTrue(collect.isStatus());
        // The request succeeds, but the payer's side stays PENDING.
        assertEquals("PENDING", collect.getPayerTransaction().getTxnStatus());
    }

    @Test
    public void accountsAreLinkedMadeDefaultAndDelinked() {
        String address = wallet("919000000007", "Arun Das");
        DeviceInfo device = DeviceInfoHelper.getInstance().getDeviceInfo();
        ArrayList<AccountListItem> accounts = parse(tsp.fetchAccountList("t", null, "919000000007", null)).accountList;
        LinkedAccountInfo info = new LinkedAccountInfo();
        info.setUserId("");
        info.setVpa("");
        info.setMobile("919000000007");
        info.setWalletAddress(address);
        for (AccountListItem account : accounts) {
            info.setAccId(account.accId);
            // Every account fetched for the number is linked in turn, with only the account id
            // changing.
            assertTrue(tsp.linkAccount("L1", device, info, "").isStatus());
        }
        String current = accounts.get(1).accId;
        assertTrue(tsp.updateDefaultAccount("U1", device, "", current).isStatus());
        // The account made default is the one at index 1 that the next fetch marks "Y".
        assertEquals("Y", parse(tsp.fetchAccountList("t", null, "", null)).accountList.get(1).isDefault);

        assertTrue(tsp.delinkAccount("D1", device, new LoadUserInfo("", address, current)).isStatus());
        // After the delink, making that account default fails.
        assertFalse(tsp.updateDefaultAccount("U2", device, "", current).isStatus()); // no longer linked
        ArrayList<AccountListItem> linked = parse(tsp.fetchCustomerProfile("t", null, "")).walletDetailList.get(0).accountDetails;
        assertEquals(1, linked.size());
        // Only the first account is still linked on the profile.
        assertEquals(accounts.get(0).accId, linked.get(0).accId);
    }

    @Test
    public void disputeRaisedOnATransactionIsListedWithTheWallet() {
        wallet("919000000006", "Nisha Paul");
        CommonResponse loaded = load("120.00");
        DeviceInfo device = DeviceInfoHelper.getInstance().getDeviceInfo();
        // The dispute is raised on the load's own transaction id and carries its amount back.
        RaisedDispute raised = tsp.raiseDispute("D1", device, new DisputeDetails("", loaded.txn_id, "LOAD", "Not received", "x"));
        assertTrue(raised.isStatus());
        assertEquals("120.00", raised.getAmount());
        // A transaction id the server does not know is refused.
        assertFalse(tsp.raiseDispute("D2", device, new DisputeDetails("", "NO-SUCH-TXN", "LOAD", "Not received", "")).isStatus());

        // Disputes are listed by the wallet address kept in the preferences, which wallet() set.
        GetAllRaiseDispute all = tsp.getAllDisputes("D3", device, "", prefs.getString("USER_WALLET_ADDRESS", ""));
        assertEquals(1, all.getRaisedDisputes().size());
        assertEquals(raised.getDisputeId(), all.getRaisedDisputes().get(0).getDisputeId());
    }

    @Test
    public void upiNumberIsAddedThenPortedToAnotherWallet() {
        String first = wallet("919000000005", "Kiran Shah");
        // A number with no UPI mapping is NEW; after ADD it is ACTIVE.
        assertEquals("NEW", parse(tsp.getAddressRequest("CHECK")).upiNoDetailList.get(0).idStatus);
        assertEquals("00", parse(tsp.registerVpaMapper("ADD", "ACTIVE", "")).errCode);
        assertEquals("ACTIVE", parse(tsp.getAddressRequest("CHECK")).upiNoDetailList.get(0).idStatus);

        // The app now acts for a different wallet address while the UPI number stays mapped to the
        // first wallet.
        prefs.putString("USER_WALLET_ADDRESS", "OTHER");
        CommonResponse taken = parse(tsp.getAddressRequest("PORT"));
        assertEquals("MM18", taken.errCode);
        // The answer names the first wallet's UPI address that holds the number.
        assertEquals(first + NetworkConstants.selectedBank, taken.upiNoDetailList.get(0).vpa);
        // ADD is refused while the number is mapped to the first wallet.
        assertEquals("MM19", parse(tsp.registerVpaMapper("ADD", "ACTIVE", "")).errCode);
        // MODIFY with the taken address ports the number to the current wallet, and the next CHECK
        // is ACTIVE again.
        assertEquals("00", parse(tsp.registerVpaMapper("MODIFY", "ACTIVE", taken.upiNoDetailList.get(0).vpa)).errCode);
        assertEquals("ACTIVE", parse(tsp.getAddressRequest("CHECK")).upiNoDetailList.get(0).idStatus);
    }
}
