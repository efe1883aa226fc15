/*
 * A single session object per process that screens read and write through plain getters and
 * setters. getInstance creates it on first call and getSession hands out the same object. Several
 * getters return one field under different names, so whichever name a screen calls, it sees the
 * last value set. setTokenList and setCoinList raise a change flag that isNotesChanged and
 * isCoinsChanged read and clear, so a change is reported to one reader once. setProfile also
 * derives appConfig from the profile it stores.
 */
package wallet;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import contacts.ContactItem;

import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.AppConfig;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.model.BankDetails;
import org.elnenor.token.network.model.WalletAccount;
import org.elnenor.token.utils.model.Token;
import org.elnenor.upi.security.services.CLServices;

/**
 * The app's state for one process, shared by its screens (the session): the CL service, the customer profile and
 * accounts, the wallet's balance, tokens and coins, the tokens picked for a payment, and where a screen was opened
 * from.
 */
public class AnalyticsTracker {

    /**
     * The one instance, created by the first getInstance call and then kept for the life of the
     * process.
     */
    private static AnalyticsTracker instance;

    /**
     * The profile's app settings, once the profile is fetched.
     */
    public AppConfig appConfig;

    /**
     * Stored by setServices and returned unchanged by all six CL service getters below.
     */
    private CLServices services;
    private CommonResponse profile;
    private List<AccountListItem> accounts;
    private boolean accountsAvailable;
    private boolean accountListLoaded;
    private boolean metaLoaded;
    private boolean active;
    private boolean dashboardLoaded;
    private List<Token> tokenList;
    private List<Token> coinList;
    /**
     * Set to true by setTokenList and reset to false by isNotesChanged.
     */
    private boolean notesChanged;
    private boolean coinsChanged;
    /**
     * Kept as passed in; getTokenData hands out this same map, so changes a caller makes are seen
     * by every other reader.
     */
    private HashMap<Double, Integer> denominationMap;
    /**
     * Starts as an empty map, so a screen can add picks before any setSelectedTokens call.
     */
    private HashMap<String, TokenCount> selectedTokens = new HashMap<>();
    private double amount;
    private double balance;
    private String sourceScreen;
    private boolean navigatingFromProfile;
    private boolean kycFlowRequested;
    private List<BankDetails> bankList;
    private ArrayList<ContactItem> contacts;
    private CommonResponse payeeDetails;
    private CommonResponse pendingRequest;
    private WalletAccount walletAccount;
    private Bitmap qrBitmap;
    private boolean qrEnabled;
    private boolean swipeEnabled;
    private boolean amountEnabled;
    private boolean coinTouchEnabled;
    private boolean noteTouchEnabled;

    private AnalyticsTracker() {
    }

    /**
     * Synchronized, so two threads calling first at the same moment still get one instance; every
     * later call returns that object.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static AnalyticsTracker getSession() {
        return getInstance();
    }

    public CLServices getServices() {
        return services;
    }

    public CLServices getService() {
        return services;
    }

    public CLServices getClService() {
        return services;
    }

    public CLServices getClient() {
        return services;
    }

    public CLServices getWalletService() {
        return services;
    }

    public CLServices getVaultManager() {
        return services;
    }

    public void setServices(CLServices services) {
        this.services = services;
    }

    /**
     * True once the CL service holds the wallet's state (setActive after a balance fetch).
     */
    public boolean isRegistered() {
        // False until setActive(true) is called.
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isProfileFetched() {
        // True once setProfile has received a non-null profile.
        return profile != null;
    }

    public CommonResponse getCommonResponse() {
        return profile;
    }

    public CommonResponse getAppData() {
        return profile;
    }

    public void setProfile(CommonResponse profile) {
        this.profile = profile;
        // appConfig follows the profile: setProfile(null) clears both, so appConfig never keeps
        // the settings of a profile that was replaced.
        this.appConfig = profile != null ? profile.appConfig : null;
    }

    public void setDashboardLoaded(boolean dashboardLoaded) {
        this.dashboardLoaded = dashboardLoaded;
    }

    public List<AccountListItem> getAccounts() {
        return accounts;
    }

    public List<AccountListItem> getAccountList() {
        return accounts;
    }

    public List<AccountListItem> getLinkedAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountListItem> accounts) {
        this.accounts = accounts;
    }

    /**
     * The account payments use: the one marked default, else the first.
     */
    public AccountListItem getSelectedAccount() {
        // A null or empty account list gives null instead of throwing on get(0).
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        // Accounts are checked in list order, so when two are marked default the earlier one wins.
        for (AccountListItem account : accounts) {
            // isDefault is compared without regard to case against "Y" and "true": "y" or "TRUE"
            // match, while "1", "N" or a null value do not.
            if ("Y".equalsIgnoreCase(account.isDefault) || "true".equalsIgnoreCase(account.isDefault)) {
                return account;
            }
        }
        // No account is marked default, so the first in the list is used.
        return accounts.get(0);
    }

    /**
     * The user's own account, as the profile lists it.
     */
    public AccountListItem getUser() {
        // Returns exactly what getSelectedAccount returns.
        return getSelectedAccount();
    }

    public void setAccountsAvailable(boolean accountsAvailable) {
        this.accountsAvailable = accountsAvailable;
    }

    public void setAccountListLoaded(boolean accountListLoaded) {
        this.accountListLoaded = accountListLoaded;
    }

    public void setMetaLoaded(boolean metaLoaded) {
        this.metaLoaded = metaLoaded;
    }

    public List<Token> getTokens() {
        return tokenList;
    }

    public List<Token> getTokenList() {
        return tokenList;
    }

    public List<Token> getNoteTokens() {
        return tokenList;
    }

    public void setTokenList(List<Token> tokenList) {
        this.tokenList = tokenList;
        // The flag is raised on every call, even when the same list or null is passed again.
        notesChanged = true;
    }

    /**
     * True once after the notes changed, so a screen redraws them once.
     */
    public boolean isNotesChanged() {
        // Read and clear in one step: after setTokenList, the first call returns true and the next
        // returns false until the list is set again.
        boolean changed = notesChanged;
        notesChanged = false;
        return changed;
    }

    public List<Token> getCoinTokens() {
        return coinList;
    }

    public void setCoinList(List<Token> coinList) {
        this.coinList = coinList;
        // Raised on every call, like the notes flag.
        coinsChanged = true;
    }

    /**
     * True once after the coins changed, so a screen redraws them once.
     */
    public boolean isCoinsChanged() {
        // Same read and clear as isNotesChanged: one true after each setCoinList, then false.
        boolean changed = coinsChanged;
        coinsChanged = false;
        return changed;
    }

    /**
     * Denomination to count of the tokens the wallet holds.
     */
    public HashMap<Double, Integer> getTokenData() {
        // The map itself, not a copy, and null until setDenominationMap is called.
        return denominationMap;
    }

    public void setDenominationMap(HashMap<Double, Integer> denominationMap) {
        this.denominationMap = denominationMap;
    }

    /**
     * The tokens picked for a payment, by "token_" and denomination.
     */
    public HashMap<String, TokenCount> getSelectedTokens() {
        // The map itself; changes a caller makes show up in the session.
        return selectedTokens;
    }

    public void setSelectedTokens(HashMap<String, TokenCount> selectedTokens) {
        this.selectedTokens = selectedTokens;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getSourceScreen() {
        return sourceScreen;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public boolean isNavigatingFromProfile() {
        return navigatingFromProfile;
    }

    public void setNavigatingFromProfile(boolean navigatingFromProfile) {
        this.navigatingFromProfile = navigatingFromProfile;
    }

    public void setKycFlowRequested(boolean kycFlowRequested) {
        this.kycFlowRequested = kycFlowRequested;
    }

    public List<BankDetails> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankDetails> bankList) {
        this.bankList = bankList;
    }

    public ArrayList<ContactItem> getContacts() {
        return contacts;
    }

    public void saveContacts(ArrayList<ContactItem> contacts) {
        this.contacts = contacts;
    }

    /**
     * A collect request waiting for the user's answer; cleared once the user pays.
     */
    public void setPendingRequest(CommonResponse pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public void setPayeeDetails(CommonResponse payeeDetails) {
        this.payeeDetails = payeeDetails;
    }

    /**
     * The payee's wallet address, once a payee is validated.
     */
    public String getWalletAddress() {
        // Null when no payee is set or the payee has no wallet details; otherwise whatever
        // walletAddress holds, which may itself be null.
        return payeeDetails != null && payeeDetails.walletDetails != null ? payeeDetails.walletDetails.walletAddress : null;
    }

    /**
     * The payee's mobile number, once a payee is validated.
     */
    public String getPhoneNumber() {
        // Null when no payee is set or it has no device info; otherwise the mobileNo field as
        // stored.
        return payeeDetails != null && payeeDetails.deviceInfo != null ? payeeDetails.deviceInfo.mobileNo : null;
    }

    public WalletAccount getWalletAccount() {
        return walletAccount;
    }

    public void setSelectedWallet(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public boolean isWalletCreated() {
        // True once setSelectedWallet has received a non-null account.
        return walletAccount != null;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setQrEnabled(boolean qrEnabled) {
        this.qrEnabled = qrEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setAmountEnabled(boolean amountEnabled) {
        this.amountEnabled = amountEnabled;
    }

    public void setCoinTouchEnabled(boolean coinTouchEnabled) {
        this.coinTouchEnabled = coinTouchEnabled;
    }

    public void setNoteTouchEnabled(boolean noteTouchEnabled) {
        this.noteTouchEnabled = noteTouchEnabled;
    }
}
