/*
 * Holds action names as strings, and their case is mixed. LOAD, PAY and DEREGISTER also appear in
 * AppConstants with the same text. A class that implements both interfaces must qualify those
 * three names, or the compiler reports them as ambiguous.
 */
package app.constants;

public interface ApiActions {

  String GET_TOKEN = "GetToken";
  String LIST_KEYS = "ListKeys";
  String GET_WALLET_KEY = "GetWalletKey";
  String LIST_ACC_PVD = "ListAccPvd";
  String LIST_ACCOUNT = "ListAccount";
  String FETCH = "FETCH";
  String CREATE = "CREATE";
  String PIN = "PIN";
  String KYC = "KYC";
  String OTP = "Otp";
  String VAL_ADD = "ValAdd";
  String PAY = "PAY";
  String DEREGISTER = "DEREGISTER";
  String SET_CRE = "SetCre";
  String BANK = "BANK";
  String UIDAI = "UIDAI";
  String LOAD = "LOAD";
  String META = "META";
  String SYNC = "SYNC";
}
