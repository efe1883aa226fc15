package wallet;

import java.util.HashMap;
import java.util.List;

import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.utils.model.Token;
import org.elnenor.upi.security.services.CLServices;

/**
 * The app's state for one process, shared by its screens: the CL service, the customer profile and accounts,
 * the wallet's tokens and coins, and where a screen was opened from.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private CLServices services;
    private CommonResponse profile;
    private List<AccountListItem> accounts;
    private boolean accountsAvailable;
    private boolean metaLoaded;
    private boolean active;
    private List<Token> tokenList;
    private List<Token> coinList;
    private HashMap<Double, Integer> denominationMap;
    private String sourceScreen;
    private boolean navigatingFromProfile;

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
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

    public CommonResponse getCommonResponse() {
        return profile;
    }

    public void setProfile(CommonResponse profile) {
        this.profile = profile;
    }

    public void setAccounts(List<AccountListItem> accounts) {
        this.accounts = accounts;
    }

    public void setAccountsAvailable(boolean accountsAvailable) {
        this.accountsAvailable = accountsAvailable;
    }

    public void setMetaLoaded(boolean metaLoaded) {
        this.metaLoaded = metaLoaded;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTokenList(List<Token> tokenList) {
        this.tokenList = tokenList;
    }

    public void setCoinList(List<Token> coinList) {
        this.coinList = coinList;
    }

    public void setDenominationMap(HashMap<Double, Integer> denominationMap) {
        this.denominationMap = denominationMap;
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
}
