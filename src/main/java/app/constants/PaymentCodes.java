/*
 * Holds one int status, a two-digit success string, letter-prefixed result codes, and a code
 * length of 14.
 */
package app.constants;

public interface PaymentCodes {
  int STATUS_CODE_101 = 101;
  String SUCCESS_CODE = "00";
  String CODE_R1098 = "R1098";
  String CODE_R1099 = "R1099";
  String CODE_MM2 = "MM2";
  String CODE_TV1 = "TV1";
  String CODE_TV2 = "TV2";
  String CODE_TV3 = "TV3";
  String CODE_TV4 = "TV4";
  String CODE_ZM = "ZM";
  int CODE_LENGTH = 14;

}
