/*
 * Keeps one lazily built instance whose constructor stores the Context in a static field and loads
 * a native library; getInstance must run before the native str57 or setContext is called, or Java
 * throws UnsatisfiedLinkError.
 */
package ai.syrovio.app.security.shouldnotobfuscated;

import android.content.Context;
import android.util.Base64;

import util.StringTransformer;

import java.util.regex.Pattern;

public class InterfaceN1 {

  public static InterfaceN1 instance = null;
  public static Context mContext;

  public native String setContext(Context context);

  public static native String str57(String input);

  private  InterfaceN1(Context context){
    mContext = context;

    System.loadLibrary(new String(Base64.decode("YXBwLXByb3RlY3R0LW5hdGl2ZS1saWI=",0)));
  }

  public static InterfaceN1 getInstance(Context context){
    if(instance == null){
      instance = new InterfaceN1(context);
    }
    return instance;
  }

  public static Context getMContext() {
    return mContext;
  }

  public static String getStr51(String input) {
    String[] parts = input.split(Pattern.quote("|"));
    // For "a|b|c" only "a" and "b" are used, giving "a|" plus str57("b"); input without a pipe has
    // no parts[1] and throws ArrayIndexOutOfBoundsException.
    return parts[0] + "|" + str57(parts[1]);
  }

  public static String str58(String input, String keyPrefix){
    return StringTransformer.transform(input, keyPrefix);
  }
}
