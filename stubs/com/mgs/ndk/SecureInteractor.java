/*
 * Stand-in for the native SDK that holds the app's hosts, ids and keys. It reads them from
 * stubs/secure-interactor.properties, which points the app at this machine.
 */
package com.mgs.ndk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SecureInteractor {

    private static final SecureInteractor INSTANCE = new SecureInteractor();

    private final Properties values = new Properties();

    private SecureInteractor() {
        try (InputStream in = SecureInteractor.class.getClassLoader().getResourceAsStream("secure-interactor.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SecureInteractor a() {
        return INSTANCE;
    }

    public static SecureInteractor getInstance() {
        return INSTANCE;
    }

    private String value(String key) {
        return values.getProperty(key, "");
    }

    public String getLiveproP() {
        return value("livepro.p");
    }

    public String getLiveproLK() {
        return value("livepro.lk");
    }

    public String getLiveproAK() {
        return value("livepro.ak");
    }

    public String getLiveproCid() {
        return value("livepro.cid");
    }

    public String getLiveproChannelId() {
        return value("livepro.channelId");
    }

    public String gethdfcProdEncryptionKey() {
        return value("prod.encryptionKey");
    }

    public String gethdfcProdHostName() {
        return value("prod.hostName");
    }

    public String gethdfcProdPspId() {
        return value("prod.pspId");
    }

    public String gethdfcProdHandler() {
        return value("prod.handler");
    }

    public String gethdfcoAUthPassword() {
        return value("prod.oauthPassword");
    }

    public String gethdfcProdOrgId() {
        return value("prod.orgId");
    }

    public String gethdfcProdTspId() {
        return value("prod.tspId");
    }
}
