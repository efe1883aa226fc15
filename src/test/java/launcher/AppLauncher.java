package launcher;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.annotation.GraphicsMode;

import org.elnenor.token.MainActivity;
import org.elnenor.upi.security.services.CLServices;

import app.upi.remote.CLService;
import host.HostKeyStore;
import remote.Base64Codec;
import wallet.AnalyticsTracker;

import walletserver.WalletServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the wallet server stand-in, then Robolectric, the app's host here, launches
 * MainActivity as the launcher does (with the manifest's Application), runs the main looper until a screen shows,
 * prints the texts on screen and saves a PNG of the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started before Device.prepare, which writes this server's certificate for the app.
        WalletServer.start();
        Device.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create, start and resume. Idling then runs posted work, such as the provider
        // installer's callback, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("Screen texts:\n" + texts);
        // An unmeasured window has zero size, which createBitmap rejects; 1 keeps it valid.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument has no effect for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    public static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. The rest appear depth-first, one per line, indented by two
        // spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * What a device reports that the host must supply: an id, a ready SIM, the app's CL service running when the
     * app binds it, the CL environment's certificate (the server stand-in's, which signs the key list) where the
     * app reads it, the security provider that offers SHA512withRSA/PSS, the device's key store, and a screen lock
     * with biometrics, whose prompt the user answers.
     */
    public static final class Device {
        public static void prepare() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Each start is a new process: the process-wide CL binding starts unbound.
            Field initiated = CLServices.class.getDeclaredField("initiated");
            initiated.setAccessible(true);
            // A null target, since the field is static.
            initiated.set(null, false);
            // Drops any services the singleton kept from an earlier start in this JVM.
            AnalyticsTracker.getInstance().setServices(null);
            Intent bind = new Intent(CLServices.ACTION).setPackage(app.getPackageName())
                    .putExtra(CLServices.EXTRA_SERVICE_TYPE, "ERUPEE");
            // The binder is registered for this intent only: action, package and service-type
            // extra.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, CLService.class),
                    Robolectric.setupService(CLService.class).onBind(bind));
            // addProvider appends after the platform's providers. It does nothing when a provider
            // of that name is already installed, so a second prepare keeps the first instances.
            Security.addProvider(new BouncyCastleProvider());
            Security.addProvider(new HostKeyStore());
            ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
            biometrics.setCanAuthenticate(true);
            // Weak biometrics or the screen-lock credential may both answer the prompt.
            biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_WEAK
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
            // The file name is decoded at run time. The file goes beside robolectric.properties on
            // the test classpath.
            String name = new String(Base64Codec.decode("cHJpbWFyeS1lcnVwZWUuY3J0", 2), StandardCharsets.UTF_8);
            try (FileOutputStream out = new FileOutputStream(new File(new File(AppLauncher.class
                    .getResource("/robolectric.properties").toURI()).getParentFile(), name))) {
                // Rewritten on every prepare.
                out.write(WalletServer.start().certificate().getEncoded());
            }
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
            // Exactly one active subscription, in slot 0.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class))
                    .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0)
                            .setCarrierName("Stand-in Mobile").setIccId("8991000000000000001").buildSubscriptionInfo());
            // The device plays the app's sounds: each lasts 50 ms.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        }
    }
}
